package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The Twitter page in a WebView. Its link is the "twit" preference that FragmentSocialMedia stores.
 */
@SuppressLint("ValidFragment")
public class FragmentTwitter extends FragmentFacebook {

    @SuppressLint("ValidFragment")
    public FragmentTwitter(Context context, RelativeLayout rl_fragments_header, boolean isOuter, String title_twit) {
        super(context, rl_fragments_header, isOuter, title_twit);
        page = "Twitter";
        linkKey = "twit";
    }
}
