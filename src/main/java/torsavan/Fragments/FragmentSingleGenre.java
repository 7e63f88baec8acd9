/*
 * Lists the songs of one genre in a RecyclerView and flags the row of the song MediaController is
 * currently playing. onCreateView reads the genre id and name from the arguments, titles the
 * shared header, and calls init, which configures the list and, when online, runs getGenreSongs.
 * That task posts the stored user id and the genre id, turns each returned song into a
 * GsonGenreWiseSong2 with a "1" or "0" playing flag, and sets a new AdapterSingleGenreSong. Later,
 * onLoadSong reflags the same list by URL and rebuilds the adapter, so it works on whatever the
 * last load filled in.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterSingleGenreSong;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonGenreWiseSong2;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The songs of one music genre, titled with the genre's name. The genre's id and name come in the
 * arguments ("id", "genere_name"); the context, the shared header, the genre image and the radio
 * button through the constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentSingleGenre extends Fragment {

    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    // The genre's picture as the genre list passes it; this screen has no place that shows it.
    private String image;
    /**
     * Passed unchanged to every AdapterSingleGenreSong this fragment creates.
     */
    private ImageView offradio;
    private RecyclerView rv_playlist;
    private ProgressDialog mProgressDialog;
    private String id;
    private String genere_name;
    /**
     * Replaced by an empty list at the start of each load and filled in onPostExecute; onLoadSong
     * reads it, so before a load finishes it holds no rows to flag.
     */
    ArrayList<GsonGenreWiseSong2> gsonGenreWiseSong2ArrayList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public FragmentSingleGenre(Context context, RelativeLayout rl_fragments_header, String image, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.image = image;
        this.offradio = offradio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_genre, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        Bundle bundle = getArguments();
        // Requires arguments carrying "id" and "genere_name"; when no Bundle was set, getArguments
        // returns null and this call fails.
        id = bundle.getString("id");
        genere_name = bundle.getString("genere_name");
        TextView toolbarTextView = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        toolbarTextView.setVisibility(View.VISIBLE);
        toolbarTextView.setText(genere_name);
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
        rv_playlist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_playlist.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_playlist.setLayoutManager(new LinearLayoutManager(context));

        if (CheckNetwork.isInternetAvailable(context)) {
            getGenreSongs();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flags the rows whose song_url equals url with "1" and all others with "0", then shows the
     * list again.
     */
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        for (GsonGenreWiseSong2 song : gsonGenreWiseSong2ArrayList) {
            // Equality is on the full URL string. For example, with rows a, b and c and url equal
            // to b's song_url, the flags become 0, 1 and 0.
            if (song.getSong_url().equals(url)) {
                song.setNowPlaying("1");
            } else {
                song.setNowPlaying("0");
            }
        }
        // A fresh adapter is built instead of notifying the old one, so every row is bound again
        // with its new flag.
        AdapterSingleGenreSong adapter = new AdapterSingleGenreSong(context, gsonGenreWiseSong2ArrayList, getFragmentManager(), null, offradio);
        rv_playlist.setAdapter(adapter);
    }

    /**
     * Loads the genre's songs for the stored user and shows them with the playing song flagged.
     */
    private void getGenreSongs() {
        gsonGenreWiseSong2ArrayList = new ArrayList<>();
        // Captured before the task starts, so the flags reflect the song playing when the request
        // was made, not when the response arrives.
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
                String result = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends the stored user id, or the default given here when none was stored,
                    // together with the genre id taken from the arguments.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("genres_id", id);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://music-app.example/api/Genres/songs", jsonObject.toString());
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                // Null when building or posting the request threw.
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    // A null result makes this throw; the catch ends the handler with the dialog
                    // dismissed and the list left as it was.
                    JSONObject jsonObject = new JSONObject(s);
                    // "1" means the songs follow in data; any other value takes the msg branch.
                    String succress = jsonObject.getString("status");

                    if (succress.equals("1")) {
                        JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            JSONObject object = jsonDataArray.getJSONObject(i);
                            // getString throws when any of these keys is missing. Because the
                            // catch surrounds the whole loop, that abandons the remaining rows and
                            // the adapter update, although rows added so far stay in the list.
                            String songId = object.getString("song_id");
                            String like_status = object.getString("like_status");
                            String song_name = object.getString("song_name");
                            String song_url = object.getString("song_url");
                            String image = object.getString("image");
                            String genres_id = object.getString("genres_id");
                            String album_id = object.getString("album_id");
                            String song_time = object.getString("song_time");
                            String artists_name = object.getString("artists_name");
                            String totle_like = object.getString("totle_like");
                            // The flag is "1" only when a song is playing and its s_url equals
                            // this row's song_url. For example, with X playing, rows X and Y get 1
                            // and 0; with nothing playing, every row gets 0.
                            String status = "0";
                            if (pojoSongForPlayer != null)
                                if (pojoSongForPlayer.getS_url().equals(song_url))
                                    status = "1";
                            Log.d("mylog", "genre song" + status);
                            gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(songId, like_status, totle_like, song_name, song_url, image, genres_id, album_id, song_time, artists_name, status));
                        }

                        AdapterSingleGenreSong adapter = new AdapterSingleGenreSong(context, gsonGenreWiseSong2ArrayList, getFragmentManager(), null, offradio);
                        rv_playlist.setAdapter(adapter);
                    } else {
                        // A genre without songs: the server says why.
                        rv_playlist.setAdapter(null);
                        Utils.getInstance().toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
