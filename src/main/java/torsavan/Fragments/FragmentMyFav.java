/*
 * Shows the signed-in user's favorite songs in a vertical list under a header bar owned by the
 * caller. onCreateView shows and restyles that header, then init prepares the RecyclerView and
 * starts getFavSongs. getFavSongs is an AsyncTask that posts the stored user id, parses the reply
 * into GsonFavDjsSongs2 rows and binds them through AdapterMyFav. Each row's now-playing flag
 * starts from the song MediaController reports as playing, and onLoadSong later rewrites those
 * flags by url and rebinds. The Context and header are set only through the constructors, so
 * onCreateView relies on them being non-null.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Adapter.AdapterMyFav;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonFavDjsSongs2;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check that wants fragments to have a no-argument constructor, because every
 * constructor here takes the context and header as arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentMyFav extends Fragment {

    private RecyclerView rv_featured_djs_song;
    private View rootView;


    private String id, title,fav_id;
    private TextView tv_all_track;


    private RelativeLayout r1_fragments, r1_player;

    /**
     * Sets only the context and header. isOuter stays false, so the inner header style is used,
     * and menu and offradio stay null when they are passed to AdapterMyFav.
     */
    public FragmentMyFav(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }
    @SuppressLint("ValidFragment")
    public FragmentMyFav(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
    }

    private AdapterMyFav adapter;

    /**
     * Rows behind the list. getFavSongs replaces this list on each load, and onLoadSong changes
     * its flags in place.
     */
    ArrayList<GsonFavDjsSongs2> favSongs = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private ImageView menu,offradio;
    private boolean isOuter;

    /**
     * Full constructor. menu and offradio are passed on to each AdapterMyFav this fragment builds.
     */
    public FragmentMyFav( Context context, RelativeLayout rl_fragments_header,boolean isOuter, ImageView menu,ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
        this.menu = menu;
        this.offradio = offradio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_fav, container, false);
        // The header is outside this fragment's layout, so it is made visible and retitled every
        // time the view is created.
        rl_fragments_header.setVisibility(View.VISIBLE);
        TextView tv_name = rl_fragments_header.findViewById(R.id.name_fragment);
        tv_all_track = rootView.findViewById(R.id.tv_name);
        tv_name.setVisibility(View.VISIBLE);
        Typeface typeface_bold = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        tv_name.setTypeface(typeface_bold);
        tv_name.setText("My Favorites");
        ImageView logo = rl_fragments_header.findViewById(R.id.logo);
        logo.setImageResource(R.drawable.logo_white);
        // The logo is hidden so that the title text takes its place in the header.
        logo.setVisibility(View.GONE);
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }

        // init has to run after rootView is assigned, because it looks up the RecyclerView inside
        // it.
        init();
        return rootView;
    }

    private void init() {
        rv_featured_djs_song = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs_song);
        rv_featured_djs_song.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_djs_song.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_featured_djs_song.setLayoutManager(new LinearLayoutManager(context));
        getFavSongs();
    }

    // Marks the song with the given url as now playing and rebinds the list
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        // Every row whose url equals the argument gets "1" and every other row gets "0". For
        // example, urls A, B, C with url B give flags 0, 1, 0. If nothing matches, all flags are
        // 0.
        for (GsonFavDjsSongs2 data : favSongs) {
            if (data.getUrl().equals(url)) {
                data.setNowPlaying("1");
            } else {
                data.setNowPlaying("0");
            }
            adapter = new AdapterMyFav(context, favSongs, getFragmentManager(), menu,offradio);
            rv_featured_djs_song.setAdapter(adapter);
        }
    }

    private void getFavSongs() {
        // Read once, before the task starts, so every parsed row is compared with the same playing
        // song. It may be null, and then every row keeps "0".
        final PojoSongForPlayer playerSong = MediaController.getInstance().getPlayingPojoSongForPlayer();
        // A fresh list means rows from an earlier load are not carried into this one.
        favSongs = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created and shown on the UI thread, and closed in onPostExecute. Back can cancel
                // it, but a tap outside cannot.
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
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // If building or sending the request throws, response stays null. Parsing it
                    // in onPostExecute then fails, and no adapter is bound.
                    response = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/favs/getsongs", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("mytag", "Favorites Response : " + response);

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // read.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Only status "1" fills the list. Any other status leaves the list empty and
                    // the track count unchanged.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each key is read with getString, so an entry missing one of them throws
                        // and ends the loop. Rows added before it stay in favSongs, but no adapter
                        // is bound.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            String song_id = jsonObject2.getString("song_id");
                            String like_status = jsonObject2.getString("like_status");
                            String song_time = jsonObject2.getString("song_time");
                            String total_likes = jsonObject2.getString("total_likes");
                            String song_name = jsonObject2.getString("song_name");
                            String song_url = jsonObject2.getString("song_url");
                            String image = jsonObject2.getString("image");
                            String artist_name = jsonObject2.getString("artist_name");
                            String fav_id = jsonObject2.getString("fav_id");

                            Log.i("mytag","Arryyyyyyy"+song_url);
                            String nowplay = "0";
                            // A row is flagged "1" only if a song was playing and its url equals
                            // this entry's song_url.
                            if (null != playerSong && playerSong.getS_url().equals(song_url)) {
                                nowplay = "1";
                            }
                            favSongs.add(new GsonFavDjsSongs2(song_id, song_name, song_url, image, like_status, total_likes, song_time, artist_name,nowplay,fav_id));
                        }
                        Log.i("mytag","Song_Url _vhmcgnhzxcvbn mdfghj"+favSongs);
                        // The adapter is built after the whole array has been parsed, over the
                        // same favSongs list that onLoadSong later updates.
                        adapter = new AdapterMyFav(context, favSongs, getFragmentManager(), menu,offradio);
                        rv_featured_djs_song.setAdapter(adapter);
                        // The count is the number of parsed rows, so 12 entries show "12 Tracks".
                        tv_all_track.setText(favSongs.size()+" Tracks");


                    }


                } catch (Exception e) {

                }
            }
        }.execute();


    }
}
