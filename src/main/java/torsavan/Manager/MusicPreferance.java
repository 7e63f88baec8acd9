package torsavan.Manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.Prefs;

import java.util.ArrayList;

/**
 * What the player plays: the current song, the playlist in its own order and in shuffled order,
 * and the last song started (kept in the prefs as JSON, so it outlives the process).
 */
public class MusicPreferance {

    private static final String KEY_LAST_SONG = "lastSong";

    public static PojoSongForPlayer playingPojoSongForPlayer;
    public static ArrayList<PojoSongForPlayer> playlist = new ArrayList<>();
    public static ArrayList<PojoSongForPlayer> shuffledPlaylist = new ArrayList<>();

    /**
     * The song last saved in this process. getLastSong hands back this same object, so its
     * progress is the live one while it plays.
     */
    private static PojoSongForPlayer lastSong;

    /**
     * null forgets the last song.
     */
    public static void saveLastSong(Context context, PojoSongForPlayer pojoSongForPlayer) {
        lastSong = pojoSongForPlayer;
        String json = pojoSongForPlayer == null ? "" : new Gson().toJson(pojoSongForPlayer);
        Prefs.getPrefInstance().setValue(context, KEY_LAST_SONG, json);
    }

    /**
     * null when no song was saved.
     */
    public static PojoSongForPlayer getLastSong(Context context) {
        if (lastSong == null) {
            String json = Prefs.getPrefInstance().getValue(context, KEY_LAST_SONG, "");
            if (!TextUtils.isEmpty(json)) {
                lastSong = new Gson().fromJson(json, PojoSongForPlayer.class);
            }
        }
        return lastSong;
    }
}
