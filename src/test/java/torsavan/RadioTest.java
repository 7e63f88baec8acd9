/*
 * Checks of the live radio stream, which is held by BufferData's audio player and kept apart from
 * the song engine ENGINE. Tests start and stop it with the home screen's offradio toggle or the
 * radio screen's buttonControlStart, then read the player's Robolectric shadow (state, data
 * source), the selected state of offradio and btn_menu, and whether song playback was paused. The
 * stream address comes from requests the screen starts, so tests call awaitRequests before
 * starting. radio() reads the current player on each call, because starting replaces it and
 * stopping clears it. The "onair" preference carries the state into an activity built again with
 * startHome.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsavan.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import torsavan.Activites.HomeActivity;
import torsavan.utility.BufferData;
import torsavan.utility.Prefs;

/** Issue 5: live radio, the home screen's on-air toggle and the "On Air Live Radio" screen. */
public class RadioTest extends HomeScreenCase {

    @Test
    public void theOnAirToggleStartsAndStopsTheStream() {
        HomeActivity home = launchApp();
        // A song is played first so the test can see the radio pause it.
        play(home, R.id.iv_play_pause);

        click(home, R.id.offradio);
        // Starting the radio pauses the song engine at once and shows the loader while the stream
        // prepares.
        assertTrue(ENGINE.isAudioPaused());
        assertTrue(loader().isShowing());
        // One condition covers a present player, playback running and the loader closed, since
        // these settle at different moments.
        waitUntil("the stream", () -> radio() != null && radio().isPlaying() && !loader().isShowing());
        // The player's data source must be the on-air stream address.
        assertEquals(DataSource.toDataSource("http://media.example/radio/onair.mp3"), shadowOf(radio()).getDataSource());
        // While on air both the toggle and btn_menu are shown selected.
        assertTrue(home.findViewById(R.id.offradio).isSelected());
        assertTrue(home.findViewById(R.id.btn_menu).isSelected());

        // The player is kept because radio() returns null once stopped; its shadow then reports
        // END, meaning it was released.
        MediaPlayer stream = radio();
        click(home, R.id.offradio);
        assertNull(radio());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
        assertFalse(home.findViewById(R.id.offradio).isSelected());
        assertFalse(home.findViewById(R.id.btn_menu).isSelected());
    }

    @Test
    public void theOnAirStateIsShownAfterARestartUntilTheExitDialogStopsIt() {
        HomeActivity home = radioOn();
        // The on-air state is stored as "1" under "onair"; "" is the default when the key is
        // absent.
        assertEquals("1", Prefs.getPrefInstance().getValue(app, "onair", ""));

        // A freshly built HomeActivity reads the stored state and shows the toggle and menu button
        // selected again.
        home = startHome(Robolectric.buildActivity(HomeActivity.class));
        assertTrue(home.findViewById(R.id.offradio).isSelected());
        assertTrue(home.findViewById(R.id.btn_menu).isSelected());

        home.onBackPressed();
        // Back raises the exit dialog; its positive button stops the radio, and the activity built
        // after it shows the radio off.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertNull(radio());
        home = startHome(Robolectric.buildActivity(HomeActivity.class));
        assertFalse(home.findViewById(R.id.offradio).isSelected());
        assertFalse(home.findViewById(R.id.btn_menu).isSelected());
    }

    @Test
    public void aSongTappedInAListStopsTheRadio() {
        HomeActivity home = radioOn();
        MediaPlayer stream = radio();
        // Route to a song row: btn_more, then latest_mixes, then the first song.
        click(home, R.id.btn_more);
        idle(100);
        click(home, R.id.latest_mixes);
        idle(100);
        tapSong(home.findViewById(R.id.rv_in_genre_fragment));

        assertNull(radio());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
        assertFalse(home.findViewById(R.id.offradio).isSelected());
        // The song engine is no longer paused, so the tapped song took over from the radio.
        assertFalse(ENGINE.isAudioPaused());
    }

    @Test
    public void aSongTappedInAListWithoutTheControlStillStopsTheRadio() {
        HomeActivity home = radioOn();
        click(home, R.id.btn_menu);
        idle(100);
        // Position 2 of rv_more is "Music Genres" in the older menu; the first genre row is opened
        // through its single_row_more_list view.
        tapRow(home.findViewById(R.id.rv_more), 2);
        RecyclerView genres = home.findViewById(R.id.rv_album);
        waitUntil("the genres", () -> genres.getAdapter() != null && genres.getChildCount() > 0);
        genres.getChildAt(0).findViewById(R.id.single_row_more_list).performClick();
        idle(100);
        tapSong(home.findViewById(R.id.rv_in_genre_fragment));

        assertNull(radio());
        assertFalse(home.findViewById(R.id.offradio).isSelected());
        assertFalse(ENGINE.isAudioPaused());
    }

    @Test
    public void theRadioScreenPlaysTheLastStreamOfTheList() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);
        View mini = home.findViewById(R.id.rl_fragments_bottom_player);

        click(home, R.id.btn_menu);
        idle(100);
        // Position 5 of rv_more is "On Air Live Radio" in the older menu; opening it hides the
        // mini player.
        tapRow(home.findViewById(R.id.rv_more), 5);
        assertEquals(View.GONE, mini.getVisibility());
        // The screen's requests must finish before start, so the stream address is known.
        awaitRequests();
        click(home, R.id.buttonControlStart);
        assertTrue(loader().isShowing());
        waitUntil("the stream", () -> radio() != null && radio().isPlaying());
        assertEquals(DataSource.toDataSource("http://media.example/radio/onair.mp3"), shadowOf(radio()).getDataSource());
        assertTrue(ENGINE.isAudioPaused());
        assertFalse(loader().isShowing());

        // Going to the full player and back through btn_menu shows the mini player again.
        click(home, R.id.btn_player);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
        click(home, R.id.btn_menu);
        idle(100);
        assertEquals(View.VISIBLE, mini.getVisibility());
    }

    @Test
    public void playWithASongLoadedStopsTheOnAirStream() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);
        // The same check runs for the full player's and the bottom bar's play buttons; each pass
        // starts the radio anew.
        for (int button : new int[] {R.id.iv_play_pause, R.id.iv_bottom_play_pause}) {
            click(home, R.id.offradio);
            waitUntil("the stream", () -> radio() != null && radio().isPlaying() && !loader().isShowing());
            MediaPlayer stream = radio();

            // Play with a song loaded resumes the engine and releases the stream.
            click(home, button);
            assertFalse(ENGINE.isAudioPaused());
            assertNull(radio());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
        }
    }

    @Test
    public void theRadioScreensStartTappedTwiceLeavesOneStreamThatOnAirStops() {
        HomeActivity home = launchApp();
        click(home, R.id.btn_menu);
        idle(100);
        tapRow(home.findViewById(R.id.rv_more), 5);
        awaitRequests();
        click(home, R.id.buttonControlStart);
        waitUntil("the stream", () -> radio() != null && radio().isPlaying() && !loader().isShowing());
        MediaPlayer first = radio();

        // A second start replaces the player: radio() != first tells the new one apart, and the
        // first is released.
        click(home, R.id.buttonControlStart);
        waitUntil("the second stream", () -> radio() != first && radio() != null && radio().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = radio();
        waitUntil("the loader", () -> !loader().isShowing());
        // The on-air toggle then stops the second stream too, leaving no player.
        click(home, R.id.offradio);
        assertNull(radio());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void theOnAirToggleWithoutTheStreamAddressLeavesTheRadioOffAndTheScreenFree() {
        // The server is made unreachable before the activity is built, so its requests fail and no
        // stream address is known.
        serverDown();
        HomeActivity home = startHome(Robolectric.buildActivity(HomeActivity.class));
        awaitRequests();
        click(home, R.id.offradio);

        // The toggle leaves no loader showing and nothing selected or playing.
        assertFalse(loader().isShowing());
        assertFalse(home.findViewById(R.id.offradio).isSelected());
        assertFalse(home.findViewById(R.id.btn_menu).isSelected());
        assertNull(radio());
    }

    /** The home screen with the on-air stream playing. */
    private HomeActivity radioOn() {
        HomeActivity home = launchApp();
        // Waits for the address request before toggling, as the toggle needs it.
        awaitRequests();
        click(home, R.id.offradio);
        waitUntil("the stream", () -> radio() != null && radio().isPlaying() && !loader().isShowing());
        return home;
    }

    private void tapSong(RecyclerView songs) {
        // Waits for the first song row to exist, then clicks its ll_main.
        waitUntil("the songs", () -> songs.getAdapter() != null && songs.getChildCount() > 0);
        songs.getChildAt(0).findViewById(R.id.ll_main).performClick();
        idle(100);
    }

    /** Waits for the requests the screen has started so far (they run one after another). */
    private void awaitRequests() {
        // A marker task is queued behind the earlier requests on AsyncTask's serial executor; it
        // can only run after they finish, so its flag says they are done. The flag is atomic
        // because the marker may run on another thread than the test.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the requests", done::get);
        idle(10);
    }

    private static MediaPlayer radio() {
        // The BufferData singleton holds the stream player; null while the radio is off.
        return BufferData.getInstance().getAudioplayer();
    }
}
