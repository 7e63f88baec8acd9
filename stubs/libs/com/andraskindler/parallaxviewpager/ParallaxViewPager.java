/*
 * Stand-in for com.andraskindler:parallaxviewpager (not served here). The app only declares a
 * field of this type, so it is an empty ViewPager.
 */
package com.andraskindler.parallaxviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ParallaxViewPager extends ViewPager {

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
