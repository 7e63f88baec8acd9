/*
 * Shows the songs of one playlist, chosen by the id and name in the fragment's arguments.
 * onCreateView reads those arguments before init. init sets the title and a placeholder image,
 * prepares the list, and starts getPlaylistSong1 only when CheckNetwork reports a connection.
 * getPlaylistSong1 posts the playlist id, builds GsonPlaylistSongs2 rows flagged against the
 * currently playing song, and binds them through AdapterPlaylistSingleSong together with the
 * playlist id and the track-count view. onLoadSong later resets the now-playing flags by url and
 * rebinds.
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
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import torsavan.Adapter.AdapterPlaylistSingleSong;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonPlaylistSongs2;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check for a no-argument fragment constructor, since the context, header and
 * menu views arrive through the constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentMyPlaylistSong extends Fragment {

    private RecyclerView rv_featured_djs_song;
    private View rootView;


    /**
     * tv_title shows the playlist name. tvname shows the track count and is also handed to the
     * adapter.
     */
    private TextView tv_title, tvname;
    /**
     * id and name come from the argument keys "id" and "name" in onCreateView. id is the value
     * posted to the server.
     */
    private String id, title;


    @SuppressLint("ValidFragment")
    public FragmentMyPlaylistSong(Context context, RelativeLayout rl_fragments_header, ImageView menu,ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.menu = menu;
        this.offradio = offradio;
    }

    private AdapterPlaylistSingleSong adapter;
    private CircleImageView circleImageView;

    /**
     * Song rows for the adapter. Each load replaces this list, and onLoadSong changes the rows'
     * flags in place.
     */
    private ArrayList<GsonPlaylistSongs2> gsonPlaylistSongs2s = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private ImageView menu,offradio;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featured_djs_song, container, false);
        // Always uses the inner header style. There is no isOuter choice in this fragment.
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        // The caller must set arguments before the view is created. Without a bundle, the
        // getString call below throws.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        title = bundle.getString("name");
        // init has to come after id and title are read, because it shows the title and starts a
        // request that posts id.
        init();
        return rootView;
    }

    private void init() {
        tv_title = rootView.findViewById(R.id.tv_title);
        tvname = rootView.findViewById(R.id.tv_name);
        tv_title.setText(title);
        rv_featured_djs_song = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs_song);
        rv_featured_djs_song.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_featured_djs_song.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_featured_djs_song.setLayoutManager(new LinearLayoutManager(context));
        circleImageView = rootView.findViewById(R.id.img_dj);
        // The round image shows the app logo rather than a per-playlist picture.
        circleImageView.setImageResource(R.drawable.logo_white);

        // When offline, only a toast is shown. No request is made, so the list and track count
        // stay empty.
        if(CheckNetwork.isInternetAvailable(context)) {
            getPlaylistSong1();
        }
        else {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    // Marks the song with the given url as now playing and rebinds the list
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        for (GsonPlaylistSongs2 data : gsonPlaylistSongs2s) {
            // Rows whose song_url equals the argument get "1" and all others get "0". For example,
            // songs X, Y, Z with url Z give 0, 0, 1.
            if (data.getSong_url().equals(url)) {
                data.setNowPlaying("1");
            } else {
                data.setNowPlaying("0");
            }
            adapter = new AdapterPlaylistSingleSong(context, gsonPlaylistSongs2s, getFragmentManager(),id, tvname,menu,offradio);
            rv_featured_djs_song.setAdapter(adapter);
        }
    }

    private void getPlaylistSong1() {
        // Captured once before the request, and possibly null. When it is null, every row stays
        // "0".
        final PojoSongForPlayer playerSong = MediaController.getInstance().getPlayingPojoSongForPlayer();
        gsonPlaylistSongs2s = new ArrayList<>();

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
            protected String doInBackground(Void... voids) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Posts the playlist id from the arguments rather than a user id.
                    jsonObject.put("playlist_id", id);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    response = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/playlist/getsongs", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Closed before parsing, so a failed parse still removes the dialog.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Only status "1" builds the list. Any other status leaves it empty and the
                    // count text unchanged.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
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
                            // Every key is read with getString, so an entry missing sip_id or any
                            // other field aborts the loop before binding.
                            String sip_id = jsonObject2.getString("sip_id");
                            String nowplay = "0";
                            // A row is flagged "1" only when a song is playing and its url equals
                            // this entry's song_url.
                            if (null != playerSong && playerSong.getS_url().equals(song_url)) {
                                nowplay = "1";
                            }
                            gsonPlaylistSongs2s.add(new GsonPlaylistSongs2(song_id, song_name, song_url, image, like_status, total_likes, song_time, artist_name, nowplay,sip_id));
                        }
                        // The adapter receives the playlist id and the count view along with the
                        // rows.
                        adapter = new AdapterPlaylistSingleSong(context, gsonPlaylistSongs2s, getFragmentManager(),id, tvname,menu,offradio);
                        rv_featured_djs_song.setAdapter(adapter);

                        // The count is the number of parsed rows, so 8 songs show "8 Tracks".
                        tvname.setText(gsonPlaylistSongs2s.size() + " Tracks");
                    }


                } catch (Exception e) {

                }
            }
        }.execute();
    }
}
