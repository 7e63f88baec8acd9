/*
 * Shows a web page inside the app's shared header frame. The page address comes from preferences
 * under the key "youtube" and opens in an embedded WebView. onCreateView inflates the layout and
 * puts the activity-owned header into outer or inner mode. It then calls init, which relabels that
 * header, finds the WebView and hands the stored address to startWebView. startWebView installs a
 * client that keeps link navigations inside the same view, turns on images and JavaScript, and
 * starts the load.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentYoutube extends Fragment {
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    /**
     * Header bar owned by the hosting activity. This fragment only changes its title and logo, and
     * nothing here restores them when the fragment goes away.
     */
    private RelativeLayout rl_fragments_header;
    private String link;
    private String fb;
    private WebView webView;
    RestClient restClient;
    private String title_you;
    /**
     * Chooses between the outer and inner header modes in onCreateView. It is false unless the
     * constructor passes true.
     */
    private boolean isOuter = false;
    private View rootView;

    /**
     * Only stores the context used for preference lookups, the shared header to relabel, the
     * header mode and a title string. No view work happens until onCreateView.
     */
    @SuppressLint("ValidFragment")
    public FragmentYoutube(Context context, RelativeLayout rl_fragments_header, boolean isOuter,String title_you) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.title_you = title_you;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must be kept in rootView before init runs, because init looks up the
        // WebView inside it.
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        // The header mode is applied first. init then changes the title and logo on that same
        // header.
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        init();
        listner();
        return rootView;
    }


    private void init() {

        // The title and logo are looked up through the shared header rather than rootView, because
        // they live in the activity's bar, not in this fragment's layout.
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText("Youtube");
        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webView);

        // The address is read from the "youtube" preference, with a default when nothing is
        // stored. The same value is logged here and then loaded on the next line.
        Log.i("mytag", "Link : " + Prefs.getPrefInstance().getValue(context, "youtube", ""));
            startWebView(Prefs.getPrefInstance().getValue(context, "youtube", ""));

    }


    private void listner() {

    }

    private void initRestClient() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                JSONObject object = null;

                try {
                    object = new JSONObject();


                    response = WebInterface.getInstance().doPostRequest("https://backend.example/musicapp/api/Pages/support", object.toString());
                    Log.i("mytag", "Response : " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i("mytag", " Final Response : " + response);

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            String s_id = jsonObject.getString("ID");
                            jsonObject.getString("name");
                            String s_link = jsonObject.getString("link");
                            jsonObject.getString("status");
                            if (s_id.equals("1"))
                            {
                                link = s_link;
                                Log.i("mytag", "Link : " + link);
                                startWebView(link);
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    /**
     * Precondition: init must already have assigned webView, otherwise the first call on it fails.
     * Each call installs a fresh client and applies the settings again before loading url.
     */
    private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
            //Without this method, links would open in an external browser instead of the webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The requested URL is loaded into the same view. Returning true tells the WebView
                // that this client has handled the navigation, so it does not handle it itself.
                view.loadUrl(url);
                return true;
            }



        });

        //Set web view settings
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Settings are applied before loadUrl below, so the page that is about to load already has
        // scripts and automatic image loading enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        //Load url in webview
        webView.loadUrl(url);


    }
}
