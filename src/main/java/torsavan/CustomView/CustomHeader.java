package torsavan.CustomView;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

/**
 * Marks the shared header with the kind of screen shown under it. HomeActivity.onBackPressed
 * reads the tag: Back on an "Outer" screen shows the player, on an "Inner" one it goes back.
 */
public class CustomHeader {

    public static void setOuterFragment(FragmentActivity activity, RelativeLayout header) {
        header.setTag("Outer");
    }

    public static void setInnerFragment(FragmentActivity activity, RelativeLayout header) {
        header.setTag("Inner");
    }
}
