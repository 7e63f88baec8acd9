/*
 * Holds one queued song as six strings fixed at construction. Every field has a getter except
 * song_id.
 */
package torsavan.Model;

/**
 * A song put in the play queue (SingletonCueClass): id, name, URL, image, artists and duration text.
 */
public class PojoCue
{
    private String song_id;
    private String song_name;
    private String song_url;
    private String image;
    private String artists_name;
    /**
     * Kept exactly as passed to the constructor, with no conversion here. Text such as "03:25" can
     * be turned into milliseconds with Utils.strToMilli, which gives 205000.
     */
    private String duration;

    public PojoCue(String song_id, String song_name, String song_url, String image, String artists_name,
                   String duration) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.song_url = song_url;
        this.image = image;
        this.artists_name = artists_name;
        this.duration = duration;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getImage() {
        return image;
    }

    public String getArtists_name() {
        return artists_name;
    }

    public String getDuration() {
        return duration;
    }
}
