/*
 * Shows the "English Singles" song list and marks the track that is currently playing.
 * onCreateView relabels the shared header and wires two tab rows that toggle indicator views. It
 * then calls init, which starts getdata1 when a connection exists and prepares the RecyclerView.
 * getdata1 snapshots the current song from MediaController and posts the stored user id to the
 * backend on a background thread. It builds GsonGenreWiseSong2 items flagged "1" or "0" for now
 * playing and binds an Adapter_Single. onLoadSong recomputes those flags for a new URL and rebinds
 * the list.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.Adapter_Single;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonGenreWiseSong2;
import torsavan.Model.PojoEventsDj;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment_english_single extends Fragment {
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    FragmentManager fm;
    /**
     * Shared header from the hosting activity. onCreateView makes it visible and rewrites its
     * title and logo.
     */
    RelativeLayout rl_fragments_header;
    private LinearLayout ll_header;
    private ProgressDialog mProgressDialog;
    private RecyclerView rv_playlist;
    TextView all_tacks, all_albums;
    private String id;
    private View view1,view2;
    private String title;
    String album_image;
    private ArrayList<PojoEventsDj> pojoEventsDjArrayList = new ArrayList<>();
    /**
     * Song rows, null until getdata1 runs. init skips getdata1 when offline, and in that case
     * onLoadSong fails on its loop.
     */
    ArrayList<GsonGenreWiseSong2> gsonGenreWiseSong2ArrayList;
    private TextView tv_single_album;
    ArrayList<GsonDJMixesAllAlbumData> gsonGenresAllAbums2ArrayList = new ArrayList<>();
    private LinearLayout lin_track,lin_album,btn_lin_layout;
    private Bundle args;
    RestClient restClient;
    private boolean isOuter = false;
    private View rootView;
    private String genere_name;
    private String GenreId;
    /**
     * ImageView handed in by the creator. It is passed to every Adapter_Single built here and is
     * not otherwise used by this class.
     */
    private ImageView offradio;

    @SuppressLint("ValidFragment")
    public Fragment_english_single(Context context, RelativeLayout rl_fragments_header, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.offradio = offradio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_genere, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);


        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font.ttf"));
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText("English Singles");
        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);


        btn_lin_layout = (LinearLayout) rootView.findViewById(R.id.btn_lin_layout);
        btn_lin_layout.setVisibility(View.VISIBLE);


        lin_track = (LinearLayout) rootView.findViewById(R.id.lin_track);
        lin_album = (LinearLayout) rootView.findViewById(R.id.lin_album);
        // The album row starts with a light grey background. Neither click handler changes
        // backgrounds, so only view1 and view2 show which row was chosen.
        lin_album.setBackgroundColor(getResources().getColor(R.color.bglightGray));
        view1 = rootView.findViewById(R.id.view1);
        view2 = rootView.findViewById(R.id.view2);
        // Tapping the tracks row shows view1 and hides view2, and the albums row does the reverse.
        // Only these indicators change; the list content stays the same.
        lin_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.INVISIBLE);
                view1.setVisibility(View.VISIBLE);
            }
        });

        lin_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);

            }
        });


        init();


        return rootView;
    }


    private void init() {


        // getdata1 starts before rv_playlist is assigned below. onPostExecute runs on the main
        // thread only after onCreateView returns, and by then init has finished setting up the
        // list.
        if (CheckNetwork.isInternetAvailable(context)) {
            getdata1();

        } else {
            // Offline, only a toast appears. The song list stays null and no adapter is bound.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        all_tacks = (TextView) rootView.findViewById(R.id.btn_all_tracks);
        all_albums = (TextView) rootView.findViewById(R.id.btn_all_albums);
        rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
        rv_playlist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_playlist.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_playlist.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * Sets nowPlaying to "1" on each song whose URL equals url and to "0" on the rest, then binds
     * a new Adapter_Single over the same list. Example: with song URLs a, b and c and url b, the
     * flags become 0, 1, 0. Precondition: getdata1 must already have created the list.
     */
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        for (GsonGenreWiseSong2 song : gsonGenreWiseSong2ArrayList) {
            if (song.getSong_url().equals(url))
                song.setNowPlaying("1");
            else
                song.setNowPlaying("0");


            Adapter_Single adapter_single_ev = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
            rv_playlist.setAdapter(adapter_single_ev);


        }

    }


    private void getdata1() {

        gsonGenreWiseSong2ArrayList = new ArrayList<>();

        // The playing song is captured on the main thread before the task starts. Each row is
        // compared with the song playing when the load began, not when the response arrives.
        final PojoSongForPlayer pojoSongForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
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
                    // The request body carries only u_id, read from the "user_id" preference.
                    JSONObject object1 = new JSONObject();

                    object1.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));

                    Utils.getInstance().d("mytag" + object1.toString());

                    response = WebInterface.getInstance().
                            doPostRequest("https://backend.example/musicapp/api/Song/english_song",
                                    object1.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed first, so it closes whether the parse below succeeds or
                // fails.
                mProgressDialog.dismiss();
                try {
                    // A null response, from a failed request, makes this constructor throw. The
                    // empty catch absorbs it and no list is shown.
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");

                    if (status.equals("1")) {

                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Any missing field makes getJSONObject or getString throw and ends
                            // the loop. Rows parsed before that stay in the list, but no adapter
                            // is bound.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String song_id = jsonObject1.getString("song_id");
                            String song_time = jsonObject1.getString("song_time");
                            String like_status = jsonObject1.getString("like_status");
                            String total_likes = jsonObject1.getString("total_likes");
                            String song_name = jsonObject1.getString("song_name");
                            String song_url = jsonObject1.getString("song_url");
                            String image = jsonObject1.getString("image");
                            String genres_id = jsonObject1.getString("genres_id");
                            String album_id = jsonObject1.getString("album_id");
                            String artist_name = jsonObject1.getString("artist_name");
                            String nowPlaying = "0";
                            // A row gets "1" only when a song was playing at load time and its URL
                            // equals this row's song_url. With nothing playing, every row stays
                            // "0".
                            if (pojoSongForPlayer != null && pojoSongForPlayer.getS_url().equals(song_url))
                                nowPlaying = "1";

                            Log.d("mylog", "loginfragment" + nowPlaying);


                            gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(song_id, like_status, total_likes, song_name, song_url, image, genres_id, album_id, song_time, artist_name, nowPlaying));


                        }


                        // The adapter receives the fm and ll_header fields as they currently
                        // stand, plus offradio. Setting it draws every parsed row with its
                        // now-playing flag.
                        Adapter_Single adapter_single_ev = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
                        adapter_single_ev.notifyDataSetChanged();
                        rv_playlist.setAdapter(adapter_single_ev);


                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

}
