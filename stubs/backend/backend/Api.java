// Backend stand-in (a local replacement of the app's server, not the real one): the endpoints.
// Each answer is computed from the catalogue and the running state, in the shape its callers read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Routes on the part of the path after "api/" (case-insensitive). Envelope: {"status":"1","data":...}
 * or {"status":"0","msg":...}; status is a string except for the slider (an int, read by Retrofit).
 * Song rows carry every key spelling some caller reads (artist_name/artists_name,
 * total_likes/totle_like), with like_status and the like count for the asking user.
 */
final class Api {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Catalogue catalogue;
    private final State state = new State();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    Api(Catalogue catalogue) {
        this.catalogue = catalogue;
        // users
        route("add_user", this::addUser);
        // song lists
        route("all_songs", b -> songs(catalogue.list("songs"), user(b)));
        route("Genres/all_mixes", b -> songs(catalogue.list("songs"), user(b)));
        route("english", b -> songs(catalogue.where("songs", "genres_id", "1"), user(b)));
        route("Song/english_song", b -> songs(catalogue.where("songs", "genres_id", "1"), user(b)));
        route("latin", b -> songs(catalogue.where("songs", "genres_id", "2"), user(b)));
        route("Genres/songs", b -> songs(catalogue.where("songs", "genres_id", arg(b, "genres_id")), user(b)));
        route("genres", b -> ok(rows(catalogue.list("genres"), "genres_id", "genres_name", "image")));
        // albums and mixes
        route("english/albums", b -> albums(catalogue.where("albums", "kind", "english")));
        route("english/albums/songs", b -> songs(catalogue.where("songs", "album_id", arg(b, "album_id")), user(b)));
        route("Genres/demo", this::genreAlbums);
        route("Dj/mix_album", b -> albums(catalogue.where("albums", "kind", "mix")));
        route("Dj/mix", this::allMixes);
        route("Dj/select_mix_album", this::mixAlbum);
        route("Dj/select_artists_album", this::genreMixes);
        // DJs and artists
        route("Feature", b -> people("dj"));
        route("Feature/select_dj", b -> songs(catalogue.where("songs", "artist_id", arg(b, "id")), user(b)));
        route("Artists", b -> people("artist"));
        route("Artists/select_artists", b -> songs(catalogue.where("songs", "artist_id", arg(b, "id")), user(b)));
        // media lists and pages
        route("folders", b -> ok(rows(catalogue.list("gallery"), "folder_id", "folder_name", "folder_image")));
        route("folders/images", b -> images(catalogue.find("gallery", "folder_id", arg(b, "folder_id")), "Folder not found"));
        route("videos", b -> ok(rows(catalogue.list("videos"), "name", "image", "video_link", "date")));
        route("notifications", b -> ok(rows(catalogue.list("notifications"), "id", "message", "created_at", "updated_at")));
        route("biography", b -> ok(object("text", catalogue.text("biography"))));
        route("Pages/profile", b -> ok(catalogue.text("profile")));
        route("Pages/privacy", b -> ok(catalogue.text("privacy")));
        route("Pages/terms", b -> ok(catalogue.text("terms")));
        route("Pages/share", b -> ok(array(object("text", catalogue.text("share")))));
        route("Pages/support", b -> ok(rows(catalogue.list("pages"), "ID", "name", "link", "status")));
        route("Pages/how", b -> ok(rows(catalogue.list("pages"), "ID", "name", "link", "status")));
        route("Pages/radio", b -> ok(rows(catalogue.list("radio"), "ID", "name", "link")));
        route("On_air/onair_song", b -> ok(catalogue.value("onair")));
        route("social_links", b -> ok(rows(catalogue.list("social_links"), "social_id", "social_name", "social_link")));
        route("Pages/sponser_list", b -> ok(rows(catalogue.list("sponsors"), "id", "name", "main_image")));
        route("Pages/sponser_images", b -> images(catalogue.find("sponsors", "id", arg(b, "id")), "Sponsor not found"));
        route("slider", this::slider);
        route("events", b -> ok(rows(catalogue.list("events"), "event_id", "event_name", "event_date", "event_place", "image")));
        // favourites and playlists
        route("favs/add", this::addFavourite);
        route("favs/getsongs", this::favourites);
        route("playlist/new", this::newPlaylist);
        route("playlist/user", this::userPlaylists);
        route("playlist/add", this::addToPlaylist);
        route("playlist/getsongs", this::playlistSongs);
        route("playlist/remove", this::removeFromPlaylist);
        route("removePlaylist", this::removePlaylist);
        // likes and comments
        route("addlike", this::like);
        route("comments", this::comments);
        route("add", this::addComment);
        // forms
        route("booking", this::booking);
        route("vip_signup", this::vipSignup);
    }

    /** The answer for a route, or null when the route is unknown. One request at a time. */
    /** The ids of the users that add_user registered. */
    synchronized Set<String> users() {
        return new LinkedHashSet<>(state.users.keySet());
    }

    synchronized JsonObject call(String route, JsonObject body) {
        Function<JsonObject, JsonObject> endpoint = routes.get(route.toLowerCase(Locale.ROOT));
        return endpoint == null ? null : endpoint.apply(body);
    }

    private void route(String name, Function<JsonObject, JsonObject> endpoint) {
        routes.put(name.toLowerCase(Locale.ROOT), endpoint);
    }

    // ---- users -------------------------------------------------------------------------------

    private JsonObject addUser(JsonObject body) {
        String user = user(body);
        if (user.isEmpty()) {
            return fail("u_id is required");
        }
        boolean known = state.users.containsKey(user);
        state.users.put(user, body);
        JsonObject result = message(known ? "User updated" : "User registered");
        result.add("data", object("u_id", user));
        return result;
    }

    // ---- songs, albums, mixes, DJs -----------------------------------------------------------

    /** A song as every list serves it, seen by one user. */
    private JsonObject songRow(JsonObject song, String user) {
        JsonObject row = pick(song, "song_id", "song_name", "song_url", "image", "genres_id", "album_id", "song_time");
        String artist = Catalogue.str(catalogue.find("artists", "id", Catalogue.str(song, "artist_id")), "name");
        row.addProperty("artist_name", artist);
        row.addProperty("artists_name", artist);
        String songId = Catalogue.str(song, "song_id");
        row.addProperty("like_status", state.likesOf(songId).contains(user) ? "1" : "0");
        String count = likeCount(songId);
        row.addProperty("total_likes", count);
        row.addProperty("totle_like", count);
        return row;
    }

    private String likeCount(String songId) {
        JsonObject song = catalogue.find("songs", "song_id", songId);
        int earlier = song != null && song.has("likes") ? song.get("likes").getAsInt() : 0;
        return String.valueOf(earlier + state.likesOf(songId).size());
    }

    private JsonArray songArray(List<JsonObject> songs, String user) {
        JsonArray data = new JsonArray();
        for (JsonObject song : songs) {
            data.add(songRow(song, user));
        }
        return data;
    }

    private JsonObject songs(List<JsonObject> songs, String user) {
        return songs.isEmpty() ? fail("No songs found") : ok(songArray(songs, user));
    }

    /** Album rows carry both spellings: album_id + ID, image + album_image. */
    private JsonObject albums(List<JsonObject> albums) {
        JsonArray data = new JsonArray();
        for (JsonObject album : albums) {
            JsonObject row = pick(album, "album_id", "album_name", "image");
            row.addProperty("ID", Catalogue.str(album, "album_id"));
            row.addProperty("album_image", Catalogue.str(album, "image"));
            data.add(row);
        }
        return albums.isEmpty() ? fail("No albums found") : ok(data);
    }

    /** Albums holding songs of a genre (all English albums when no genre is given). */
    private JsonObject genreAlbums(JsonObject body) {
        String genre = arg(body, "genres_id");
        if (genre.isEmpty()) {
            return albums(catalogue.where("albums", "kind", "english"));
        }
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject album : catalogue.list("albums")) {
            for (JsonObject song : catalogue.where("songs", "album_id", Catalogue.str(album, "album_id"))) {
                if (genre.equals(Catalogue.str(song, "genres_id"))) {
                    albums.add(album);
                    break;
                }
            }
        }
        return albums(albums);
    }

    /** The songs of all mix albums, with a banner image. */
    private JsonObject allMixes(JsonObject body) {
        List<JsonObject> mixes = new ArrayList<>();
        for (JsonObject album : catalogue.where("albums", "kind", "mix")) {
            mixes.addAll(catalogue.where("songs", "album_id", Catalogue.str(album, "album_id")));
        }
        return withImage(songs(mixes, user(body)), catalogue.value("mix_image"));
    }

    /** One mix album's songs; the app sends the album id as "genres_id". */
    private JsonObject mixAlbum(JsonObject body) {
        String id = arg(body, "genres_id").isEmpty() ? arg(body, "album_id") : arg(body, "genres_id");
        JsonObject album = catalogue.find("albums", "album_id", id);
        return withImage(songs(catalogue.where("songs", "album_id", id), user(body)), Catalogue.str(album, "image"));
    }

    /** A genre's songs in the mixes shape (image + data). */
    private JsonObject genreMixes(JsonObject body) {
        String id = arg(body, "genres_id");
        JsonObject genre = catalogue.find("genres", "genres_id", id);
        return withImage(songs(catalogue.where("songs", "genres_id", id), user(body)), Catalogue.str(genre, "image"));
    }

    private static JsonObject withImage(JsonObject result, String image) {
        if (result.has("data")) {
            result.addProperty("image", image);
        }
        return result;
    }

    /** Featured DJs ("dj") or artists ("artist"), each with the number of their songs. */
    private JsonObject people(String kind) {
        JsonArray data = new JsonArray();
        for (JsonObject person : catalogue.where("artists", "kind", kind)) {
            JsonObject row = pick(person, "id", "name", "image", "banner_image", "instagram");
            row.addProperty("count", String.valueOf(catalogue.where("songs", "artist_id", Catalogue.str(person, "id")).size()));
            data.add(row);
        }
        return ok(data);
    }

    /** The "images" list of a gallery folder or a sponsor as [{image}]. */
    private JsonObject images(JsonObject owner, String notFound) {
        if (owner == null) {
            return fail(notFound);
        }
        JsonArray data = new JsonArray();
        owner.getAsJsonArray("images").forEach(image -> data.add(object("image", image.getAsString())));
        return ok(data);
    }

    private JsonObject slider(JsonObject body) {
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        result.add("data", rows(catalogue.list("slider"), "id", "title", "image"));
        return result;
    }

    // ---- favourites and playlists -------------------------------------------------------------

    private JsonObject addFavourite(JsonObject body) {
        String user = user(body);
        String songId = arg(body, "song_id");
        if (user.isEmpty() || catalogue.find("songs", "song_id", songId) == null) {
            return fail("Song not found");
        }
        for (State.Favourite favourite : state.favourites) {
            if (favourite.userId().equals(user) && favourite.songId().equals(songId)) {
                return fail("This song is already in your favourites");
            }
        }
        state.favourites.add(new State.Favourite(state.newId(), user, songId));
        return message("Song added to your favourites");
    }

    private JsonObject favourites(JsonObject body) {
        String user = user(body);
        JsonArray data = new JsonArray();
        for (State.Favourite favourite : state.favourites) {
            JsonObject song = catalogue.find("songs", "song_id", favourite.songId());
            if (favourite.userId().equals(user) && song != null) {
                JsonObject row = songRow(song, user);
                row.addProperty("fav_id", favourite.favId());
                data.add(row);
            }
        }
        return ok(data);
    }

    private JsonObject newPlaylist(JsonObject body) {
        String user = user(body);
        String name = (arg(body, "name").isEmpty() ? arg(body, "playlist_name") : arg(body, "name")).trim();
        if (user.isEmpty() || name.isEmpty()) {
            return fail("Please enter a playlist name");
        }
        for (State.Playlist playlist : state.playlists.values()) {
            if (playlist.userId.equals(user) && playlist.name.equalsIgnoreCase(name)) {
                return fail("You already have a playlist called " + name);
            }
        }
        State.Playlist playlist = new State.Playlist(state.newId(), user, name);
        state.playlists.put(playlist.id, playlist);
        JsonObject result = message("Playlist created");
        result.add("data", object("playlist_id", playlist.id));
        return result;
    }

    /** Always carries "data" (possibly empty): the callers read it without checking status. */
    private JsonObject userPlaylists(JsonObject body) {
        String user = user(body);
        JsonArray data = new JsonArray();
        for (State.Playlist playlist : state.playlists.values()) {
            if (playlist.userId.equals(user)) {
                JsonObject row = object("playlist_id", playlist.id);
                row.addProperty("name", playlist.name);
                row.addProperty("total_count", String.valueOf(playlist.songs.size()));
                data.add(row);
            }
        }
        return ok(data);
    }

    private JsonObject addToPlaylist(JsonObject body) {
        State.Playlist playlist = state.playlists.get(arg(body, "playlist_id"));
        String songId = arg(body, "song_id");
        if (playlist == null) {
            return fail("Playlist not found");
        }
        if (catalogue.find("songs", "song_id", songId) == null) {
            return fail("Song not found");
        }
        for (State.PlaylistSong entry : playlist.songs) {
            if (entry.songId().equals(songId)) {
                return fail("This song is already in " + playlist.name);
            }
        }
        playlist.songs.add(new State.PlaylistSong(state.newId(), songId));
        return message("Song added to " + playlist.name);
    }

    /** A playlist's songs as its owner sees them, each with its entry id sip_id. */
    private JsonObject playlistSongs(JsonObject body) {
        State.Playlist playlist = state.playlists.get(arg(body, "playlist_id"));
        if (playlist == null) {
            return fail("Playlist not found");
        }
        JsonArray data = new JsonArray();
        for (State.PlaylistSong entry : playlist.songs) {
            JsonObject row = songRow(catalogue.find("songs", "song_id", entry.songId()), playlist.userId);
            row.addProperty("sip_id", entry.sipId());
            data.add(row);
        }
        JsonObject result = ok(data);
        result.addProperty("total_count", String.valueOf(playlist.songs.size()));
        return result;
    }

    private JsonObject removeFromPlaylist(JsonObject body) {
        String sipId = arg(body, "sip_id");
        for (State.Playlist playlist : state.playlists.values()) {
            for (Iterator<State.PlaylistSong> it = playlist.songs.iterator(); it.hasNext(); ) {
                if (it.next().sipId().equals(sipId)) {
                    it.remove();
                    return message("Song removed from " + playlist.name);
                }
            }
        }
        return fail("Song not found in your playlists");
    }

    private JsonObject removePlaylist(JsonObject body) {
        State.Playlist removed = state.playlists.remove(arg(body, "playlist_id"));
        return removed == null ? fail("Playlist not found") : message("Playlist " + removed.name + " deleted");
    }

    // ---- likes and comments -------------------------------------------------------------------

    /** Sets the like to status_id ("1" like, "0" unlike); without status_id it toggles. */
    private JsonObject like(JsonObject body) {
        String user = user(body);
        String songId = arg(body, "song_id");
        if (user.isEmpty() || catalogue.find("songs", "song_id", songId) == null) {
            return fail("Song not found");
        }
        Set<String> likes = state.likesOf(songId);
        boolean liked = body.has("status_id") ? arg(body, "status_id").equals("1") : !likes.contains(user);
        if (liked) {
            likes.add(user);
        } else {
            likes.remove(user);
        }
        JsonObject data = object("song_id", songId);
        data.addProperty("like_status", liked ? "1" : "0");
        String count = likeCount(songId);
        data.addProperty("totle_like", count);
        data.addProperty("total_likes", count);
        JsonObject result = message(liked ? "You like this song" : "Like removed");
        result.add("data", data);
        return result;
    }

    private JsonObject comments(JsonObject body) {
        String songId = arg(body, "song_id");
        if (catalogue.find("songs", "song_id", songId) == null) {
            return fail("Song not found");
        }
        JsonArray data = new JsonArray();
        state.commentsOf(songId).forEach(data::add);
        return ok(data);
    }

    private JsonObject addComment(JsonObject body) {
        String songId = arg(body, "song_id");
        String text = arg(body, "comment").trim();
        if (catalogue.find("songs", "song_id", songId) == null) {
            return fail("Song not found");
        }
        if (user(body).isEmpty() || text.isEmpty()) {
            return fail("Please write a comment");
        }
        JsonObject comment = object("u_id", user(body));
        comment.addProperty("comment", text);
        comment.addProperty("created_at", LocalDateTime.now().format(STAMP));
        state.commentsOf(songId).add(comment);
        return message("Comment added");
    }

    // ---- forms --------------------------------------------------------------------------------

    private JsonObject booking(JsonObject body) {
        String missing = missing(body, "name", "mob_no", "email", "date", "time");
        if (missing != null) {
            return fail("Please fill in the " + missing);
        }
        JsonObject booking = body.deepCopy();
        booking.addProperty("booking_id", state.newId());
        state.bookings.add(booking);
        return message("Thank you, " + arg(body, "name") + ". Your booking request for " + arg(body, "date")
                + " has been received; we will contact you soon.");
    }

    private JsonObject vipSignup(JsonObject body) {
        String missing = missing(body, "user_id", "name", "email", "mob_no");
        if (missing != null) {
            return fail("Please fill in the " + missing);
        }
        for (JsonObject signup : state.vipSignups) {
            if (arg(signup, "email").equalsIgnoreCase(arg(body, "email"))) {
                return message("You are already on the VIP list");
            }
        }
        state.vipSignups.add(body.deepCopy());
        return message("Welcome to the VIP list, " + arg(body, "name") + "!");
    }

    /** The first of the keys that is absent or blank, spelled for a message, or null. */
    private static String missing(JsonObject body, String... keys) {
        for (String key : keys) {
            if (arg(body, key).trim().isEmpty()) {
                return key.equals("mob_no") ? "mobile number" : key.replace('_', ' ');
            }
        }
        return null;
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    /** The asking user: "u_id", or "user_id" as some forms send it. */
    private static String user(JsonObject body) {
        return arg(body, "u_id").isEmpty() ? arg(body, "user_id") : arg(body, "u_id");
    }

    private static String arg(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : "";
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, Catalogue.str(source, key));
        }
        return row;
    }

    private static JsonArray rows(List<JsonObject> sources, String... keys) {
        JsonArray data = new JsonArray();
        for (JsonObject source : sources) {
            data.add(pick(source, keys));
        }
        return data;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject ok(com.google.gson.JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        result.add("data", data);
        return result;
    }

    private static JsonObject ok(String data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        result.addProperty("data", data);
        return result;
    }

    private static JsonObject message(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        result.addProperty("msg", msg);
        return result;
    }

    static JsonObject fail(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "0");
        result.addProperty("msg", msg);
        return result;
    }
}
