/*
 * Shows the songs of one artist, chosen by the id and name in the fragment's arguments.
 * onCreateView reads those arguments, puts the name in the title and calls init. init sets up the
 * list and posts the user id and artist id to the select_artists endpoint. The reply is parsed
 * with Gson and handed to AdapterFeaturingDjsSongs. A progress dialog covers the request and is
 * also dismissed in onDestroy if the fragment goes away first.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;
import com.google.gson.Gson;

import torsavan.Adapter.AdapterFeaturingDjsSongs;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonFeaturingDjSongs1;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentFeaturedArtistSongs extends Fragment {
    private View rootView;
    private AdapterFeaturingDjsSongs adapter;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private RecyclerView rv_featured_djs_song;
    private ProgressDialog mProgressDialog;
    private TextView tv_title;
    private String id, title;

    @SuppressLint("ValidFragment")
    public FragmentFeaturedArtistSongs(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featured_djs_song, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        // getArguments must not be null here: the caller has to set a Bundle with "id" and "name"
        // before the fragment is shown.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        title = bundle.getString("name");
        init();
        return rootView;
    }

    private void init() {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        rv_featured_djs_song = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs_song);
        rv_featured_djs_song.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_djs_song.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_featured_djs_song.setLayoutManager(llm);
        getFeaturedArtistSongs();
    }

    private void getFeaturedArtistSongs() {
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
                GsonFeaturingDjSongs1 gsonFeaturingDjSongs1 = new Gson().fromJson(res, GsonFeaturingDjSongs1.class );
                // The header argument is null, so the adapter gets no header layout from this
                // screen.
                adapter = new AdapterFeaturingDjsSongs(context, gsonFeaturingDjSongs1.getData(), getFragmentManager(), null);
                rv_featured_djs_song.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String res) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String res) {
                Utils.getInstance().toast((Activity) context, res);
                mProgressDialog.dismiss();
            }
        });

        // The body pairs the saved user id with the artist id; the user id falls back to an empty
        // string if none is stored. For user 12 and artist 5 the body reads
        // {"u_id":"12","id":"5"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("id", id);
            Utils.getInstance().d("mytag" + jsonObject.toString());
            restClient.doPostRequest(context, "https://api.example/musicapp/api/Artists/select_artists", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the fragment is destroyed before any
        // callback closed it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
