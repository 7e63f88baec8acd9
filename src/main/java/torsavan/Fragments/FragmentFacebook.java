/*
 * Shows a web page in a WebView, reading its address from the stored preference named by linkKey
 * and titling both the activity's shared header and the layout's own title with page. onCreateView
 * first sets up the shared header: the name is shown, the logo is hidden, and the outer or inner
 * style is chosen by isOuter. Then init wires the player and menu buttons and hands the stored
 * link to startWebView. The constructor fields must be set before the view is created, because
 * onCreateView reads the header and context directly.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.CustomView.CustomHeader;
import torsavan.utility.Prefs;

/**
 * The Facebook page in a WebView. Its link is the "fb" preference that FragmentSocialMedia stores.
 * FragmentTwitter is the same screen on another page and preference.
 */
@SuppressLint("ValidFragment")
public class FragmentFacebook extends Fragment {
    private View rootView;
    private WebView webView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    /**
     * When true, the shared header gets CustomHeader.setOuterFragment; otherwise it gets
     * setInnerFragment.
     */
    private boolean isOuter = false;
    private String title_fb;
    /**
     * Protected, so a subclass can change both the title shown in the headers and the preference
     * key the link is read from.
     */
    protected String page = "Facebook";
    protected String linkKey = "fb";

    @SuppressLint("ValidFragment")
    public FragmentFacebook(Context context, RelativeLayout rl_fragments_header, boolean isOuter, String title_fb) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.title_fb = title_fb;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        TextView tv_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_header.setVisibility(View.VISIBLE);
        tv_header.setText(page);

        ImageView img_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        img_logo.setVisibility(View.GONE);
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);

        init();
        listner();
        return rootView;
    }

    private void init() {
        ((Button) rootView.findViewById(R.id.btn_player)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.visiblePlayer();
            }
        });
        ((Button) rootView.findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps this screen for the social media list without a back-stack entry, because
                // isReplace is false here, so Back does not return to this page.
                pushInnerFragment(new FragmentSocialMedia(context, rl_fragments_header), "more", false);
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(page);

        webView = (WebView) rootView.findViewById(R.id.webView);
        Log.i("mytag", "Link : " + Prefs.getPrefInstance().getValue(context, linkKey, ""));
        // When the preference was never stored, getValue returns the default given here, and that
        // is what the WebView is asked to load.
        startWebView(Prefs.getPrefInstance().getValue(context, linkKey, ""));
    }

    /**
     * Replaces whatever occupies the R.id.fragment container and tags the new fragment with the
     * given name; only when isReplace is true is the change added to the back stack.
     */
    private void pushInnerFragment(Fragment fragment, String BcakstackName, boolean isReplace) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, BcakstackName);
        if (isReplace == true) {
            ft.addToBackStack(BcakstackName);
        }
        ft.commit();
    }

    private void startWebView(String url) {
        // Links followed inside the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript runs for the loaded page and for every link followed from it, since those
        // load in this same WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    private void listner() {

    }
}
