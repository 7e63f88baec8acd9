/*
 * Shows an Instagram page in a WebView under a header bar that the host screen owns and passes in.
 * onCreateView inflates the layout, titles the shared header and hides its logo, and applies the
 * outer or inner header style. It then calls init, which wires the player and menu buttons and
 * loads the link stored in preferences under "insta". The menu button swaps in the social media
 * fragment in the same container. A second loader can instead post to a support endpoint off the
 * main thread and load the link of the entry whose ID is "1".
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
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
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment receives its inputs through a non-default constructor rather than an arguments
 * Bundle, so this lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class FragmentInstagram extends Fragment {
    RestClient restClient;
    private View rootView;
    private WebView webView;
    private Context context;
    private Toolbar toolbar;
    /**
     * Set only by the support-endpoint loader, when it finds the entry with ID "1".
     */
    private String link;
    private String fb;
    private RelativeLayout rl_fragments_header;
    private ProgressDialog mProgressDialog;
    private DrawerLayout drawerLayout;
    private boolean isOuter=false;
    private String title_insta;


    /**
     * The context and header view are kept as given, so both must be valid before onCreateView
     * runs.
     */
    @SuppressLint("ValidFragment")
    public FragmentInstagram(Context context, RelativeLayout rl_fragments_header, boolean isOuter,String title_insta) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter=isOuter;
        this.title_insta = title_insta;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

       // The header belongs to the host, and this fragment changes its title and logo without
       // restoring them.
       TextView tv_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_header.setVisibility(View.VISIBLE);
        tv_header.setText("Instagram");

       ImageView img_logo=(ImageView)rl_fragments_header.findViewById(R.id.logo);
        img_logo.setVisibility(View.GONE);
        // True selects CustomHeader's outer style; false selects the inner one.
        if(isOuter) {
            CustomHeader.setOuterFragment(getActivity(),rl_fragments_header);
        }else
            CustomHeader.setInnerFragment(getActivity(),rl_fragments_header);


        // init must follow inflation because it looks up the buttons and the WebView inside
        // rootView.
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
                // Passes false, so the social media fragment replaces this one with no back stack
                // entry.
                pushInnerFragment(new FragmentSocialMedia(context, rl_fragments_header),"more",false);
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("Instagram");

        webView = (WebView) rootView.findViewById(R.id.webView);
        // Reads the "insta" preference with an empty default, so with nothing stored the WebView
        // is given an empty string to load.
        Log.i("mytag","Link : "+Prefs.getPrefInstance().getValue(context, "insta", ""));
        startWebView(Prefs.getPrefInstance().getValue(context, "insta", ""));
    }
    /**
     * Replaces whatever is in R.id.fragment, and adds a back stack entry only when
     * isAddToBackstack is true.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isAddToBackstack) {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment,fragment,tag);
        if (isAddToBackstack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }
    private void initRestClient() {
        // onPreExecute and onPostExecute run on the UI thread around the request, which
        // doInBackground performs on a worker thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                // Back can dismiss the dialog, but the request still completes and onPostExecute
                // still runs.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... urls) {
                // The request body is an empty JSON object, serialized as "{}".
                JSONObject j = new JSONObject();
                String str = null;
                try {
                    str = WebInterface.getInstance().doPostRequest("https://api.example/app/api/Pages/support", j.toString());
                    Log.i("mytag", "Response : " + str);
                } catch (Exception nex) {
                    nex.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + str);
                return str;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();


                try {
                    JSONObject json = new JSONObject(result);
                    // Only status "1" is handled; any other status leaves the WebView unchanged.
                    if (json.getString("status").equals("1")) {
                        JSONArray jsonArray = json.getJSONArray("data");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject arrayobjectdata = jsonArray.optJSONObject(i);

                            // getString throws when a key is missing, which ends the loop through
                            // the catch below.
                            String id = arrayobjectdata.getString("ID");
                            String name = arrayobjectdata.getString("name");
                            String link = arrayobjectdata.getString("link");
                            String status = arrayobjectdata.getString("status");


                            // For data [{ID "1"}, {ID "2"}], only the first entry's link is
                            // loaded; if several entries have ID "1", each one loads in turn and
                            // the last one stays.
                            if (id.equals("1")) {
                                FragmentInstagram.this.link = link;
                                Log.i("mytag","Link : "+link);
                                startWebView(link);
                            }


                        }

                    }
                } catch (Exception nex) {

                }
            }

        }.execute();
    }

    private void startWebView(String url) {
        // Returning true after view.loadUrl keeps followed links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient() {

            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript stays on for every page this view loads, including links followed from the
        // first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * Called from onCreateView after init; its body is empty.
     */
    private void listner() {

    }
}
