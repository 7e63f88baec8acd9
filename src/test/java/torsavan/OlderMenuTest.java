package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavan.R;

import org.junit.Before;
import org.junit.Test;

import torsavan.Activites.HomeActivity;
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

/** The older menu (btn_menu), the screens only it reaches, and the guide's DJ mixes row. */
public class OlderMenuTest extends AppHarness {

    private static final String[] ROWS = {"Mission", "Music Player", "Music Genres", "Featured Djs", "Featured Artist",
            "On Air Live Radio", "My Favourites", "My Playlist", "Sponsor", "UStream Live Video", "Social Media",
            "Vip List (Sign in)", "Bookings", "Media Gallery", "Settings", "Inbox(Notification)"};

    private HomeActivity home;

    @Before
    public void openHome() {
        home = launchApp();
    }

    @Test
    public void menuButtonOpensTheOlderMenuWithItsSixteenRows() {
        home.findViewById(R.id.btn_menu).performClick();
        idle(20);
        assertTrue(shown() instanceof FragmentMore);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_fragments).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_player_mt).getVisibility());
        RecyclerView rows = inScreen(R.id.rv_more);
        assertEquals(ROWS.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < ROWS.length; i++) {
            View row = row(rows, i);
            assertEquals(ROWS[i], text(row, R.id.tv_title));
            assertNotNull(((ImageView) row.findViewById(R.id.iv_menu_icon)).getDrawable());
        }
        tap(rows, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
    }

    @Test
    public void rowsOpenTheScreensTheyName() {
        String[] rows = {"Music Genres", "Featured Djs", "Featured Artist", "My Favourites", "My Playlist",
                "Social Media", "Media Gallery", "UStream Live Video"};
        Class<?>[] screens = {FragmentMusicGeners.class, FragmentFeaturedDjs.class, FragmentFeaturedArtist.class,
                FragmentMyFav.class, FragmentMyPlaylist.class, FragmentSocialMedia.class, FragmentGallery.class,
                Fragment_Video.class};
        for (int i = 0; i < rows.length; i++) {
            openRow(rows[i]);
            assertEquals(rows[i], screens[i], shown().getClass());
        }
    }

    @Test
    public void missionShowsTheProfileText() {
        openRow("Mission");
        TextView text = inScreen(R.id.tv_profile);
        waitUntil("profile", () -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("Our mission: bring the energy"));
    }

    @Test
    public void settingsRowsOpenTermsPrivacySupportAndHowTo() {
        openRow("Settings");
        int[] rows = {R.id.tv_settings_1, R.id.tv_settings_2};
        String[] texts = {"Terms and conditions.", "Privacy policy."};
        for (int i = 0; i < rows.length; i++) {
            inScreen(rows[i]).performClick();
            idle(20);
            TextView text = inScreen(R.id.tv_profile);
            waitUntil("page text", () -> text.length() > 0);
            assertTrue(text.getText().toString().startsWith(texts[i]));
            home.onBackPressed();
            idle(20);
        }
        rows = new int[]{R.id.tv_settings_3, R.id.tv_settings_5};
        String[] links = {"http://support.example/help", "http://support.example/how-to-use"};
        for (int i = 0; i < rows.length; i++) {
            inScreen(rows[i]).performClick();
            idle(20);
            WebView page = inScreen(R.id.webView);
            waitUntil("page link", () -> shadowOf(page).getLastLoadedUrl() != null);
            assertEquals(links[i], shadowOf(page).getLastLoadedUrl());
            home.onBackPressed();
            idle(20);
        }
    }

    @Test
    public void sponsorOpensTheTappedSponsorsImages() {
        openRow("Sponsor");
        RecyclerView sponsors = inScreen(R.id.rv_sponsor);
        waitForRows(sponsors, 3);
        View second = row(sponsors, 1);
        assertEquals("Acme Audio", text(second, R.id.tv_sponsor_name));
        second.findViewById(R.id.rl_sponsor).performClick();
        idle(20);
        assertEquals("Acme Audio", title());
        waitForRows(inScreen(R.id.rv_sponsor_images), 3);
    }

    @Test
    public void featuredDjOpensTheDjsSongsPlaysOneAndItsInstagram() {
        openRow("Featured Djs");
        RecyclerView djs = inScreen(R.id.rv_featured_djs);
        waitForRows(djs, 3);
        View second = row(djs, 1);
        assertEquals("DJ Marlowe", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        idle(20);
        assertEquals("DJ Marlowe", title());
        RecyclerView songs = inScreen(R.id.rv_featured_djs_song);
        waitForRows(songs, 2);
        View song = row(songs, 1);
        assertEquals("Midnight Sessions Part 2", text(song, R.id.tv_favorite_song_anme_dj));
        song.findViewById(R.id.ll_main).performClick();
        waitUntil("playing", () -> MediaController.getInstance().getPlayingPojoSongForPlayer() != null);
        assertEquals("http://media.example/songs/13.mp3", MediaController.getInstance().getPlayingPojoSongForPlayer().getS_url());

        inScreen(R.id.insta).performClick();
        idle(20);
        WebView page = inScreen(R.id.webView);
        assertEquals("http://social.example/instagram/djmarlowe", shadowOf(page).getLastLoadedUrl());

        // Back shows each list once again.
        home.onBackPressed();
        idle(20);
        waitForRows(inScreen(R.id.rv_featured_djs_song), 2);
        home.onBackPressed();
        idle(20);
        waitForRows(inScreen(R.id.rv_featured_djs), 3);
    }

    @Test
    public void featuredArtistOpensTheArtistsSongs() {
        openRow("Featured Artist");
        RecyclerView artists = inScreen(R.id.rv_featured_artist);
        waitForRows(artists, 2);
        View second = row(artists, 1);
        assertEquals("Rafa Montel", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        idle(20);
        RecyclerView songs = inScreen(R.id.rv_featured_djs_song);
        waitForRows(songs, 3);
        assertEquals("Luna de Cobre", text(row(songs, 0), R.id.tv_favorite_song_anme_dj));
    }

    @Test
    public void djMixesRowShowsTheTracksTheAlbumsAndAnAlbumsSongs() {
        home.findViewById(R.id.btn_more).performClick();
        idle(20);
        inScreen(R.id.dj_mixes).performClick();
        idle(20);
        RecyclerView list = inScreen(R.id.rv_dj_mixes);
        waitForRows(list, 4);
        assertEquals("Midnight Sessions Part 1", text(row(list, 0), R.id.tv_favorite_song_anme_dj));
        inScreen(R.id.tv_all_albums).performClick();
        waitUntil("albums", () -> list.getAdapter().getItemCount() == 2);
        View second = row(list, 1);
        assertEquals("Sunrise Sets", text(second, R.id.tv_title));
        second.findViewById(R.id.rl_main).performClick();
        waitUntil("album songs", () -> !(list.getAdapter() instanceof AdapterDjMixesAllAlbums));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sunrise Set Opening", text(row(list, 0), R.id.tv_favorite_song_anme_dj));
    }

    // ---- helpers ----

    private void openRow(String title) {
        home.findViewById(R.id.btn_menu).performClick();
        idle(20);
        tap(inScreen(R.id.rv_more), java.util.Arrays.asList(ROWS).indexOf(title));
    }

    /** A finger's tap on a row of the list, as RecyclerItemClickListener sees it. */
    private void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T inScreen(int id) {
        return (T) shown().getView().findViewById(id);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.rl_fragments_header).findViewById(R.id.name_fragment)).getText().toString();
    }

    private void waitForRows(RecyclerView list, int count) {
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        idle(20);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
