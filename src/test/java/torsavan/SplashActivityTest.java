/*
 * Checks that starting the app registers this device with the backend and ends on the home screen,
 * with the player view shown and laid out.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torsavan.R;

import org.junit.Test;

import torsavan.Activites.HomeActivity;

public class SplashActivityTest extends AppHarness {

    @Test
    public void splashRegistersTheDeviceAndOpensTheHomeScreen() {
        HomeActivity home = launchApp();

        waitUntil("add_user", () -> backend.users().contains(DEVICE_ID));
        View player = home.findViewById(R.id.rl_player_mt);
        assertEquals(View.VISIBLE, player.getVisibility());
        // A positive height shows that layout has run, not just that the view's visibility flag
        // was set.
        assertTrue(player.getHeight() > 0);
    }
}
