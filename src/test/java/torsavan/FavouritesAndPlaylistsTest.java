/*
 * Drives the favourites and playlist screens of HomeActivity with real taps on views and dialog
 * rows, then checks the lists, the header track counts, the toasts and which song URL the
 * MediaController singleton plays. Server state is set up or read back with direct POSTs through
 * WebInterface, either before launchApp (makePlaylist, favs/add) or after the UI steps. Each tap
 * goes through click, which idles 100 ms. The rows, inDialog and existingPlaylist helpers wait
 * until the expected views exist, so a step does not read a list that is still loading.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torsavan.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torsavan.Activites.HomeActivity;
import torsavan.Manager.MediaController;
import torsavan.utility.WebInterface;

/** My Favorites, My Playlist and a playlist's songs, opened as a user opens them. */
public class FavouritesAndPlaylistsTest extends AppHarness {

    /**
     * Activity of the current test, set by launchApp; screen() and the tap steps read it, so it
     * must be assigned before they run.
     */
    private HomeActivity home;
    /**
     * Toast count recorded by the last waitForToast; JUnit makes a new instance per test, so it
     * starts at 0 in each test.
     */
    private int toasts;

    @Test
    public void songFavouritedFromASongListShowsInMyFavoritesAndPlays() throws Exception {
        home = launchApp();
        click(home.findViewById(R.id.btn_more));
        click(home.findViewById(R.id.latest_mixes));
        // Row 1 of the five latest mixes; its option menu opens a dialog whose entry with this id
        // adds the song to favourites here, as the toast confirms.
        click(row(rows(R.id.rv_in_genre_fragment, 5), 1).findViewById(R.id.iv_fav_option_menu));
        click(inDialog(R.id.tv_custom_dilog_remove_from_fav));
        waitForToast("Song added to your favourites");

        click(home.findViewById(R.id.fav));
        // My Favorites must hold exactly one row, which the header counts as "1 Tracks".
        RecyclerView favs = rows(R.id.rv_featured_djs_song, 1);
        assertEquals("1 Tracks", text(screen(), R.id.tv_name));
        assertEquals("Paper Planes Home", text(row(favs, 0), R.id.tv_favorite_song_anme_dj));
        // Tapping the row must play song 2, and the row, looked up again afterwards, shows its
        // playing gif.
        click(row(favs, 0).findViewById(R.id.ll_main));
        assertPlaying("2");
        assertEquals(View.VISIBLE, row(rows(R.id.rv_featured_djs_song, 1), 0).findViewById(R.id.img_smallgif).getVisibility());
    }

    @Test
    public void playlistMadeFromASongListShowsItsCountOpensAndPlays() throws Exception {
        home = launchApp();
        click(home.findViewById(R.id.btn_more));
        click(home.findViewById(R.id.english_singles));
        RecyclerView songs = rows(R.id.rv_in_genre_fragment, 5);
        click(row(songs, 0).findViewById(R.id.iv_fav_option_menu));
        click(inDialog(R.id.tv_custom_dilog_add_playlist));
        // The first song goes into a new playlist named Road Trip; after creation the
        // existing-playlist list appears, and tapping its row 0 adds the song.
        click(inDialog(R.id.tv_custom_dilog_new_playlist));
        ((EditText) inDialog(R.id.et_dialog_create_playlist)).setText("Road Trip");
        click(inDialog(R.id.btn_dialog_create_playlist));
        click(existingPlaylist(0));
        waitForToast("Song added to Road Trip");
        // Row 2 goes into the same playlist through the existing-playlist entry, so Road Trip ends
        // with two songs.
        click(row(songs, 2).findViewById(R.id.iv_fav_option_menu));
        click(inDialog(R.id.tv_custom_dilog_add_playlist));
        click(inDialog(R.id.tv_custom_dilog_existing_playlist));
        click(existingPlaylist(0));
        waitForToast("Song added to Road Trip");

        click(home.findViewById(R.id.playlist_icon));
        // The playlists screen lists one playlist, whose count reads "2".
        View playlist = row(rows(R.id.rv_featured_djs, 1), 0);
        assertEquals("Road Trip", text(playlist, R.id.tv_title));
        assertEquals("2", text(playlist, R.id.tv_count));
        click(playlist.findViewById(R.id.rl_main));
        RecyclerView playlistSongs = rows(R.id.rv_featured_djs_song, 2);
        assertEquals("Road Trip", text(screen(), R.id.tv_title));
        assertEquals("2 Tracks", text(screen(), R.id.tv_name));
        // The second playlist row must play song 3, the one taken from row 2 of the singles list.
        click(row(playlistSongs, 1).findViewById(R.id.ll_main));
        assertPlaying("3");
    }

    @Test
    public void removingASongUpdatesTheCountAndTheRowsBelowPlayTheirOwnSong() throws Exception {
        // Evening exists on the server with songs 1, 2 and 3 before launch, so it opens with three
        // rows.
        makePlaylist("Evening", "1", "2", "3");
        home = launchApp();
        click(home.findViewById(R.id.botm_plylist));
        click(row(rows(R.id.rv_featured_djs, 1), 0).findViewById(R.id.rl_main));
        RecyclerView songs = rows(R.id.rv_featured_djs_song, 3);
        click(row(songs, 0).findViewById(R.id.iv_fav_option_menu));
        // Inside a playlist the dialog entry with this id removes the song, as the toast shows.
        click(inDialog(R.id.tv_custom_dilog_add_playlist));
        waitForToast("Song removed from Evening");
        // Removing row 0 drops the count from 3 to 2; the former row 1 (song 2) moves to row 0 and
        // must play song 2, not song 1 that used to sit there.
        assertEquals("2 Tracks", text(screen(), R.id.tv_name));
        assertEquals("Paper Planes Home", text(row(songs, 0), R.id.tv_favorite_song_anme_dj));
        click(row(songs, 0).findViewById(R.id.ll_main));
        assertPlaying("2");

        // That row is then favourited from the playlist screen and must appear in My Favorites.
        click(row(songs, 0).findViewById(R.id.iv_fav_option_menu));
        click(inDialog(R.id.tv_custom_dilog_remove_from_fav));
        waitForToast("Song added to your favourites");
        click(home.findViewById(R.id.botm_fav));
        assertEquals("Paper Planes Home", text(row(rows(R.id.rv_featured_djs_song, 1), 0), R.id.tv_favorite_song_anme_dj));
    }

    @Test
    public void myFavoritesListsEachSongOnceWhenBackFromAnotherScreen() throws Exception {
        // Song 2 is favourited on the server for the device user, so My Favorites opens with one
        // row.
        api("favs/add", new JSONObject().put("u_id", DEVICE_ID).put("song_id", "2"));
        home = launchApp();
        click(home.findViewById(R.id.botm_fav));
        rows(R.id.rv_featured_djs_song, 1);
        click(home.findViewById(R.id.botm_plylist));
        rows(R.id.rv_featured_djs, 0);
        home.onBackPressed();
        // After Back both the header and the adapter must count one song; a list that appended its
        // rows again on return would count two.
        waitUntil("my favorites", () -> "1 Tracks".equals(text(screen(), R.id.tv_name)));
        assertEquals(1, ((RecyclerView) screen().findViewById(R.id.rv_featured_djs_song)).getAdapter().getItemCount());
    }

    @Test
    public void deletingAPlaylistAsksFirstAndNoKeepsIt() throws Exception {
        makePlaylist("Gym", "1");
        makePlaylist("Sleep", "2", "3");
        home = launchApp();
        click(home.findViewById(R.id.btn_more));
        click(home.findViewById(R.id.play_list));
        RecyclerView playlists = rows(R.id.rv_featured_djs, 2);

        // The delete icon asks a question first, and its negative button must keep both playlists.
        click(row(playlists, 0).findViewById(R.id.iv_delete));
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete?", text(question.getWindow().getDecorView(), android.R.id.message));
        click(question.getButton(DialogInterface.BUTTON_NEGATIVE));
        click(row(playlists, 1).findViewById(R.id.iv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // One row remains, Gym, and the server's playlist/user answer also holds only Gym, so the
        // delete reached the server.
        rows(R.id.rv_featured_djs, 1);
        assertEquals("Gym", text(row(playlists, 0), R.id.tv_title));
        JSONArray left = api("playlist/user", new JSONObject().put("u_id", DEVICE_ID)).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("Gym", left.getJSONObject(0).getString("name"));
    }

    @Test
    public void aPlaylistSongIsLikedCommentedAndShared() throws Exception {
        makePlaylist("Evening", "1");
        home = launchApp();
        click(home.findViewById(R.id.botm_plylist));
        click(row(rows(R.id.rv_featured_djs, 1), 0).findViewById(R.id.rl_main));
        View song = row(rows(R.id.rv_featured_djs_song, 1), 0);
        // The like count starts at 14 and must reach 15 after a tap on the like area.
        assertEquals("14", text(song, R.id.tv_fav_like_count));
        click(song.findViewById(R.id.rl_fav_like));
        waitUntil("the like", () -> "15".equals(text(song, R.id.tv_fav_like_count)));

        click(song.findViewById(R.id.rl_fav_comment));
        ((EditText) inDialog(R.id.edt_comment)).setText("Great opener");
        click(inDialog(R.id.tv_send));
        // The sent comment must become the only entry of the comment list.
        waitUntil("the comment", () -> ((RecyclerView) find(R.id.rv_commentList)).getAdapter().getItemCount() == 1);

        click(song.findViewById(R.id.rl_fav_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share starts a chooser; the send intent it wraps carries text that begins with the
        // song's name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Song Name: City Lights After Rain"));
    }

    private void click(View view) {
        view.performClick();
        // Lets work posted by the tap run before the next step reads the screen.
        idle(100);
    }

    /** The view of the screen now in the fragment container. */
    private View screen() {
        // Throws if no fragment sits in the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    /** The current screen's list with the given id, once it holds count rows. */
    private RecyclerView rows(int id, int count) {
        // Waits for the exact count, not a minimum, so a list with extra rows keeps waiting; the
        // list is then looked up again.
        waitUntil(count + " rows", () -> {
            RecyclerView rv = screen().findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return screen().findViewById(id);
    }

    /** The view with this id in the newest shown dialog that has one (loaders open over dialogs). */
    private View inDialog(int id) {
        waitUntil("dialog view", () -> find(id) != null);
        return find(id);
    }

    /**
     * The loop does not stop at the first match, so a later showing dialog overrides an earlier
     * one; dismissed dialogs are skipped, and null comes back when none holds the id.
     */
    private View find(int id) {
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog.findViewById(id);
            }
        }
        return found;
    }

    private View existingPlaylist(int position) {
        // Waits until the dialog list has more than position rows, e.g. at least one for position
        // 0, and returns that row's name view as the tap target.
        waitUntil("playlists in the dialog", () -> {
            RecyclerView rv = (RecyclerView) find(R.id.rv_existing_playlist);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > position;
        });
        return row((RecyclerView) find(R.id.rv_existing_playlist), position).findViewById(R.id.tv_playlist_name_dialog);
    }

    /** Waits for a new toast with this text. */
    private void waitForToast(String text) {
        // Compares with the count from the previous wait, so two "Song added to Road Trip" toasts
        // in a row each need their own new toast.
        int before = toasts;
        waitUntil(text, () -> ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()));
        toasts = ShadowToast.shownToastCount();
    }

    private void assertPlaying(String songId) {
        idle(500);
        assertEquals("http://media.example/songs/" + songId + ".mp3",
                MediaController.getInstance().getPlayingPojoSongForPlayer().getS_url());
    }

    private JSONObject api(String route, JSONObject body) throws Exception {
        // A reply that isn't a JSON object makes the JSONObject constructor throw, failing the
        // test.
        return new JSONObject(WebInterface.getInstance().doPostRequest("http://api-host.example/app/api/" + route, body.toString()));
    }

    /** The device user's playlist, made on the server before the app starts. */
    private void makePlaylist(String name, String... songIds) throws Exception {
        // The id read from data.playlist_id is used for every song added; with no song ids the
        // playlist stays empty.
        String id = api("playlist/new", new JSONObject().put("u_id", DEVICE_ID).put("name", name))
                .getJSONObject("data").getString("playlist_id");
        for (String songId : songIds) {
            api("playlist/add", new JSONObject().put("u_id", DEVICE_ID).put("song_id", songId).put("playlist_id", id));
        }
    }
}
