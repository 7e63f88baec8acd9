/*
 * Robolectric UI checks of the home screen's btn_menu menu (FragmentMore), the screens only its
 * rows open, and the btn_more guide's DJ mixes entry. Each test starts from the home activity that
 * MenuScreens opens before it, then clicks or taps, idles and reads whatever fragment sits in
 * R.id.fragment. openRow reopens the menu for every row and taps by the row's index in ROWS, so
 * ROWS must follow the menu adapter's order. tap() sends a touch pair to the list instead of
 * calling performClick, because the rows answer through a touch listener on the RecyclerView.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavan.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import torsavan.Adapter.AdapterDjMixesAllAlbums;
import torsavan.Fragments.FragmentFeaturedArtist;
import torsavan.Fragments.FragmentFeaturedDjs;
import torsavan.Fragments.FragmentGallery;
import torsavan.Fragments.FragmentMore;
import torsavan.Fragments.FragmentMusicGeners;
import torsavan.Fragments.FragmentMyFav;
import torsavan.Fragments.FragmentMyPlaylist;
import torsavan.Fragments.FragmentSocialMedia;
import torsavan.Fragments.Fragment_Video;
import torsavan.Manager.MediaController;

/** The older menu (home screen → btn_menu), the screens only it reaches, and the guide's DJ mixes row. */
public class OlderMenuTest extends MenuScreens {

    /**
     * Titles in the order the menu adapter lists them; the first test checks each one by position,
     * and openRow taps ROWS.indexOf(title), so a reordered menu must be mirrored here or taps land
     * on the wrong screen.
     */
    private static final List<String> ROWS = Arrays.asList("Mission", "Music Player", "Music Genres", "Featured Djs",
            "Featured Artist", "On Air Live Radio", "My Favourites", "My Playlist", "Sponsor", "UStream Live Video",
            "Social Media", "Vip List (Sign in)", "Bookings", "Media Gallery", "Settings", "Inbox(Notification)");

    @Test
    public void menuButtonOpensTheOlderMenuWithItsSixteenRows() {
        // btn_menu sits on the activity, not in the fragment, so it is found through home rather
        // than inScreen.
        home.findViewById(R.id.btn_menu).performClick();
        idle(20);
        // The menu replaces the fragment area's content: rl_fragments is shown and the full player
        // layout rl_player_mt is hidden.
        assertTrue(shown() instanceof FragmentMore);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_fragments).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_player_mt).getVisibility());
        // rows() waits for the adapter to have rows, then asserts exactly ROWS.size(), which is
        // 16.
        RecyclerView rows = rows(R.id.rv_more, ROWS.size());
        for (int i = 0; i < ROWS.size(); i++) {
            View row = row(rows, i);
            assertEquals(ROWS.get(i), text(row, R.id.tv_title));
            // Every row must carry an icon, so a row missing its drawable fails here.
            assertNotNull(((ImageView) row.findViewById(R.id.iv_menu_icon)).getDrawable());
        }
        // "Music Player" is position 1; tapping it brings back the full player layout rather than
        // a new fragment.
        tap(rows, ROWS.indexOf("Music Player"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
    }

    @Test
    public void rowsOpenTheScreensTheyName() {
        // rows and screens are parallel arrays: the i-th title must open the i-th fragment class,
        // and the title is the assertion message.
        String[] rows = {"Music Genres", "Featured Djs", "Featured Artist", "My Favourites", "My Playlist",
                "Social Media", "Media Gallery", "UStream Live Video"};
        Class<?>[] screens = {FragmentMusicGeners.class, FragmentFeaturedDjs.class, FragmentFeaturedArtist.class,
                FragmentMyFav.class, FragmentMyPlaylist.class, FragmentSocialMedia.class, FragmentGallery.class,
                Fragment_Video.class};
        for (int i = 0; i < rows.length; i++) {
            // The menu is reopened each time, since the previous row replaced it with its own
            // screen.
            openRow(rows[i]);
            assertEquals(rows[i], screens[i], shown().getClass());
        }
    }

    @Test
    public void missionShowsTheProfileText() {
        openRow("Mission");
        TextView text = inScreen(R.id.tv_profile);
        // The profile text arrives after a load, so the test waits for any text before checking
        // how it begins.
        waitUntil("profile", () -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("Our mission: bring the energy"));
    }

    @Test
    public void settingsRowsOpenTermsPrivacySupportAndHowTo() {
        openRow("Settings");
        // Rows 1 and 2 put text into tv_profile and rows 3 and 5 load a page into the WebView;
        // tv_settings_4 is not tapped.
        int[] rows = {R.id.tv_settings_1, R.id.tv_settings_2, R.id.tv_settings_3, R.id.tv_settings_5};
        String[] shows = {"Terms and conditions.", "Privacy policy.", "http://support.example/help",
                "http://support.example/how-to-use"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            // i < 2 picks the two text pages; the other entries of shows are compared with the
            // WebView's last loaded URL.
            if (i < 2) {
                TextView text = inScreen(R.id.tv_profile);
                waitUntil("page text", () -> text.length() > 0);
                assertTrue(text.getText().toString().startsWith(shows[i]));
            } else {
                waitUntil("page link", () -> pageUrl() != null);
                assertEquals(shows[i], pageUrl());
            }
            // Back returns to the settings screen so the next row id can be found again with
            // inScreen.
            home.onBackPressed();
            idle(20);
        }
    }

    @Test
    public void sponsorOpensTheTappedSponsorsImages() {
        openRow("Sponsor");
        View second = row(rows(R.id.rv_sponsor, 3), 1);
        assertEquals("Acme Audio", text(second, R.id.tv_sponsor_name));
        // The click goes to rl_sponsor inside the row, the view that holds the row's listener.
        second.findViewById(R.id.rl_sponsor).performClick();
        idle(20);
        // Opening a sponsor puts its name in the header title; rows() then expects its three
        // images.
        assertEquals("Acme Audio", title());
        rows(R.id.rv_sponsor_images, 3);
    }

    @Test
    public void featuredDjOpensTheDjsSongsPlaysOneAndItsInstagram() {
        openRow("Featured Djs");
        View second = row(rows(R.id.rv_featured_djs, 3), 1);
        assertEquals("DJ Marlowe", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        idle(20);
        assertEquals("DJ Marlowe", title());
        View song = row(rows(R.id.rv_featured_djs_song, 2), 1);
        assertEquals("Midnight Sessions Part 2", text(song, R.id.tv_favorite_song_anme_dj));
        song.findViewById(R.id.ll_main).performClick();
        // Playback starts through the MediaController singleton, so the test waits until it holds
        // a song before comparing that song's URL.
        waitUntil("playing", () -> MediaController.getInstance().getPlayingPojoSongForPlayer() != null);
        assertEquals("http://media.example/songs/13.mp3", MediaController.getInstance().getPlayingPojoSongForPlayer().getS_url());

        // The DJ screen's insta button opens the DJ's Instagram address in a WebView screen.
        click(R.id.insta);
        assertEquals("http://social.example/instagram/djmarlowe", pageUrl());
        // Back shows each list once again.
        home.onBackPressed();
        idle(20);
        // rows() asserts the count again, so a list that came back empty or with a different
        // number of rows fails here.
        rows(R.id.rv_featured_djs_song, 2);
        home.onBackPressed();
        idle(20);
        rows(R.id.rv_featured_djs, 3);
    }

    @Test
    public void featuredArtistOpensTheArtistsSongs() {
        openRow("Featured Artist");
        View second = row(rows(R.id.rv_featured_artist, 2), 1);
        assertEquals("Rafa Montel", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        idle(20);
        // The tapped artist's songs reuse the DJ songs list id; three rows, the first being "Luna
        // de Cobre".
        assertEquals("Luna de Cobre", text(row(rows(R.id.rv_featured_djs_song, 3), 0), R.id.tv_favorite_song_anme_dj));
    }

    @Test
    public void djMixesRowShowsTheTracksTheAlbumsAndAnAlbumsSongs() {
        // The DJ mixes entry is reached through btn_more, not btn_menu.
        home.findViewById(R.id.btn_more).performClick();
        idle(20);
        click(R.id.dj_mixes);
        RecyclerView list = rows(R.id.rv_dj_mixes, 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_fragments_header).getVisibility());
        assertEquals("DJ Mixes", title());
        assertEquals("Midnight Sessions Part 1", text(row(list, 0), R.id.tv_favorite_song_anme_dj));
        // tv_all_albums swaps the adapter of the same rv_dj_mixes rather than opening a screen, so
        // the wait checks the adapter's type.
        click(R.id.tv_all_albums);
        waitUntil("albums", () -> list.getAdapter() instanceof AdapterDjMixesAllAlbums);
        View second = row(rows(R.id.rv_dj_mixes, 2), 1);
        assertEquals("Sunrise Sets", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        // Tapping an album swaps the albums adapter out again for that album's songs, two rows in
        // this case.
        waitUntil("album songs", () -> !(list.getAdapter() instanceof AdapterDjMixesAllAlbums));
        assertEquals("Sunrise Set Opening", text(row(rows(R.id.rv_dj_mixes, 2), 0), R.id.tv_favorite_song_anme_dj));
    }

    private void openRow(String title) {
        home.findViewById(R.id.btn_menu).performClick();
        idle(20);
        // The menu list is found inside the shown FragmentMore, then the title's position in ROWS
        // is tapped.
        tap(inScreen(R.id.rv_more), ROWS.indexOf(title));
    }

    /** A finger's tap on a row of the list, as RecyclerItemClickListener sees it. */
    private void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The tap lands in the row's centre: a row at x 0 and 1080 wide gives x 540; at y 300 and
        // 120 high, y 360.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Both events share the same down time, and the up comes 50 ms later at the same point, so
        // the pair reads as one short tap.
        long now = SystemClock.uptimeMillis();
        // Events go to the list, not the row, because the item listener watches touches at the
        // RecyclerView level.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }
}
