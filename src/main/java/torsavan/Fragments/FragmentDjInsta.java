/*
 * Displays a web page inside a WebView, with buttons to reveal the player and to switch to the
 * social media list. The URL comes from the constructor and is loaded as soon as the view is
 * built. A second route, initRestClient, fetches a link list from the server and loads the entry
 * whose ID is "1". The isOuter flag picks the outer or inner style for the activity's shared
 * header. Every page load goes through startWebView, which must run after init has found the
 * WebView.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.CustomView.CustomHeader;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentDjInsta extends Fragment {
    private View rootView;
    private boolean isOuter = false;
    private Context context;
    private DrawerLayout drawerLayout;
    private RelativeLayout rl_fragments_header;
    private WebView webView;
    /**
     * link holds the address picked by initRestClient; url is the one given to the constructor and
     * loaded in init.
     */
    private String link, fb, url;
    RestClient restClient;
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;

    @SuppressLint("ValidFragment")
    public FragmentDjInsta(Context context, RelativeLayout rl_fragments_header, boolean isOuter,String url) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        TextView name_fragment = (TextView) rootView.findViewById(R.id.name_fragment);
        if (this.isOuter) {
            CustomHeader.setOuterFragment(getActivity(), this.rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), this.rl_fragments_header);
        }
        init();
        listner();
        return rootView;
    }

    private void init() {
        RelativeLayout inner_header = (RelativeLayout) rootView.findViewById(R.id.rl_fragments_header);
        // The layout carries its own header, which is hidden so that only the activity's header
        // shows.
        inner_header.setVisibility(View.GONE);
        Button btn_player = (Button) rootView.findViewById(R.id.btn_player);
        Button btn_menu = (Button) rootView.findViewById(R.id.btn_menu);

        btn_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls a static method on HomeActivity, so no activity reference is needed here.
                HomeActivity.visiblePlayer();
            }
        });
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to FragmentSocialMedia without a back stack entry, so Back does not
                // return to this page.
                pushInnerFragment(new FragmentSocialMedia(context,rl_fragments_header), "more", false);
            }
        });

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // Loads the constructor's URL right away; webView must already be assigned, as it is on
        // the line above.
        startWebView(url);
    }

    private void pushInnerFragment(Fragment fragment, String name, boolean isAddToBackstack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment, fragment, name);
        if (isAddToBackstack) {
            ft.addToBackStack(name);
        }
        ft.commit();
    }

    private void listner() {

    }

    /**
     * Posts an empty JSON object to the support endpoint on a background thread, then reads the
     * reply on the main thread. Only a reply with status "1" is used. Each item in data must carry
     * ID, name, link and status, and the item with ID "1" has its link stored and loaded. For a
     * reply like {"status":"1","data":[{"ID":"2",...},{"ID":"1","link":"L",...}]}, the second
     * item's L is shown.
     */
    private void initRestClient() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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
                JSONObject jsonObject = new JSONObject();
                String res = null;
                try {

                    res = WebInterface.getInstance().doPostRequest("https://api.example/musicapp/api/Pages/support", jsonObject.toString());
                    Log.i("mytag", "Response : " + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                // If the request threw, res is null and building the JSONObject fails. The empty
                // catch below absorbs that, so the page stays as it was.
                mProgressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.optJSONObject(i);
                            String ID = dataObject.getString("ID");
                            String name = dataObject.getString("name");
                            String link = dataObject.getString("link");
                            String status1 = dataObject.getString("status");

                            // When more than one item has ID "1", each is loaded in turn and the
                            // last one stays on screen.
                            if (ID.equals("1")) {
                                FragmentDjInsta.this.link = link;
                                Log.i("mytag", "Link : " + FragmentDjInsta.this.link);
                                startWebView(FragmentDjInsta.this.link);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        };

        task.execute();
    }

    /**
     * Sets a client that loads every clicked link in this same WebView instead of handing it to
     * another app. It then enables JavaScript and automatic image loading and loads the given URL.
     * Each call replaces the previous client.
     */
    private void startWebView(String url) {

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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }
}
