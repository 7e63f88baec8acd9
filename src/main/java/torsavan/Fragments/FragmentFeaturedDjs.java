/*
 * Shows featured DJs in a two-column grid and restyles the activity's shared header with a
 * custom-font title and no logo. onCreateView changes the header, picks the outer or inner header
 * style and calls init, which builds the grid and runs getFeaturedDjs1. That method posts to the
 * Feature endpoint in an AsyncTask, parses the reply by hand into GsonFeaturingDjs2 items and sets
 * an AdapterFeaturingDjs. getFeaturedDjs does the same work through RestClient and Gson. Both
 * paths share the progress dialog, which onDestroy dismisses if it is still open.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;
import com.google.gson.Gson;

import torsavan.Adapter.AdapterFeaturingDjs;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonFeaturingDjs1;
import torsavan.Model.GsonFeaturingDjs2;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentFeaturedDjs extends Fragment {

    private View rootView;
    private AdapterFeaturingDjs adapter;
    private Context context;
    /**
     * Collects the parsed DJs. getFeaturedDjs1 replaces it with a new list before each fetch, so
     * items from an earlier fetch are not kept.
     */
    ArrayList<GsonFeaturingDjs2> featuredDjsArrayList = new ArrayList<>();
    private RelativeLayout rl_fragments_header;
    private boolean isOuter = false;
    private RecyclerView rv_featured_djs;
    private ProgressDialog mProgressDialog;

    @SuppressLint("ValidFragment")
    public FragmentFeaturedDjs(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featured_djs, container, false);


        // These views belong to the header passed in, not to this fragment's layout, so the text,
        // font and logo changes apply to the activity-wide header.
        TextView tv_name_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_header.setVisibility(View.VISIBLE);
        // The font is loaded from the app's assets each time the view is created; a missing file
        // makes createFromAsset throw.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        tv_name_header.setTypeface(custom_font);
        tv_name_header.setText("nightsound");


        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);
        if (this.isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }

        init();
        return rootView;
    }

    private void init() {
        rv_featured_djs = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs);
        rv_featured_djs.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_djs.getItemAnimator()).setSupportsChangeAnimations(false);
        // Lays items out two per row: items 0 and 1 fill the first row, items 2 and 3 the next.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rv_featured_djs.setLayoutManager(layoutManager);
        getFeaturedDjs1();

    }

    /**
     * Runs the request off the main thread, then does the parsing and adapter setup back on it, so
     * views are only touched in onPreExecute and onPostExecute. The request body is an empty JSON
     * object.
     */
    private void getFeaturedDjs1() {
        featuredDjsArrayList = new ArrayList<>();
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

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
                String res = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    res = WebInterface.getInstance().doPostRequest("https://api.example/musicapp/api/Feature", jsonObject.toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                // The dialog is closed before parsing, so it goes away even when the reply is null
                // or malformed.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    final String success_status=jsonObject.getString("status");
                    // Only status "1" fills the grid; any other status leaves the list empty and
                    // the adapter unset.
                    if(success_status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws if an item lacks any of the six keys read below.
                            // That ends the loop and skips the adapter, so one bad item leaves the
                            // whole grid empty.
                            JSONObject dataobj = jsonArray.getJSONObject(i);
                            String id = dataobj.getString("id");
                            String name = dataobj.getString("name");
                            String count = dataobj.getString("count");
                            String image = dataobj.getString("image");
                            String banner_image = dataobj.getString("banner_image");
                            String instagram = dataobj.getString("instagram");
                            Log.d("myURL", "url" + instagram);
                            featuredDjsArrayList.add(new GsonFeaturingDjs2(id, name, count, image, instagram));
                        }
                        // The adapter is built once, after the loop, with the full list. For a
                        // reply of three items the grid shows two rows, the second with one cell.
                        adapter = new AdapterFeaturingDjs(context, featuredDjsArrayList, getFragmentManager(), rl_fragments_header);
                        rv_featured_djs.setAdapter(adapter);

                    }
                } catch (Exception e) {

                }
            }

        };
        asyncTask.execute();
    }

    /**
     * Fetches the same list through RestClient. The callback is installed with the static setter
     * before the post, Gson maps the reply into GsonFeaturingDjs1, and its data list goes straight
     * to the adapter. The body here is an empty string rather than an empty JSON object.
     */
    private void getFeaturedDjs() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        RestClient restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String res) {
                GsonFeaturingDjs1 gsonHomeFeaturingDjs1 = new Gson().fromJson(res, GsonFeaturingDjs1.class);
                ArrayList<GsonFeaturingDjs2> gsonHomeFeaturingDjs2 = gsonHomeFeaturingDjs1.getData();
                Log.d("mytag","instagram"+res);
                adapter = new AdapterFeaturingDjs(context, gsonHomeFeaturingDjs2, getFragmentManager(), rl_fragments_header);
                rv_featured_djs.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String res) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String res) {
                // The toast needs context to be an Activity, because of the cast.
                Utils.getInstance().toast((Activity) context, res);
                mProgressDialog.dismiss();
            }
        });
        restClient.doPostRequest(context, "https://api.example/musicapp/api/Feature", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
