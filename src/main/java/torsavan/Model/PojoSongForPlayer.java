package torsavan.Model;

/**
 * A song as the player holds it: name, duration in milliseconds as decimal text, URL, image,
 * artist and (from the all-songs list only) the song id. While it plays, MediaController keeps
 * audioProgress (fraction of the song, 0..1) and audioProgressSec (whole seconds played) current.
 */
public class PojoSongForPlayer
{
    private String s_name;
    private String s_duration;
    private String s_url;
    private String image;
    private String artist;
    private String song_id;

    public float audioProgress = 0.0f;
    public int audioProgressSec = 0;

    public PojoSongForPlayer(String s_name, String s_duration, String s_url, String image, String artist) {
        this.s_name = s_name;
        this.s_duration = s_duration;
        this.s_url = s_url;
        this.image = image;
        this.artist = artist;
    }

    public PojoSongForPlayer(String s_name, String s_duration, String s_url, String image, String artist,
                             String song_id) {
        this(s_name, s_duration, s_url, image, artist);
        this.song_id = song_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getS_duration() {
        return s_duration;
    }

    public String getS_url() {
        return s_url;
    }
}
