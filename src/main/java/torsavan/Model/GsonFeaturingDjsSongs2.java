package torsavan.Model;

/**
 * One song of a featured DJ or album list. Field names are the JSON keys, so Gson fills the same
 * fields as the constructors; nowPlaying is "1" for the song the player is on, else "0".
 */
public class GsonFeaturingDjsSongs2
{
    private String song_id;
    private String song_name;
    private String song_url;
    private String image;
    private String like_status;
    private String totle_like;
    private String song_time;
    private String artists_name;
    private String album_id;
    private String nowPlaying;

    public GsonFeaturingDjsSongs2(String song_id, String song_name, String song_url, String image, String like_status,
                                  String totle_like, String song_time, String artists_name, String nowPlaying) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.song_url = song_url;
        this.image = image;
        this.like_status = like_status;
        this.totle_like = totle_like;
        this.song_time = song_time;
        this.artists_name = artists_name;
        this.nowPlaying = nowPlaying;
    }

    public GsonFeaturingDjsSongs2(String song_id, String song_name, String song_url, String image, String like_status,
                                  String totle_like, String song_time, String artists_name, String album_id,
                                  String nowPlaying) {
        this(song_id, song_name, song_url, image, like_status, totle_like, song_time, artists_name, nowPlaying);
        this.album_id = album_id;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getName() {
        return song_name;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getUrl() {
        return song_url;
    }

    public String getImage() {
        return image;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getTotle_like() {
        return totle_like;
    }

    public void setTotle_like(String totle_like) {
        this.totle_like = totle_like;
    }

    /**
     * The song time as the server sends it (song_time).
     */
    public String getDuration() {
        return song_time;
    }

    public String getArtists_name() {
        return artists_name;
    }

    public String getNowPlaying() {
        // Rows Gson builds from a reply carry no flag: not playing.
        return nowPlaying == null ? "0" : nowPlaying;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }
}
