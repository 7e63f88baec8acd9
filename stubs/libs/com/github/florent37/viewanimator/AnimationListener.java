/*
 * Stand-in for com.github.florent37:viewanimator (not served here): the listener type of
 * ViewAnimator, with the one callback the app overrides.
 */
package com.github.florent37.viewanimator;

public class AnimationListener {

    public interface Stop {
        void onStop();
    }
}
