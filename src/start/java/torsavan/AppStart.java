/*
 * Launches the app under Robolectric through AppHarness and waits until the home screen's pager
 * has an adapter. It then prints the player's song, elapsed times, seek-bar percentage, control
 * states and player visibility. Last, it draws the window's decor view into a bitmap and saves it
 * as home.png. launchApp must come first, since every read below uses the activity it returns.
 */
package torsavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsavan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import torsavan.Activites.HomeActivity;

/**
 * The start: the app on Robolectric as on a phone. The backend stand-in serves it, the splash
 * screen opens the home screen, and what the home screen shows is printed and drawn to a PNG.
 * Run: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        HomeActivity home = launchApp();
        // waitUntil keeps running the main looper while background requests finish, and it fails
        // after 15 seconds if no adapter appears.
        waitUntil("the home slider", () -> ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);

        System.out.println("== Home screen ==");
        System.out.println("song:            " + text(home, R.id.tv_song_name));
        System.out.println("elapsed:         " + text(home, R.id.tv_current_duration)
                + " (mini player " + text(home, R.id.tv_current_duration_botm) + ")");
        System.out.println("seek bar:        " + ((SeekBar) home.findViewById(R.id.sb_player)).getProgress() + "%");
        int[] controls = {R.id.iv_play_pause, R.id.btn_repeat, R.id.btn_shuffle, R.id.offradio, R.id.btn_menu};
        for (int id : controls) {
            // %-17s pads the resource entry name plus its colon to 17 characters, so the on/off
            // column lines up with the labels above. isSelected is read as the control's on state.
            System.out.println(String.format("%-17s%s", home.getResources().getResourceEntryName(id) + ":",
                    home.findViewById(id).isSelected() ? "on" : "off"));
        }
        System.out.println("player shown:    " + (home.findViewById(R.id.rl_player_mt).getVisibility() == View.VISIBLE));

        View screen = home.getWindow().getDecorView();
        // Sized to the laid-out window, so draw renders the whole view tree into it; ARGB_8888
        // keeps full colour for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The screenshot.dir system property, when set, replaces the target/screenshots default.
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "home.png");
        // Creates any missing folders; the result is ignored because an existing folder also
        // returns false.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:      " + png.getAbsolutePath());
    }

    /**
     * Casts to TextView, so the id must name a TextView in the home layout.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
