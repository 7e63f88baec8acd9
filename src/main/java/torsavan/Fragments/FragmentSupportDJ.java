/*
 * Shows the support page in a WebView once its address has been fetched from the server.
 * onCreateView titles the shared header and hides the layout's own header; then init binds the
 * WebView and, when online, initRestClient posts an empty JSON object on a background thread. In
 * onPostExecute, the entries of data are scanned and the link of each entry whose ID is "1" is
 * loaded. The page therefore stays blank until that response arrives, and stays blank if no entry
 * matches.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The support page: asks Pages/support for its links and shows the one with ID "1" in a WebView.
 */
@SuppressLint("ValidFragment")
public class FragmentSupportDJ extends Fragment {
    private View rootView;
    private Context context;
    private WebView webView;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last link loaded from an entry with ID "1"; it is written only in onPostExecute.
     */
    private String link;
    private RelativeLayout rl_fragments_header;

    @SuppressLint("ValidFragment")
    public FragmentSupportDJ(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        rl_fragments_header.setVisibility(View.VISIBLE);
        // The activity's header carries the title, so the layout's own header is not shown.
        rootView.findViewById(R.id.rl_fragments_header).setVisibility(View.GONE);
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText("Support");
        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);
        init();
        listner();
        return rootView;
    }

    private void init() {
        // Bound before the request starts, so that onPostExecute has a WebView to load into.
        webView = (WebView) rootView.findViewById(R.id.webView);
        if (CheckNetwork.isInternetAvailable(context)) {
            initRestClient();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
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
                String result = null;
                // The body is an empty object; no parameters are sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    // If this throws, result stays null, and onPostExecute then fails to parse it.
                    result = WebInterface.getInstance().doPostRequest("https://app.example/api/Pages/support", jsonObject.toString());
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
                // Dismissed before parsing, so the dialog closes whatever the outcome.
                mProgressDialog.dismiss();
                try {
                    // A null response throws here; the catch leaves the WebView empty and shows no
                    // message.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            // ID is compared as a string, and getString turns a numeric 1 into
                            // "1", so it matches either way. All four keys must be present,
                            // because a missing one throws and stops the scan.
                            String id = jsonObject1.getString("ID").toString();
                            String name = jsonObject1.getString("name").toString();
                            String links = jsonObject1.getString("link").toString();
                            String status1 = jsonObject1.getString("status").toString();
                            // Each match calls startWebView again, so with several matching
                            // entries the last loadUrl is the one that remains.
                            if (id.equals("1")) {
                                link = links;
                                Log.i("mytag", "Link : " + link);
                                startWebView(link);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void listner() {

    }

    /**
     * Sets the WebViewClient and the settings again on every call, then loads the given address.
     */
    private void startWebView(String link) {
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
        // JavaScript runs for the support page and for every link followed from it, since those
        // load in this same WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }
}
