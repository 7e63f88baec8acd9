/*
 * Plays one video by loading its link in a WebView, with the video's name shown in the shared
 * header. The constructor supplies the name, the link and the header style. onCreateView styles
 * the header and calls init, which fills in the title, hides the layout's own header and starts
 * the WebView.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;

/**
 * One video of the video list: the header shows the video's name and the WebView plays its link.
 */
@SuppressLint("ValidFragment")
public class FragmentSingleVideoscreen extends Fragment {
    private Context context;
    private RelativeLayout rl_fragments_header;
    /**
     * When true, the header gets CustomHeader's outer styling; otherwise it gets the inner one.
     */
    private boolean isOuter = false;
    private String name;
    /**
     * Handed to the WebView exactly as given, with no check on its form.
     */
    private String link;
    private WebView webView;
    private View rootView;

    @SuppressLint("ValidFragment")
    public FragmentSingleVideoscreen(Context context, RelativeLayout rl_fragments_header, boolean isOuter, String name, String link) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.name = name;
        this.link = link;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same WebView layout as the other web screens; its built-in header is hidden in
        // init.
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        init();
        return rootView;
    }

    private void init() {

        // Made visible here because this screen relies on the shared header for its title.
        rl_fragments_header.setVisibility(View.VISIBLE);
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText(name);
        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);
        // The activity's header carries the title, so the layout's own header is not shown.
        RelativeLayout inner_header = (RelativeLayout) rootView.findViewById(R.id.rl_fragments_header);
        inner_header.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webView);
        startWebView(link);
    }

    private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {
            //Without this method, links would open in an external browser instead of the webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //Set web view settings
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript runs for the loaded page and for every link followed from it, since those
        // load in this same WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        //Load url in webview
        webView.loadUrl(url);
    }
}
