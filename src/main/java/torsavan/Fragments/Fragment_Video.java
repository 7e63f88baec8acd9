/*
 * Lists videos fetched from the backend and offers a button that swaps the screen to another
 * fragment. onCreateView inflates the layout and sets the shared header to inner mode, titled
 * "Videos" in the bundled font. init then sets up the RecyclerView and starts getdata only when
 * CheckNetwork reports a connection. getdata downloads JSON on a background thread, turns each
 * entry into a PojoVideoMovies in mdata, and binds an AdapterVideoMovies. listner hooks the player
 * button to pushFragment, which clears the back stack and replaces the content container.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterVideoMovies;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.PojoVideoMovies;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment_Video extends Fragment {
    private View rootView;
    private boolean isFragmentLoaded = false;
    private Context context;
    /**
     * Activity-owned header. onCreateView and onDetach both set it visible, so leaving this
     * fragment also leaves the header shown.
     */
    private RelativeLayout rl_fragments_header;
    private AdapterVideoMovies adapterVideoMovies;
    FragmentManager fm;
    private ProgressDialog mProgressDialog;
    private String link;
    /**
     * Rows given to the adapter. getdata replaces this with a fresh list before each load, so a
     * repeated call does not append duplicates.
     */
    private ArrayList<PojoVideoMovies> mdata = new ArrayList<>();
    private WebView webView;
    private RecyclerView rv_video_list;
    private Button btn_player;
    private TextView tv_video_title,tv_third_header_title;

    @SuppressLint("ValidFragment")
    public Fragment_Video(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_video_new, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        rl_fragments_header.setVisibility(View.VISIBLE);
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        name_fragment.setVisibility(View.VISIBLE);
        // The typeface is loaded from assets each time the view is created. If the font file is
        // missing, createFromAsset throws here.
        name_fragment.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font.ttf"));
        name_fragment.setText("Videos");
        logo.setVisibility(View.GONE);

        init();
        listner();

        return rootView;
    }


    private void init() {
        rv_video_list = (RecyclerView) rootView.findViewById(R.id.rv_video_list);
        // A fixed size lets RecyclerView skip remeasuring itself when items change. The cast below
        // relies on the default item animator being a SimpleItemAnimator; turning off change
        // animations stops the crossfade when a row is rebound.
        rv_video_list.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_video_list.getItemAnimator()).setSupportsChangeAnimations(false);
        tv_video_title = (TextView) rootView.findViewById(R.id.tv_video_title);
        tv_third_header_title = (TextView) rootView.findViewById(R.id.tv_third_header_title);
        btn_player = (Button) rootView.findViewById(R.id.btn_player);
        rv_video_list.setLayoutManager(new LinearLayoutManager(context));

        // Without a connection only a toast appears and the list stays empty. Nothing retries the
        // load later.
        if (CheckNetwork.isInternetAvailable(context)) {
            getdata();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void listner() {

        btn_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing false keeps the new fragment off the back stack. pushFragment also
                // clears the existing stack, so Back does not return to this screen.
                pushFragment(new FragmentMoreNew(context, rl_fragments_header), "VIDEO", false);
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        rl_fragments_header.setVisibility(View.VISIBLE);

    }




    private void getdata() {
        mdata = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the main thread before the request starts.
                // setCancelable(true) lets Back close it, but the request keeps running and still
                // binds the list when it finishes.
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

                try {


                    // This runs off the main thread. Any exception is printed and leaves response
                    // null, and onPostExecute then cannot parse it.
                    response = WebInterface.getInstance().doGet("https://backend.example/musicapp/api/videos");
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
                // The dialog is dismissed before any parsing, so it closes whether the parse
                // succeeds or fails.
                mProgressDialog.dismiss();
                try {
                    // A null or non-JSON result makes this constructor throw. The empty catch
                    // below absorbs that, so a failed load shows no rows instead of crashing.
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");

                    // Only a status of "1" counts as success. Any other value leaves the list
                    // unbound.
                    if (status.equals("1")) {

                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an element that is not an object, and
                            // the next getString then throws. A missing key also throws and ends
                            // the loop. Because the adapter is set only after the loop, no rows
                            // are shown at all in either case.
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            String name = jsonObject.getString("name");
                            String image = jsonObject.getString("image");
                            String video_link = jsonObject.getString("video_link");
                            String date = jsonObject.getString("date");

                            // The constructor takes name, link, image and date in that order,
                            // which differs from the order the fields are read above.
                            PojoVideoMovies pojoVideoMovies = new PojoVideoMovies(name,video_link,image,date);
                            mdata.add(pojoVideoMovies);

                        }


                        // A new adapter is built over the whole list once parsing is complete. It
                        // also receives the fragment manager and the shared header.
                        adapterVideoMovies = new AdapterVideoMovies(context, mdata, getFragmentManager(), rl_fragments_header);
                        rv_video_list.setAdapter(adapterVideoMovies);
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }


    /**
     * Marks isFragmentLoaded and puts fragment, under tag, into the R.id.fragment container in
     * place of whatever is there.
     */
    private void pushFragment(Fragment fragment, String tag, boolean ifAddBackStack) {

        isFragmentLoaded = true;
        fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment, tag);
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
        // entry. It is queued before the commit below, so the stack is emptied before the
        // replacement runs.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (ifAddBackStack) {

            fragmentTransaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, where commit would throw. The cost is that this change can be lost if the
        // activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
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
        webView.getSettings().setJavaScriptEnabled(true);
        //Load url in webview
        webView.loadUrl(url);


    }
}
