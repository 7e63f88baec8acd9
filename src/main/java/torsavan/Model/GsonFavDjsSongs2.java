/*
 * Holds one favourite-song row as ten strings set once by the constructor; afterwards only
 * nowPlaying can change, through its setter. The getters expose name, URL, image, song time,
 * artist and the playing flag under shorter names than the fields. song_id, like_status,
 * total_likes and fav_id are stored but have no getter here.
 */
package torsavan.Model;

/**
 * One song of the user's favourites (favs/getsongs). nowPlaying is "1" for the song the player is
 * on, else "0".
 */
public class GsonFavDjsSongs2
{
    private String song_id;
    private String song_name;
    private String song_url;
    private String image;
    private String like_status;
    private String total_likes;
    private String song_time;
    private String artist_name;
    /**
     * Unlike GsonFeaturingDjsSongs2, no "0" default is applied here, so a row built with null
     * returns null from getNowPlaying.
     */
    private String nowPlaying;
    private String fav_id;

    /**
     * All ten arguments are strings, so two swapped values still compile; nowPlaying comes just
     * before fav_id.
     */
    public GsonFavDjsSongs2(String song_id, String song_name, String song_url, String image, String like_status,
                            String total_likes, String song_time, String artist_name, String nowPlaying,
                            String fav_id) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.song_url = song_url;
        this.image = image;
        this.like_status = like_status;
        this.total_likes = total_likes;
        this.song_time = song_time;
        this.artist_name = artist_name;
        this.nowPlaying = nowPlaying;
        this.fav_id = fav_id;
    }

    public String getName() {
        return song_name;
    }

    public String getUrl() {
        return song_url;
    }

    public String getImage() {
        return image;
    }

    /**
     * The song time as the server sends it (song_time).
     */
    public String getDuration() {
        return song_time;
    }

    public String getArtists_name() {
        return artist_name;
    }

    public String getNowPlaying() {
        return nowPlaying;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }
}
