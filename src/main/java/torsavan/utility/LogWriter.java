/*
 * Static wrappers that pass a tag and message straight to Android's debug and info logs.
 */
package torsavan.utility;

import android.util.Log;

public class LogWriter
{
    public static  void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
