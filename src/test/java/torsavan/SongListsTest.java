/*
 * Drives the btn_more menu's song screens (English and Latin singles, latest mixes, genres) and
 * the actions of a song row: like, comment, share, playlists, favourites and the play queue. Every
 * test first calls openFromMenu, directly or through albumSongs or genreSongs, which launches the
 * app and sets the home field the other helpers read. The song screens keep one RecyclerView,
 * rv_in_genre_fragment, and swap its adapter for tracks, albums or an album's songs, so changed()
 * waits for a different adapter rather than a new view. Dialogs are found through ShadowDialog,
 * toasts through ShadowToast, playback through MediaController and the queue through
 * SingletonCueClass.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.torsavan.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torsavan.Activites.HomeActivity;
import torsavan.Manager.MediaController;
import torsavan.utility.BufferData;
import torsavan.utility.SingletonCueClass;
import torsavan.utility.WebInterface;

/** The song lists of the menu (btn_more): each shows the stand-in's songs, albums and genres. */
public class SongListsTest extends AppHarness {

    /**
     * Set by openFromMenu; shown, title, the dialog helpers and playRow all read views through it,
     * so openFromMenu must run first.
     */
    private HomeActivity home;

    /** Home screen, btn_more, then the menu row; waits until the list has rows. */
    private RecyclerView openFromMenu(int row, int list) {
        // Each call launches a fresh home activity and replaces home, so albumSongs and genreSongs
        // always start from the home screen.
        home = launchApp();
        home.findViewById(R.id.btn_more).performClick();
        idle(500);
        // row is a view id inside the btn_more menu, such as english_singles or genres.
        home.findViewById(row).performClick();
        idle(500);
        return shown(list);
    }

    /**
     * Finds the list by id in the activity and waits until its adapter has at least one row, with
     * an extra idle before rows are read.
     */
    private RecyclerView shown(int list) {
        RecyclerView rv = (RecyclerView) home.findViewById(list);
        waitUntil("list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        idle(100);
        return rv;
    }

    /** Waits until the list's adapter is replaced by another one with rows. */
    private RecyclerView changed(RecyclerView rv) {
        // The old adapter is compared by reference, so only a replaced adapter with rows ends the
        // wait; new data in the same adapter does not.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        waitUntil("new list", () -> rv.getAdapter() != before && rv.getAdapter() != null
                && rv.getAdapter().getItemCount() > 0);
        idle(100);
        return rv;
    }

    /**
     * Reads one TextView from every row by position; three albums give three strings, in list
     * order.
     */
    private List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.rl_fragments_header).findViewById(R.id.name_fragment)).getText().toString();
    }

    @Test
    public void englishSinglesListTheEnglishSongsAndAnAlbumItsSongs() {
        // The English screen opens on its five songs.
        RecyclerView rv = openFromMenu(R.id.english_singles, R.id.rv_in_genre_fragment);
        assertEquals("English Singles", title());
        assertEquals(Arrays.asList("City Lights After Rain", "Paper Planes Home", "Glass Harbour", "Northern Line",
                "Late Bus Home"), texts(rv, R.id.tv_favorite_song_anme_dj));

        home.findViewById(R.id.lin_track).performClick();
        // lin_track switches the same list to all tracks, 15 rows.
        assertEquals(15, changed(rv).getAdapter().getItemCount());

        // lin_album switches it to the albums, whose names are read from tv_latest_album_name.
        home.findViewById(R.id.lin_album).performClick();
        changed(rv);
        assertEquals(Arrays.asList("Neon Avenue", "Paper Skies", "Northbound"), texts(rv, R.id.tv_latest_album_name));

        // Tapping the third album's name (Northbound) replaces the albums with its three songs.
        row(rv, 2).findViewById(R.id.tv_latest_album_name).performClick();
        changed(rv);
        assertEquals(Arrays.asList("Northern Line", "Late Bus Home", "Rooftop Cipher"), texts(rv, R.id.tv_favorite_song_anme_dj));
    }

    @Test
    public void eachEnglishAlbumRowLoadsItsOwnImage() {
        // Glide asks its GlideUrl loader for every image URL; this one notes the URL, then fetches as usual.
        List<String> asked = new ArrayList<>();
        // The loader is registered on the Glide singleton before the screen opens, so the album
        // images fetched afterwards pass through it.
        Glide.get(app).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                // The ModelLoader ignores width and height, records the URL, then returns an
                // HttpUrlFetcher so the image still loads.
                return (url, width, height) -> {
                    asked.add(url.toStringUrl());
                    return new HttpUrlFetcher(url);
                };
            }

            // Nothing was allocated by the factory, so teardown has nothing to release.
            @Override
            public void teardown() {
            }
        });
        RecyclerView rv = openFromMenu(R.id.english_singles, R.id.rv_in_genre_fragment);
        home.findViewById(R.id.lin_album).performClick();
        changed(rv);
        // Reaching row 2 makes the list bind all three album rows before the URLs are checked.
        row(rv, 2);
        // containsAll ignores order and extra requests; the recorded list is the failure message.
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList("http://media.example/images/album_neon_avenue.png",
                "http://media.example/images/album_paper_skies.png", "http://media.example/images/album_northbound.png")));
    }

    @Test
    public void latestMixesListTheEnglishSongs() {
        RecyclerView rv = openFromMenu(R.id.latest_mixes, R.id.rv_in_genre_fragment);
        // Latest mixes shows the same English list under the "English Singles" title, five songs.
        assertEquals("English Singles", title());
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("Ivy Calder", ((TextView) row(rv, 0).findViewById(R.id.tv_artist_name)).getText().toString());
    }

    @Test
    public void latinSinglesListTheLatinSongsAllTracksAndAlbums() {
        RecyclerView rv = openFromMenu(R.id.latin_single, R.id.rv_in_genre_fragment);
        assertEquals("Latin Singles", title());
        assertEquals(Arrays.asList("Luna de Cobre", "Bailando en la Lluvia", "Calle Sol"),
                texts(rv, R.id.tv_favorite_song_anme_dj));

        home.findViewById(R.id.lin_track).performClick();
        assertEquals(15, changed(rv).getAdapter().getItemCount());

        home.findViewById(R.id.lin_album).performClick();
        changed(rv);
        // The first Latin album holds two songs.
        row(rv, 0).findViewById(R.id.tv_latest_album_name).performClick();
        changed(rv);
        assertEquals(Arrays.asList("City Lights After Rain", "Paper Planes Home"), texts(rv, R.id.tv_favorite_song_anme_dj));
    }

    @Test
    public void aGenreListsItsSongsAndMarksThePlayingOne() {
        // Genres use their own list, rv_album, with four names.
        RecyclerView genres = openFromMenu(R.id.genres, R.id.rv_album);
        assertEquals(Arrays.asList("English", "Latin", "Hip Hop", "House"), texts(genres, R.id.genere_name));

        // The genre row itself takes the click; position 2 is Hip Hop.
        row(genres, 2).performClick();
        idle(500);
        RecyclerView rv = shown(R.id.rv_in_genre_fragment);
        assertEquals("Hip Hop", title());
        assertEquals(Arrays.asList("Concrete Garden", "Rooftop Cipher", "Block Party Blueprint"),
                texts(rv, R.id.tv_favorite_song_anme_dj));

        // Row 1 is "Rooftop Cipher"; its URL ends in songs/10.mp3.
        row(rv, 1).findViewById(R.id.ll_main).performClick();
        waitUntil("playing", () -> MediaController.getInstance().getPlayingPojoSongForPlayer() != null);
        assertEquals("http://media.example/songs/10.mp3", MediaController.getInstance().getPlayingPojoSongForPlayer().getS_url());
        idle(100);
        // Only the playing row shows the small animation; the others hide it.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.img_smallgif).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.img_smallgif).getVisibility());

        ProgressDialog loader = BufferData.getInstance().getUniversalProgressLoader();
        // The player's loader must close before the second tap, which then pauses the playing song
        // instead of starting it again.
        waitUntil("loader closed", () -> !loader.isShowing());
        row(rv, 1).findViewById(R.id.ll_main).performClick();
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    // ---- the actions of a song row ---------------------------------------------------------------

    /** The showing dialog that holds the view, the newest first. */
    @SuppressWarnings("unchecked")
    private <T extends View> T inDialog(int id) {
        // The shown-dialogs list also keeps closed dialogs, hence the isShowing filter and the
        // newest-first walk.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    private <T extends View> T waitForDialog(int id) {
        // Waits until some showing dialog holds the view, idles, then looks it up again and
        // returns it.
        waitUntil("dialog", () -> inDialog(id) != null);
        idle(100);
        return inDialog(id);
    }

    private void waitForToast(String text) {
        // text.equals is called on the expected text, so a null latest toast just keeps the wait
        // going.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the song's ⋮ menu and taps one of its rows. */
    private void option(RecyclerView rv, int i, int option) {
        // The ⋮ icon opens the option dialog, and option is a view id inside it.
        row(rv, i).findViewById(R.id.iv_fav_option_menu).performClick();
        waitForDialog(option).performClick();
        idle(100);
    }

    /**
     * album indexes follow the album list: 0 Neon Avenue, 1 Paper Skies, 2 Northbound.
     */
    private RecyclerView albumSongs(int album) {
        RecyclerView rv = openFromMenu(R.id.english_singles, R.id.rv_in_genre_fragment);
        home.findViewById(R.id.lin_album).performClick();
        changed(rv);
        row(rv, album).findViewById(R.id.tv_latest_album_name).performClick();
        return changed(rv);
    }

    /**
     * genre indexes follow the genre list: 0 English, 1 Latin, 2 Hip Hop, 3 House.
     */
    private RecyclerView genreSongs(int genre) {
        RecyclerView genres = openFromMenu(R.id.genres, R.id.rv_album);
        row(genres, genre).performClick();
        idle(500);
        return shown(R.id.rv_in_genre_fragment);
    }

    private TextView likeCount(RecyclerView rv, int i) {
        return (TextView) row(rv, i).findViewById(R.id.tv_fav_like_count);
    }

    @Test
    public void likeShowsTheNewCountAndTheNextListKeepsIt() {
        RecyclerView rv = openFromMenu(R.id.english_singles, R.id.rv_in_genre_fragment);
        // The first English song starts with 14 likes; one tap makes it 15.
        assertEquals("14", likeCount(rv, 0).getText().toString());

        row(rv, 0).findViewById(R.id.rl_fav_like).performClick();
        waitUntil("count", () -> likeCount(rv, 0).getText().toString().equals("15"));
        // A liked song's heart is tinted with colorAccent using SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(app.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row(rv, 0).findViewById(R.id.iv_like)).getColorFilter());

        // Switching to all tracks builds a new adapter, and its first row still shows 15, so the
        // count was kept in the data the next list reads.
        home.findViewById(R.id.lin_track).performClick();
        changed(rv);
        assertEquals("15", likeCount(rv, 0).getText().toString());
    }

    @Test
    public void aCommentIsSentAndListed() {
        // The first Latin genre song; its comment list starts empty.
        RecyclerView rv = genreSongs(1);
        row(rv, 0).findViewById(R.id.rl_fav_comment).performClick();
        RecyclerView comments = waitForDialog(R.id.rv_commentList);
        waitUntil("comments", () -> comments.getAdapter() != null);
        assertEquals(0, comments.getAdapter().getItemCount());

        ((EditText) inDialog(R.id.edt_comment)).setText("Great tune");
        inDialog(R.id.tv_send).performClick();
        // The sent comment shows up as the list's one row.
        waitUntil("comment", () -> comments.getAdapter().getItemCount() == 1);
        idle(100);
        assertEquals("Great tune", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());

        // Closing and opening the dialog again loads the list anew, still with the one comment.
        inDialog(R.id.iv_close_comment).performClick();
        row(rv, 0).findViewById(R.id.rl_fav_comment).performClick();
        RecyclerView next = waitForDialog(R.id.rv_commentList);
        waitUntil("comments", () -> next.getAdapter() != null && next.getAdapter().getItemCount() == 1);
    }

    @Test
    public void shareSendsTheSongsNameUrlAndArtist() {
        RecyclerView rv = albumSongs(0);
        row(rv, 1).findViewById(R.id.rl_fav_share).performClick();
        // Share starts a chooser; its wrapped intent carries the text, checked only by its
        // beginning.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Song Name: Paper Planes Home\n\nSong Url: http://media.example/songs/2.mp3\n\n"
                + "Artist Name: Ivy Calder\n\n"));
    }

    @Test
    public void aNewPlaylistIsOfferedAndTakesTheSong() {
        RecyclerView rv = genreSongs(0);
        // The third English genre song goes to "Add to playlist", then to a new playlist named
        // "Road Trip".
        option(rv, 2, R.id.tv_custom_dilog_add_playlist);
        waitForDialog(R.id.tv_custom_dilog_new_playlist).performClick();
        ((EditText) waitForDialog(R.id.et_dialog_create_playlist)).setText("Road Trip");
        inDialog(R.id.btn_dialog_create_playlist).performClick();
        waitForToast("Playlist created");

        // After the toast, the existing playlists picker appears with the new playlist as its only
        // row; tapping it adds the song.
        RecyclerView picker = waitForDialog(R.id.rv_existing_playlist);
        waitUntil("playlists", () -> picker.getAdapter() != null && picker.getChildCount() == 1);
        TextView name = (TextView) picker.getChildAt(0).findViewById(R.id.tv_playlist_name_dialog);
        assertEquals("Road Trip", name.getText().toString());
        name.performClick();
        waitForToast("Song added to Road Trip");
    }

    @Test
    public void anEmptyPlaylistNameIsRefused() {
        // The first Latin single is offered a new playlist, but the name field is left empty.
        RecyclerView rv = openFromMenu(R.id.latin_single, R.id.rv_in_genre_fragment);
        option(rv, 0, R.id.tv_custom_dilog_add_playlist);
        waitForDialog(R.id.tv_custom_dilog_new_playlist).performClick();
        EditText field = waitForDialog(R.id.et_dialog_create_playlist);
        inDialog(R.id.btn_dialog_create_playlist).performClick();
        idle(500);
        // The field shows the error, the create button stays and the picker never opens.
        assertEquals("Please Enter Playlist Name", String.valueOf(field.getError()));
        assertTrue(inDialog(R.id.btn_dialog_create_playlist) != null);
        assertEquals(null, inDialog(R.id.rv_existing_playlist));
    }

    @Test
    public void aSongAddedToAnExistingPlaylistIsCountedThere() throws Exception {
        // A "Workout" playlist is posted with DEVICE_ID as u_id before the screen opens, so the
        // picker shows exactly one row.
        WebInterface.getInstance().doPostRequest("http://musicapp.example/api/playlist/new",
                "{\"u_id\":\"" + DEVICE_ID + "\",\"name\":\"Workout\"}");
        RecyclerView rv = albumSongs(0);
        option(rv, 0, R.id.tv_custom_dilog_add_playlist);
        waitForDialog(R.id.tv_custom_dilog_existing_playlist).performClick();
        RecyclerView picker = waitForDialog(R.id.rv_existing_playlist);
        waitUntil("playlists", () -> picker.getChildCount() == 1);
        picker.getChildAt(0).findViewById(R.id.tv_playlist_name_dialog).performClick();
        waitForToast("Song added to Workout");

        home.findViewById(R.id.btn_more).performClick();
        idle(500);
        // The playlists screen reuses the rv_featured_djs id; the first playlist's count reads 1.
        home.findViewById(R.id.play_list).performClick();
        idle(500);
        RecyclerView playlists = shown(R.id.rv_featured_djs);
        assertEquals("1", ((TextView) row(playlists, 0).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aFavouriteIsListedInFavourites() {
        RecyclerView rv = albumSongs(0);
        // On a song not yet a favourite, the remove_from_fav option adds it, as the toast
        // confirms.
        option(rv, 1, R.id.tv_custom_dilog_remove_from_fav);
        waitForToast("Song added to your favourites");

        home.findViewById(R.id.btn_more).performClick();
        idle(500);
        home.findViewById(R.id.favorites).performClick();
        idle(500);
        // Favourites reuse the rv_featured_djs_song id and list only the added song.
        RecyclerView favourites = shown(R.id.rv_featured_djs_song);
        assertEquals(Arrays.asList("Paper Planes Home"), texts(favourites, R.id.tv_favorite_song_anme_dj));
    }

    // ---- the queue ("Add To Queue") -------------------------------------------------------------

    /** Taps the song's row and waits until it plays and the loader has closed. */
    private void playRow(RecyclerView rv, int i) {
        // Waits for both a playing song and the closed loader, so the next tap is not taken while
        // the song loads.
        row(rv, i).findViewById(R.id.ll_main).performClick();
        waitUntil("playing", () -> MediaController.getInstance().getPlayingPojoSongForPlayer() != null
                && !BufferData.getInstance().getUniversalProgressLoader().isShowing());
        idle(100);
    }

    private String playing() {
        return MediaController.getInstance().getPlayingPojoSongForPlayer().getS_name();
    }

    private int queued() {
        // The number of songs still waiting in the queue.
        return SingletonCueClass.getInstance().getPojoCueArrayList().size();
    }

    @Test
    public void queuedSongsPlayInOrderWhenTheSongEndsThenTheListGoesOn() {
        RecyclerView rv = openFromMenu(R.id.english_singles, R.id.rv_in_genre_fragment);
        // Row 0 (City Lights After Rain) plays; row 3 (Northern Line) is queued first, then row 2
        // (Glass Harbour).
        playRow(rv, 0);
        option(rv, 3, R.id.tv_custom_dilog_add_cue);
        assertEquals("Song added successfully.", ShadowToast.getTextOfLatestToast());
        option(rv, 2, R.id.tv_custom_dilog_add_cue);
        assertEquals(2, queued());

        // Each ending plays the oldest queued song and removes it: Northern Line leaves 1, Glass
        // Harbour leaves 0.
        playToTheEnd();
        assertEquals("Northern Line", playing());
        assertEquals("Northern Line", text(home.getWindow().getDecorView(), R.id.tv_song_name));
        assertEquals(1, queued());
        playToTheEnd();
        assertEquals("Glass Harbour", playing());
        assertEquals(0, queued());
        playToTheEnd();
        // With the queue empty the list goes on after the tapped row 0, with row 1, not after the
        // last queued song.
        assertEquals("Paper Planes Home", playing());
    }

    @Test
    public void nextPlaysTheQueuedSongThenTheListGoesOn() {
        RecyclerView rv = genreSongs(2);
        // Hip Hop row 0 (Concrete Garden) plays and row 2 (Block Party Blueprint) is queued.
        playRow(rv, 0);
        option(rv, 2, R.id.tv_custom_dilog_add_cue);

        // Next takes the queued song first and empties the queue.
        home.findViewById(R.id.btn_bottom_player_next).performClick();
        idle(600);
        assertEquals("Block Party Blueprint", playing());
        assertEquals("Block Party Blueprint", text(home.getWindow().getDecorView(), R.id.tv_bottom_player_song_name));
        assertEquals(0, queued());

        // The loader must close before Next works again; it then plays row 1, Rooftop Cipher,
        // continuing from the tapped row.
        waitUntil("the loader", () -> !BufferData.getInstance().getUniversalProgressLoader().isShowing());
        home.findViewById(R.id.btn_bottom_player_next).performClick();
        idle(600);
        assertEquals("Rooftop Cipher", playing());
    }

    @Test
    public void anAlbumKeepsItsRowsWhileItsSongPlaysAndQueuesFromThem() {
        RecyclerView rv = albumSongs(2);
        // Playing a song from the album must keep the same adapter and its three rows.
        RecyclerView.Adapter<?> album = rv.getAdapter();
        playRow(rv, 0);
        idle(500);
        assertSame(album, rv.getAdapter());
        assertEquals(Arrays.asList("Northern Line", "Late Bus Home", "Rooftop Cipher"), texts(rv, R.id.tv_favorite_song_anme_dj));

        // Rooftop Cipher is queued, so the full player's Next plays it and skips Late Bus Home.
        option(rv, 2, R.id.tv_custom_dilog_add_cue);
        assertEquals(1, queued());
        home.findViewById(R.id.btn_next).performClick();
        idle(600);
        assertEquals("Rooftop Cipher", playing());
        assertEquals("Rooftop Cipher", text(home.getWindow().getDecorView(), R.id.tv_song_name));
    }
}
