/*
 * Shows the "how to use" page by fetching a list of page links and loading the link of the entry
 * whose ID is "3" into a WebView. onCreateView sets up the inner header and calls init, which
 * starts an AsyncTask that posts an empty JSON object in the background. onPostExecute runs on the
 * main thread, dismisses the progress dialog, parses the status and data array, and hands the
 * matching link to startWebView. Any parse error is caught and ignored, so the page simply stays
 * blank.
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
import android.widget.RelativeLayout;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because this fragment is built only through the argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentHowUseApp extends Fragment {
    private View rootView;
    private Context context;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private WebView webView;
    RestClient restClient;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the URL of the last entry with ID "3" that onPostExecute found.
     */
    private String link;
    private RelativeLayout rl_fragments_header;

    @SuppressLint("ValidFragment")
    public FragmentHowUseApp(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        init();
        listner();
        return rootView;
    }

    private void init() {
        // The task starts before webView is assigned, but onPostExecute is queued on the main
        // thread and so can't run until init has returned and webView is set.
        initRestClient();
        webView = (WebView) rootView.findViewById(R.id.webView);
    }


    /*
    * call api
    * */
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
            protected String doInBackground(Void... voids) {
                // If the request throws, result stays null, new JSONObject(s) throws in
                // onPostExecute, and the empty catch means nothing is loaded.
                String result = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    result = WebInterface.getInstance().doPostRequest("https://music.example/app/api/Pages/how", jsonObject.toString());
                    Log.i("mytag", "Response : " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog closes before parsing, so it goes away even when the response can't
                // be parsed.
                mProgressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // status is compared as the string "1"; any other value skips the array and
                    // nothing is loaded.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an entry that isn't an object, and
                            // the getString calls then throw into the catch, which stops the loop.
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            String id = jsonObject1.getString("ID");
                            String name = jsonObject1.getString("name");
                            String links = jsonObject1.getString("link");
                            String status1 = jsonObject1.getString("status");
                            // Every entry with ID "3" calls startWebView, so if there are several,
                            // the last one's link is the one left loading.
                            if (id.equals("3")) {
                                link = links;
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

    private void listner() {

    }

    private void startWebView(String link) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled so that the loaded page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
