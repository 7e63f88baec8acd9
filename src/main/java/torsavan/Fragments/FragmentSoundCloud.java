/*
 * Shows the SoundCloud page in a WebView. The page comes from the link that FragmentSocialMedia
 * saved under the preference key "sound". The shared header is styled as outer or inner depending
 * on the constructor flag, and two buttons either reveal the player through HomeActivity or swap
 * back to the social-media menu. initRestClient can instead fetch a page list by POST and load the
 * entry whose ID is "1" into the same WebView.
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
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the constructor takes arguments and there is no
 * empty one.
 */
@SuppressLint("ValidFragment")
public class FragmentSoundCloud extends Fragment {

    private View rootView;
    private Context context;
    private WebView webView;
    private RelativeLayout rl_fragments_header;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private String fb, link, title_sound;
    private ProgressDialog mProgressDialog;
    /**
     * Chooses between the outer and inner header styles in onCreateView.
     */
    private boolean isOuter =false;
    RestClient restClient;

    @SuppressLint("ValidFragment")
    public FragmentSoundCloud(Context context, RelativeLayout rl_fragments_header, boolean outer,String title_sound) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = outer;
        this.title_sound = title_sound;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // The header title is set before the style is applied.
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        name_fragment.setText("Sound Cloud");
        if (isOuter){
            CustomHeader.setOuterFragment(getActivity(),rl_fragments_header);
        }else{
            CustomHeader.setInnerFragment(getActivity(),rl_fragments_header);
        }
        // init loads the page, so the WebView is ready by the time the view is returned.
        init();
        listner();
        return rootView;
    }

    private void init() {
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
            public void onClick(View v) {
                // The menu is rebuilt through the header-only constructor and not added to the
                // back stack, so Back does not return to this page.
                pushInnerFragment(new FragmentSocialMedia(context,rl_fragments_header), "more",false);
            }
        });
        TextView tv_title = (TextView)rootView.findViewById(R.id.tv_title);
        tv_title.setText("Sound Cloud");
        webView = (WebView)rootView.findViewById(R.id.webView);
        // The stored link exists only after FragmentSocialMedia has fetched it; before that the
        // default argument is what gets loaded.
        Log.i("mytag","Link : "+Prefs.getPrefInstance().getValue(context,"sound",""));
        startWebView(Prefs.getPrefInstance().getValue(context,"sound",""));
    }

    private void listner() {
    }

    /**
     * Keeps the current back stack. A plain commit throws IllegalStateException if it is called
     * after the activity has saved its state.
     */
    private void pushInnerFragment(Fragment fragment, String titleBar, boolean addToBackStack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment, fragment, titleBar);
        if (addToBackStack){
            ft.addToBackStack(titleBar);
        }
        ft.commit();

    }
    /**
     * POSTs an empty JSON object off the UI thread. A failure is only logged and returns null,
     * which then throws during parsing and is swallowed, so the WebView keeps its current page.
     */
    private void initRestClient() {
        AsyncTask<Void, Void, String> executor = new AsyncTask<Void, Void, String>() {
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
                JSONObject obj = new JSONObject();
                String finalResponse = null;
                try {
                    finalResponse = WebInterface.getInstance().doPostRequest("https://app.example/api/Pages/support", obj.toString());
                    Log.i("mytag", "Response : "+finalResponse);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.i("mytag"," Final Response : "+finalResponse);
                return finalResponse;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "status" key, or any entry without ID, name, link or status,
                    // throws and ends parsing of the whole list.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = jsonArray.optJSONObject(i);
                            String ID = subObject.getString("ID");
                            String name = subObject.getString("name");
                            String link1 = subObject.getString("link");
                            String status = subObject.getString("status");
                            // Only the entry with ID "1" is used; its link replaces the link field
                            // and is loaded at once.
                            if (ID.equals("1")){
                                link = link1;
                                Log.i("mytag", "Link : " + link);
                                startWebView(link);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        executor.execute();
    }

    /**
     * Each call installs a new WebViewClient and re-applies the settings before loading. Links
     * clicked inside the page load in this same WebView, because the client loads the URL itself
     * and returns true.
     */
    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            private ProgressDialog progressDialog;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled so that script-driven pages can run in the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
