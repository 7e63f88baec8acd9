package torsavan.Model;

/**
 * A playlist offered for adding a song: the user, the song (s_id) and the playlist.
 */
public class PojoAddToPlaylist
{
    private String u_id;
    private String s_id;
    private String playlist_id;
    private String playlist_name;

    public PojoAddToPlaylist(String u_id, String s_id, String playlist_id, String playlist_name) {
        this.u_id = u_id;
        this.s_id = s_id;
        this.playlist_id = playlist_id;
        this.playlist_name = playlist_name;
    }

    public String getS_id() {
        return s_id;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }
}
