/*
 * Shows DJ mixes in one list that switches between a track list and an album list, chosen by two
 * tab-like text views. onCreateView sets up the shared header in outer or inner mode, then init
 * builds the image options and views and loads tracks at once, and listner wires the two tabs.
 * Each load shows a progress dialog, registers success, fail and network-error callbacks on
 * RestClient, and then posts the stored user id. The success callback parses the response with
 * Gson and puts a new adapter on the same RecyclerView. The dialog field is shared by both loads,
 * and onDestroy dismisses whichever one it holds last.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import torsavan.Adapter.AdapterDjMixesAllAlbums;
import torsavan.Adapter.AdapterFeaturingDjsSongs;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonDJMixesAllAlbum;
import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonDjMixes;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check flags fragments with non-default constructors; there is no no-arg
 * constructor here, so every field this class needs comes only from the constructor below.
 */
@SuppressLint("ValidFragment")
public class FragmentHomeActivityDjMixes extends Fragment {

    /**
     * Replaced on every getAllSongs or getAllAlbum call, so it always refers to the dialog of the
     * latest request.
     */
    private ProgressDialog mProgressDialog;
    private RecyclerView rv_dj_mixes;
    private View rootView;
    private Context context;
    private TextView tv_all_albums, tv_all_tracks;
    private AdapterFeaturingDjsSongs adapter;
    /**
     * Decides in onCreateView whether the header is set up in outer or inner mode.
     */
    private boolean isOuter = false;
    private RelativeLayout rl_fragments_header;
    /**
     * Built in init and used only when the tracks response supplies the header image; logo_white
     * stands in while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options;
    private CircleImageView iv_dj_mixes;

    @SuppressLint("ValidFragment")
    public FragmentHomeActivityDjMixes(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dj_mixes, container, false);
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        // init has to run before listner, because listner attaches click handlers to the two tab
        // views that init looks up.
        init();
        listner();
        return rootView;
    }

    private void init() {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_white)
                .showImageForEmptyUri(R.drawable.logo_white)
                .showImageOnFail(R.drawable.logo_white)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        iv_dj_mixes = (CircleImageView) rootView.findViewById(R.id.iv_dj_mixes);

        tv_all_tracks = (TextView) rootView.findViewById(R.id.tv_all_tracks);
        tv_all_albums = (TextView) rootView.findViewById(R.id.tv_all_albums);
        // The tracks tab starts selected so that it matches the getAllSongs call at the end of
        // init.
        tv_all_tracks.setSelected(true);
        tv_all_albums.setSelected(false);

        rv_dj_mixes = (RecyclerView) rootView.findViewById(R.id.rv_dj_mixes);
        rv_dj_mixes.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_dj_mixes.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_dj_mixes.setLayoutManager(new LinearLayoutManager(context));

        getAllSongs();
    }


    private void listner() {
        // A click reloads from the server every time, even when that tab is already selected.
        tv_all_tracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all_tracks.setSelected(true);
                tv_all_albums.setSelected(false);
                getAllSongs();
            }
        });

        tv_all_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all_albums.setSelected(true);
                tv_all_tracks.setSelected(false);
                getAllAlbum();
            }
        });
    }


    /*
    * Call Api For Get All Albums
    * */
    private void getAllAlbum() {
        // A new dialog is made for each call; if the earlier one is still showing, only this new
        // one is tracked.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        RestClient restClient = RestClient.getInstance();
        // The callback is registered before doPostRequest so that the response of this request
        // reaches these handlers.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                GsonDJMixesAllAlbum gsonDJMixesAllAlbum = new Gson().fromJson(response, GsonDJMixesAllAlbum.class);
                ArrayList<GsonDJMixesAllAlbumData> gsonDJMixesAllAlbumDatas = gsonDJMixesAllAlbum.getData();
                // The album list replaces any tracks adapter on the same RecyclerView; the header
                // image is left as it was.
                AdapterDjMixesAllAlbums adapterMusic = new AdapterDjMixesAllAlbums(context, gsonDJMixesAllAlbumDatas, getFragmentManager(), rv_dj_mixes, "");
                rv_dj_mixes.setAdapter(adapterMusic);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String response) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String response) {
                // This cast is why context must be an Activity.
                Utils.getInstance().toast((Activity) context, response);
                mProgressDialog.dismiss();
            }
        });
        // The request body is {"u_id": stored user_id}, with an empty string passed as the
        // fallback to Prefs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        restClient.doPostRequest(context, "https://music.example/app/api/Dj/mix_album", jsonObject.toString());
    }


    /*
       * Call Api For Get All Songs
       * */
    private void getAllSongs() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        RestClient restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                GsonDjMixes gsonDJMixesAllSongs = new Gson().fromJson(response, GsonDjMixes.class);
                adapter = new AdapterFeaturingDjsSongs(context, gsonDJMixesAllSongs.getData(), getFragmentManager(), null);
                rv_dj_mixes.setAdapter(adapter);
                // Only the tracks response updates iv_dj_mixes; switching to albums leaves the
                // last track image in place.
                ImageLoader.getInstance().displayImage(gsonDJMixesAllSongs.getImage(), iv_dj_mixes, options);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String response) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String response) {
                Utils.getInstance().toast((Activity) context, response);
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        restClient.doPostRequest(context, "https://music.example/app/api/Dj/mix", jsonObject.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
