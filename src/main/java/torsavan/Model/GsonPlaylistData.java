/*
 * Holds one playlist row as three strings fixed by the constructor. total_count stays text, so a
 * caller that needs the count as a number must parse it.
 */
package torsavan.Model;

/**
 * One of the user's playlists with its song count.
 */
public class GsonPlaylistData
{
    private String playlist_id;
    private String name;
    private String total_count;

    public GsonPlaylistData(String playlist_id, String name, String total_count) {
        this.playlist_id = playlist_id;
        this.name = name;
        this.total_count = total_count;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getname() {
        return name;
    }

    public String getTotal_count() {
        return total_count;
    }
}
