// Backend stand-in (a local replacement of the app's server, not the real one): what the server
// remembers while it runs. Kept in memory only; Api guards every access with its own lock.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, favourites, playlists, likes, comments, bookings and VIP sign-ups. */
final class State {

    record Favourite(String favId, String userId, String songId) { }

    record PlaylistSong(String sipId, String songId) { }

    static final class Playlist {
        final String id;
        final String userId;
        final String name;
        final List<PlaylistSong> songs = new ArrayList<>();

        Playlist(String id, String userId, String name) {
            this.id = id;
            this.userId = userId;
            this.name = name;
        }
    }

    /** u_id -> what add_user sent (gcm_id, device). */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<Favourite> favourites = new ArrayList<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    /** song_id -> the users who like it (on top of the catalogue's count of earlier likes). */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** song_id -> its comments, oldest first. */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> bookings = new ArrayList<>();
    final List<JsonObject> vipSignups = new ArrayList<>();

    private int lastId;

    String newId() {
        return String.valueOf(++lastId);
    }

    Set<String> likesOf(String songId) {
        return likes.computeIfAbsent(songId, k -> new LinkedHashSet<>());
    }

    List<JsonObject> commentsOf(String songId) {
        return comments.computeIfAbsent(songId, k -> new ArrayList<>());
    }
}
