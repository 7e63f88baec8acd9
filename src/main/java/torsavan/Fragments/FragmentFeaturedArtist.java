/*
 * Lists artists in a vertical RecyclerView, fetched from the Artists endpoint when the view is
 * created. init sets up the list and starts the request. The reply arrives through a RestClient
 * callback, which parses it with Gson and hands the data to AdapterFeaturedArtist together with
 * the fragment manager and the shared header. A progress dialog stays up from the request until
 * one of the three callbacks dismisses it.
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

import com.torsavan.R;
import com.google.gson.Gson;

import torsavan.Adapter.AdapterFeaturedArtist;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonFeaturingDjs1;
import torsavan.Model.GsonFeaturingDjs2;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentFeaturedArtist extends Fragment {

    private View rootView;
    private boolean isOuter = false;
    private AdapterFeaturedArtist adapter;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private RecyclerView rv_featured_artist;
    private ProgressDialog mProgressDialog;

    @SuppressLint("ValidFragment")
    public FragmentFeaturedArtist(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featured_artist, container, false);
        if (this.isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        init();
        return rootView;
    }

    private void init() {
        rv_featured_artist = (RecyclerView) rootView.findViewById(R.id.rv_featured_artist);
        rv_featured_artist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_artist.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_featured_artist.setLayoutManager(llm);
        getFeaturedArtist();
    }

    /**
     * The callback is installed through a static setter on RestClient before the request is
     * posted, so it is in place when the reply comes back. The request body is an empty string.
     */
    private void  getFeaturedArtist(){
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
                // The list from the reply's data field becomes the adapter's data as it is; each
                // success builds a new adapter.
                ArrayList<GsonFeaturingDjs2> gsonHomeFeaturingDjs2 = gsonHomeFeaturingDjs1.getData();
                adapter = new AdapterFeaturedArtist(context, gsonHomeFeaturingDjs2, getFragmentManager(), rl_fragments_header);
                rv_featured_artist.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String res) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String res) {
                // Shows the error text as a toast, then closes the dialog; onFail closes it
                // without a message.
                Utils.getInstance().toast((Activity) context, res);
                mProgressDialog.dismiss();
            }
        });
        restClient.doPostRequest(context, "https://api.example/musicapp/api/Artists", "");
    }
}
