/*
 * Exercises the home screen's song player with taps, touch events and activity lifecycle steps,
 * and checks the full player and the bottom mini player against the MediaController singleton held
 * in ENGINE. Songs come from the server on the first play; later steps read the playing song
 * through song(), the loader dialog through loader(), and the play order from MusicPreferance's
 * static lists. Repeat and shuffle state is read back from Prefs. The last group drives the
 * engine's end-of-song, next and previous rules, partly by calling ENGINE directly.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsavan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import torsavan.Activites.HomeActivity;
import torsavan.Manager.MusicPreferance;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.Prefs;

/** Issue 4: the song player on the home screen. */
public class HomePlayerTest extends HomeScreenCase {

    @Test
    public void playFetchesAllSongsAndPlaysTheFirst() {
        HomeActivity home = launchApp();
        // The gif's drawable before any play, compared later to show the animation started.
        ImageView gif = home.findViewById(R.id.gifview_bottom_player);
        Object still = gif.getDrawable();

        click(home, R.id.iv_play_pause);
        waitUntil("all_songs", () -> song() != null);
        // The loader is still up when the first song appears, and must be gone once 3.5 s have
        // passed.
        assertTrue(loader().isShowing());
        idle(3500);

        assertEquals("City Lights After Rain", text(home, R.id.tv_song_name));
        assertEquals("City Lights After Rain", text(home, R.id.tv_bottom_player_song_name));
        // The clock is built as "00:00:0" plus the seconds, which holds only under ten seconds;
        // after 3.5 s idle, e.g. 3 seconds gives "00:00:03".
        assertEquals("00:00:0" + song().audioProgressSec, text(home, R.id.tv_current_duration));
        assertEquals(text(home, R.id.tv_current_duration), text(home, R.id.tv_current_duration_botm));
        assertTrue(song().audioProgressSec >= 2);
        assertTrue(((SeekBar) home.findViewById(R.id.sb_player)).getProgress() > 0);
        assertTrue(((SeekBar) home.findViewById(R.id.sb_player_botm)).getProgress() > 0);
        assertNotEquals(still, gif.getDrawable());
        assertFalse(loader().isShowing());
    }

    @Test
    public void playPauseTogglesTheLoadedSong() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_bottom_play_pause);

        click(home, R.id.iv_play_pause);
        // Progress is read right after the pause tap; two idle seconds later it must be unchanged,
        // and the bottom button must show the paused state too.
        int at = song().audioProgressSec;
        idle(2000);
        assertTrue(ENGINE.isAudioPaused());
        assertEquals(at, song().audioProgressSec);
        assertFalse(home.findViewById(R.id.iv_bottom_play_pause).isSelected());

        // Resuming from the bottom button must move the progress on and select the main button, so
        // both controls stay in step.
        click(home, R.id.iv_bottom_play_pause);
        idle(2000);
        assertFalse(ENGINE.isAudioPaused());
        assertTrue(song().audioProgressSec > at);
        assertTrue(home.findViewById(R.id.iv_play_pause).isSelected());
    }

    @Test
    public void nextAndPreviousChangeTheSongOnBothPlayers() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);

        click(home, R.id.btn_next);
        idle(500);
        assertEquals("Paper Planes Home", song().getS_name());
        assertEquals("Paper Planes Home", text(home, R.id.tv_bottom_player_song_name));

        // Previous is tapped only once the loader for the next song has closed.
        waitUntil("the loader", () -> !loader().isShowing());
        click(home, R.id.btn_bottom_player_previous);
        idle(500);
        assertEquals("City Lights After Rain", text(home, R.id.tv_song_name));
        assertEquals("City Lights After Rain", song().getS_name());
    }

    @Test
    public void eitherSeekBarMovesTheSong() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);

        SeekBar bar = home.findViewById(R.id.sb_player);
        // Half the track puts the song near 111 seconds, 1 min 51 s, so the clock begins
        // "00:01:5"; the delta of 2 allows for timing.
        drag(bar, 0.5f);
        idle(1000);
        assertEquals(111, song().audioProgressSec, 2);
        assertTrue(text(home, R.id.tv_current_duration).startsWith("00:01:5"));

        click(home, R.id.btn_menu);
        idle(100);
        SeekBar mini = home.findViewById(R.id.sb_player_botm);
        // The mini bar is reached only after btn_menu shows the screens; a quarter of the track
        // gives about 55 seconds and a progress near 25.
        drag(mini, 0.25f);
        idle(1000);
        assertEquals(55, song().audioProgressSec, 2);
        assertEquals(25, mini.getProgress(), 1);
    }

    @Test
    public void repeatAndShuffleAreKeptAndShownAfterARestart() {
        HomeActivity home = launchApp();
        click(home, R.id.btn_repeat);
        click(home, R.id.botm_shuffle);
        // Each toggle stores "1" under its key as it stands.
        assertEquals("1", pref("isRepear"));
        assertEquals("1", pref("isdhuffel"));

        // A new activity must select the main and bottom copies of both toggles from the stored
        // values.
        home = startHome(Robolectric.buildActivity(HomeActivity.class));
        for (int id : new int[] {R.id.btn_repeat, R.id.botm_repeat, R.id.btn_shuffle, R.id.botm_shuffle}) {
            assertTrue(home.findViewById(id).isSelected());
        }
        click(home, R.id.botm_repeat);
        assertFalse(home.findViewById(R.id.botm_repeat).isSelected());
        // Turning repeat off on the bottom copy stores "0".
        assertEquals("0", pref("isRepear"));
    }

    @Test
    public void playerAndScreensSwitchAndBackGoesByTheHeader() {
        HomeActivity home = launchApp();
        View player = home.findViewById(R.id.rl_player_mt);
        View screens = home.findViewById(R.id.rl_fragments);
        View mini = home.findViewById(R.id.rl_fragments_bottom_player);

        click(home, R.id.btn_menu);
        assertEquals(View.GONE, player.getVisibility());
        click(home, R.id.btn_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, screens.getVisibility());

        click(home, R.id.btn_menu);
        idle(100);
        mini.performClick();
        // The 600 ms idle lets the slide-in finish, so translationY is checked at rest at 0.
        idle(600);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(0f, player.getTranslationY(), 0);
        assertEquals(View.GONE, screens.getVisibility());

        click(home, R.id.btn_menu);
        idle(100);
        // An upward swipe on the mini player must also bring up the full player.
        swipeUp(mini);
        idle(300);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, screens.getVisibility());

        // Inner screen: Back returns to the menu; the menu is an outer screen: Back shows the player.
        click(home, R.id.btn_menu);
        idle(100);
        tapRow(home.findViewById(R.id.rv_more), 2);
        // The header's tag marks whether the shown screen is Inner or Outer, which decides where
        // Back goes.
        assertEquals("Inner", home.findViewById(R.id.rl_fragments_header).getTag());
        home.onBackPressed();
        idle(100);
        assertEquals(View.VISIBLE, screens.getVisibility());
        assertEquals("Outer", home.findViewById(R.id.rl_fragments_header).getTag());
        home.onBackPressed();
        assertEquals(View.VISIBLE, player.getVisibility());

        // Back on the player asks before leaving, and the positive button finishes the activity.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void comingBackRestoresTheLastSong() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = startHome(screen);
        play(home, R.id.iv_play_pause);

        // The activity is stopped while the song runs to its end, so the old name stays on screen
        // until restart and resume show the next song.
        screen.pause().stop();
        playToTheEnd();
        idle(3000);
        assertEquals("City Lights After Rain", text(home, R.id.tv_song_name));
        screen.restart().resume();
        assertEquals("Paper Planes Home", text(home, R.id.tv_song_name));
        assertEquals("Paper Planes Home", text(home, R.id.tv_bottom_player_song_name));
        // The restored clock must match the running song's seconds, and at least two seconds must
        // have passed.
        assertEquals("00:00:0" + song().audioProgressSec, text(home, R.id.tv_current_duration));
        assertTrue(song().audioProgressSec >= 2);
    }

    @Test
    public void sliderShowsTheServersSlidesAndTurns() {
        HomeActivity home = launchApp();
        ViewPager pager = home.findViewById(R.id.pager);
        waitUntil("the slides", () -> pager.getAdapter() != null);
        // The slider pager must hold the server's three slides and turn by itself.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);

        int first = pager.getCurrentItem();
        waitUntil("the slider to turn", () -> pager.getCurrentItem() != first);
    }

    @Test
    public void aFileUriRestartsTheCurrentSong() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);
        // After eight seconds of play, an activity opened with a file URI must keep the same song
        // object, unpaused, and start it again from under two seconds.
        idle(8000);
        PojoSongForPlayer current = song();

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/song.mp3"));
        HomeActivity opened = startHome(Robolectric.buildActivity(HomeActivity.class, open));

        assertSame(current, song());
        assertFalse(ENGINE.isAudioPaused());
        assertTrue(song().audioProgressSec < 2);
        assertEquals("City Lights After Rain", text(opened, R.id.tv_song_name));
    }

    @Test
    public void playWithTheServerDownLoadsNoSong() {
        HomeActivity home = launchApp();
        // Requests fail from here on; once the loading dialog closes, no song is loaded and the
        // name field stays empty.
        serverDown();
        click(home, R.id.iv_play_pause);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the song list", () -> !loading.isShowing());
        idle(1000);

        assertNull(song());
        assertEquals("", text(home, R.id.tv_song_name));
    }

    @Test
    public void theBannerWithoutAnAdIsHidden() {
        HomeActivity home = launchApp();
        // With no ad loaded the banner stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    // ---- engine rules ----

    @Test
    public void aSongsEndHonoursShuffleThenRepeat() {
        HomeActivity home = launchApp();
        // Shuffle is on before the first play, so a song's end moves to index 1 of the shuffled
        // list.
        click(home, R.id.btn_shuffle);
        play(home, R.id.iv_play_pause);

        playToTheEnd();
        assertSame(MusicPreferance.shuffledPlaylist.get(1), song());

        click(home, R.id.btn_shuffle);
        // With shuffle off and repeat on, a song's end restarts the same song and keeps playing.
        click(home, R.id.btn_repeat);
        PojoSongForPlayer again = song();
        playToTheEnd();
        assertSame(again, song());
        assertFalse(ENGINE.isAudioPaused());
        assertTrue(song().audioProgressSec < 2);
    }

    @Test
    public void theListsEndsWrapForNextAndPreviousButPlaybackStopsAfterTheLast() {
        HomeActivity home = launchApp();
        play(home, R.id.iv_play_pause);
        playToTheEnd();
        // Without shuffle or repeat, the first song's end moves to the second, Paper Planes Home.
        assertEquals("Paper Planes Home", song().getS_name());

        // Two previous calls step from index 1 to 0 and then wrap to the last song.
        ENGINE.playPreviousSong();
        ENGINE.playPreviousSong();
        PojoSongForPlayer last = MusicPreferance.playlist.get(MusicPreferance.playlist.size() - 1);
        assertSame(last, song());
        idle(1000);
        // The last song's end keeps it current but paused, with the play button unselected.
        playToTheEnd();
        assertSame(last, song());
        assertTrue(ENGINE.isAudioPaused());
        assertFalse(home.findViewById(R.id.iv_play_pause).isSelected());

        // Next from the last song wraps to index 0.
        ENGINE.playNextSong();
        assertSame(MusicPreferance.playlist.get(0), song());
    }

    @Test
    public void aSongSavedEarlierButNotLoadedCountsAsPaused() {
        // A song saved before launch but never loaded must count as paused at 00:00:00; the first
        // play still loads the server's list and starts City Lights After Rain.
        MusicPreferance.saveLastSong(app, new PojoSongForPlayer("Earlier", "222000",
                "http://media.example/songs/9.mp3", "", ""));
        HomeActivity home = launchApp();
        assertTrue(ENGINE.isAudioPaused());
        assertFalse(home.findViewById(R.id.iv_play_pause).isSelected());
        assertEquals("00:00:00", text(home, R.id.tv_current_duration));

        play(home, R.id.iv_play_pause);
        assertEquals("City Lights After Rain", song().getS_name());
    }

    private String pref(String key) {
        // An unset key reads as "".
        return Prefs.getPrefInstance().getValue(app, key, "");
    }

    /** A finger put on the bar at this fraction of its track and lifted. */
    private static void drag(SeekBar bar, float fraction) {
        // The touch x is the left padding plus the fraction of the inner track, e.g. width 1000
        // with paddings 20 and 20 gives a 960 track and x = 500 at 0.5; y is the bar's vertical
        // centre.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * fraction, bar.getHeight() / 2f);
    }

    private static void swipeUp(View view) {
        // Down at y 300, move to 200, up at 50, all at the view's horizontal centre within 20 ms,
        // makes a 250 px upward swipe.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
