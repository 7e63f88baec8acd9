/*
 * Fetches the images of one sponsor and shows them in a horizontal RecyclerView, with the
 * sponsor's title in the shared header. The sponsor's id and title come in through the
 * constructor. init sets the layout manager and, when a network is present, getSponsorImages runs
 * an AsyncTask that posts the id, builds a MoreSlider for each returned image, and hands the list
 * to AdapterImagesSponsorSlider. Nothing is shown when offline, when the status is not "1", or
 * when the response cannot be parsed.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterImagesSponsorSlider;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.MoreSlider;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One sponsor: titled with its name, it POSTs the sponsor's id to Pages/sponser_images and shows
 * the images in AdapterImagesSponsorSlider.
 */
@SuppressLint("ValidFragment")
public class FragmentSingleSponsor extends Fragment {
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private RecyclerView rv_sponsor_images;
    private AdapterImagesSponsorSlider adapterImagesSponsorSlider;
    private ArrayList<MoreSlider> arrayList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private boolean isOuter = false;
    /**
     * Both are set once in the constructor: id is the request body, and title labels the header
     * and every MoreSlider.
     */
    private String id, title;

    @SuppressLint("ValidFragment")
    public FragmentSingleSponsor(Context context, RelativeLayout rl_fragments_header, boolean isOuter, String id, String title) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.id = id;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_sponsor, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        name_fragment.setVisibility(View.VISIBLE);
        name_fragment.setText(title);
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        rv_sponsor_images = (RecyclerView) rootView.findViewById(R.id.rv_sponsor_images);
        // Horizontal and not reversed, so the images form a strip that scrolls sideways.
        rv_sponsor_images.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (CheckNetwork.isInternetAvailable(context)) {
            getSponsorImages();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSponsorImages() {
        // Starting from an empty list keeps a load run again for a re-created view from appending
        // to the earlier images.
        arrayList = new ArrayList<>();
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
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    response = WebInterface.getInstance().doPostRequest("https://app.example/api/Pages/sponser_images", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged even when the request threw, in which case the response is null.
                Log.d("mytag", "Sponsor Images Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    // A null response throws here and is caught, so the dialog closes with no
                    // images and no message.
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than "1" leaves the list without an adapter and shows the
                    // user nothing.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject yields null for a non-object entry, and getString on
                            // that null then throws, ending the loop before the adapter is set.
                            String image = jsonArray.optJSONObject(i).getString("image");
                            // Each image is paired with this sponsor's title and id, so every item
                            // carries the same two values.
                            arrayList.add(new MoreSlider(image, title, id));
                        }
                        // The adapter is created only after the loop, so it receives all images at
                        // once.
                        adapterImagesSponsorSlider = new AdapterImagesSponsorSlider(context, arrayList);
                        rv_sponsor_images.setAdapter(adapterImagesSponsorSlider);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
