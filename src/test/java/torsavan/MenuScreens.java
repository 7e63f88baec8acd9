package torsavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.torsavan.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import torsavan.Activites.HomeActivity;

/** The home screen, and what the menus' screens show in the activity's fragment area. */
abstract class MenuScreens extends AppHarness {

    protected HomeActivity home;

    @Before
    public void openHome() {
        home = launchApp();
    }

    protected void click(int id) {
        inScreen(id).performClick();
        idle(20);
    }

    protected Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T inScreen(int id) {
        return (T) shown().getView().findViewById(id);
    }

    protected String title() {
        return text(home.findViewById(R.id.rl_fragments_header), R.id.name_fragment);
    }

    /** The address the screen's WebView was last told to load. */
    protected String pageUrl() {
        return shadowOf((WebView) inScreen(R.id.webView)).getLastLoadedUrl();
    }

    /** Waits for the list's rows to come and checks how many there are. */
    protected RecyclerView rows(int listId, int count) {
        RecyclerView list = inScreen(listId);
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** Waits until the screen's loading dialog has closed. */
    protected void waitForLoad() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("loaded", () -> !loading.isShowing());
    }
}
