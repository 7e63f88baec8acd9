/*
 * Groups stateless helpers behind one lazily created instance: debug logging under TAG, short
 * toasts, Glide image loading, conversion between time text and milliseconds, and connectivity and
 * email checks.
 */
package torsavan.utility;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torsavan.R;

/**
 * Small shared helpers: debug log, toasts, image loading, time conversions and checks.
 */
public class Utils {

    private static final String TAG = "mytag";
    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void d(String message) {
        Log.d(TAG, message);
    }

    public void toast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void loadGlide(Context context, ImageView imageView, String url) {
        // The same drawable is shown while the image loads and again if loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.sl).error(R.drawable.sl).into(imageView);
    }

    /**
     * "HH:MM:SS", "MM:SS" or "SS" to milliseconds; 0 when the text is not a time.
     */
    public long strToMilli(String time) {
        long seconds = 0;
        try {
            // Each colon-separated part shifts the running total one base-60 place. For "01:02:03"
            // the total goes 1, then 1*60+2=62, then 62*60+3=3723 seconds, which is returned as
            // 3723000 ms.
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (Exception e) {
            // A null time, an empty string, an empty part as in "1::2" or a non-number as in
            // "1:ab" all end here and give 0.
            return 0;
        }
        return seconds * 1000;
    }

    /**
     * Milliseconds to "HH:MM:SS".
     */
    public String milliToString(long milli) {
        // Integer division drops the partial second, so 3723999 ms becomes 3723 s and prints
        // "01:02:03". Hours have no cap, so 100 hours prints "100:00:00".
        long seconds = milli / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public boolean isConnectivity(Context context) {
        return CheckNetwork.isInternetAvailable(context);
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
