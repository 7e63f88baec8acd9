package torsavan;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import torsavan.Activites.HomeActivity;
import torsavan.Manager.MediaController;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.BufferData;

/** What the player and radio tests do on the home screen, as a user's fingers would. */
public abstract class HomeScreenCase extends AppHarness {

    protected static final MediaController ENGINE = MediaController.getInstance();

    protected static PojoSongForPlayer song() {
        return ENGINE.getPlayingPojoSongForPlayer();
    }

    protected static ProgressDialog loader() {
        return BufferData.getInstance().getUniversalProgressLoader();
    }

    /** Taps a play button with nothing loaded and waits until the first song plays. */
    protected void play(HomeActivity home, int button) {
        click(home, button);
        waitUntil("the first song", () -> song() != null && !loader().isShowing());
    }

    /** The server can no longer be reached, as when the network drops: requests fail. */
    protected static void serverDown() {
        System.setProperty("https.proxyPort", "1");
    }

    protected static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
    }

    protected static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Scrolls a list to the row and taps it. */
    protected void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle(100);
    }

    protected static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
