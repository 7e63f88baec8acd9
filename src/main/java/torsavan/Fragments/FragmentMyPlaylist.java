/*
 * Lists the playlists that belong to the signed-in user. onCreateView shows and retitles the
 * caller's header bar, then init prepares the RecyclerView and calls getMyPlaylist. getMyPlaylist
 * is an AsyncTask that posts the stored user id and turns each entry of the reply's data array
 * into a GsonPlaylistData holding id, name and count. It binds the result through
 * AdapterMyPlaylist and forwards the header, menu and offradio views to that adapter.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Adapter.AdapterMyPlaylist;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonPlaylistData;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check asking for a no-argument fragment constructor, because every
 * constructor here takes the context and header.
 */
@SuppressLint("ValidFragment")
public class FragmentMyPlaylist extends Fragment {

    private RecyclerView rv_featured_djs;
    private View rootView;


    private String status;
    private RelativeLayout r1_fragments,rl_player;
    /**
     * Defaults to false, so constructors that omit it get the inner header style.
     */
    private boolean isOuter = false;

    /**
     * Sets only the context and header, so menu and offradio are null when they reach
     * AdapterMyPlaylist.
     */
    public FragmentMyPlaylist(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    /**
     * The only constructor that supplies the menu and offradio views passed on to the adapter.
     */
    public FragmentMyPlaylist(Context context, RelativeLayout rl_fragments_header, boolean isOuter, ImageView menu,ImageView offradio) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
        this.menu = menu;
        this.offradio = offradio;
    }
    @SuppressLint("ValidFragment")
    public FragmentMyPlaylist(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
    }

    /**
     * Also stores a status string. menu and offradio stay null on this path.
     */
    public FragmentMyPlaylist(Context context, RelativeLayout rl_fragments_header, boolean isOuter, String status) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
        this.status = status;
    }

    private AdapterMyPlaylist adapter;

    /**
     * Playlist rows for the adapter. getMyPlaylist replaces this list each time it runs.
     */
    ArrayList<GsonPlaylistData> gsonGetPlaylist2ArrayList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private ImageView menu,offradio;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_playlist, container, false);
        // The header belongs to the caller, so this fragment makes it visible and sets its own
        // title on each view creation.
        rl_fragments_header.setVisibility(View.VISIBLE);
        TextView tv_name = rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name.setVisibility(View.VISIBLE);
        Typeface typeface_bold = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        tv_name.setTypeface(typeface_bold);
        tv_name.setText("My Playlist");
        ImageView logo = rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        // The caller's isOuter choice decides which header style CustomHeader applies.
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        // Runs after rootView is inflated, because init finds the RecyclerView inside it.
        init();
        return rootView;
    }

    private void init() {
        rv_featured_djs = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs);
        rv_featured_djs.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_djs.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_featured_djs.setLayoutManager(new LinearLayoutManager(context));
        getMyPlaylist();
    }

    private void getMyPlaylist() {
        // Starts from an empty list so that a reload does not append to old rows.
        gsonGetPlaylist2ArrayList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the UI thread before the request starts, and dismissed when the reply
                // arrives.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The user id is read from stored preferences.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    // Any exception leaves response null, which then fails to parse in
                    // onPostExecute.
                    response = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/playlist/user", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing, so a bad reply still closes the dialog.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // No status field is checked here, so any reply with a data array is listed. A
                    // reply without one throws into the catch below, and nothing is bound.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String playlist_id = jsonObject2.getString("playlist_id");
                        String name = jsonObject2.getString("name");
                        // The count stays a string and is passed to the model as received.
                        String total_count = jsonObject2.getString("total_count");
                        gsonGetPlaylist2ArrayList.add(new GsonPlaylistData(playlist_id, name, total_count));
                    }

                    // Binding comes after the loop, so an entry with a missing key stops the loop
                    // and skips binding entirely.
                    adapter = new AdapterMyPlaylist(context, gsonGetPlaylist2ArrayList, getFragmentManager(), rl_fragments_header,menu,offradio);
                    rv_featured_djs.setAdapter(adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();


    }
}
