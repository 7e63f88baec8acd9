/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a plain view for the banner.
 * There is no ad server, so loadAd reports, on the main thread, that no ad could be loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3: no fill
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
