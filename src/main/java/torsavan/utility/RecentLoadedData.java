/*
 * Keeps one Bundle in a lazily created shared instance so that data loaded in one place can be
 * read elsewhere; getBundle returns null until setBundle has run.
 */
package torsavan.utility;

import android.os.Bundle;

public class RecentLoadedData
{
    private static RecentLoadedData ourInstance;
    private Bundle                  bundle;

    public static RecentLoadedData getInstance()
    {
        if (ourInstance == null) {
            ourInstance = new RecentLoadedData();
        }
        return ourInstance;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
