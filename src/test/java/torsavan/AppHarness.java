package torsavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import torsavan.Activites.HomeActivity;
import torsavan.Activites.SplashActivity;
import torsavan.Manager.MediaController;
import torsavan.Manager.MusicPreferance;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.BufferData;

/**
 * Runs the app as a device would: the backend stand-in answers every request through the JVM's
 * proxy settings, the media player knows the catalogue's media, and the device has an id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    protected static Backend backend;
    protected Application app;
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();
    /** The app's AsyncTasks run here one at a time, as on a device; the count is those not yet done. */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger tasksRunning = new AtomicInteger();

    @Before
    public void startDevice() {
        app = RuntimeEnvironment.getApplication();
        if (backend == null) {
            backend = Backend.start(0);
        }
        backend.reset();
        backend.useAsProxy();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasksRunning.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasksRunning.decrementAndGet();
                }
            });
        });
        for (Map.Entry<String, Integer> media : backend.mediaDurations().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getKey()),
                    new ShadowMediaPlayer.MediaInfo(media.getValue(), 0));
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopPlayers() {
        for (ActivityController<HomeActivity> controller : homes) {
            controller.pause().stop().destroy();
        }
        MediaController.getInstance().cleanupPlayer(app, false, false);
        MusicPreferance.playingPojoSongForPlayer = null;
        MusicPreferance.saveLastSong(app, null);
        MusicPreferance.playlist.clear();
        MusicPreferance.shuffledPlaylist.clear();
        MediaPlayer radio = BufferData.getInstance().getAudioplayer();
        if (radio != null) {
            radio.release();
            BufferData.getInstance().setAudioplayer(null);
        }
    }

    /** The splash screen, then the home screen its timer opens. */
    protected HomeActivity launchApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(4000);
        Intent home = shadowOf(splash).getNextStartedActivity();
        return startHome(Robolectric.buildActivity(HomeActivity.class, home));
    }

    protected HomeActivity startHome(ActivityController<HomeActivity> controller) {
        homes.add(controller);
        HomeActivity home = controller.setup().get();
        idle(500);
        awaitStartRequests();
        return home;
    }

    /** The home screen rebuilt from its saved state, as after a rotation or a restore. */
    protected HomeActivity recreateHome() {
        HomeActivity home = homes.get(homes.size() - 1).recreate().get();
        idle(500);
        awaitStartRequests();
        return home;
    }

    /**
     * Lets the requests that the home screen sends at its start answer, so that a late answer never
     * reaches the listener of the screen that a test opens next.
     */
    private void awaitStartRequests() {
        waitUntil("the start's requests", () -> tasksRunning.get() == 0);
        idle(10);
    }

    /** The home screen destroyed, as when the system closes it. */
    protected void destroyHome() {
        homes.remove(homes.size() - 1).pause().stop().destroy();
    }

    /** The row at this position of a list, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Seeks to 1.5 s before the end of the playing song and lets it end. */
    protected void playToTheEnd() {
        PojoSongForPlayer song = MediaController.getInstance().getPlayingPojoSongForPlayer();
        MediaController.getInstance().seekToProgress(song, 1 - 1500f / Long.parseLong(song.getS_duration()));
        idle(2500);
    }

    /** Lets the main thread run for the given time of the device's clock. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread, while requests finish in the background, until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
