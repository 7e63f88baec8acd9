/*
 * Shows one music section as a fragment with two tabs, tracks and albums, sharing a single
 * RecyclerView. On creation it turns on a header owned by the host, starts a background load of
 * the track list, and wires the two tab strips so that each tap reloads its list from the server
 * and swaps the adapter. Track loaders flag the row whose URL matches the song the MediaController
 * is playing, and onLoadSong re-flags rows when playback changes. Every loader shows its progress
 * dialog through the one mProgressDialog field and dismisses that field when its reply arrives.
 * The RestClient loaders register a callback first, then post, and parse the reply with Gson
 * inside that callback.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.torsavan.R;
import com.google.gson.Gson;

import torsavan.Adapter.Adapter_Latest_Album;
import torsavan.Adapter.Adapter_Single;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonGenreWiseSong1;
import torsavan.Model.GsonGenreWiseSong2;
import torsavan.Model.GsonGenresAllAbums1;
import torsavan.Model.PojoEventsDj;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Single_Genere extends Fragment {

    private LinearLayout lin_track;
    private LinearLayout lin_album;
    private LinearLayout whole_lin_track;
    private LinearLayout whole_lin_album;
    TextView all_tacks;
    TextView all_albums;
    private View rootView;
    private RecyclerView rv_playlist;
    /**
     * Track rows for the list. Each track loader replaces this with a new list rather than
     * clearing it, and onLoadSong reads it. An adapter built earlier keeps the older list object
     * it was given.
     */
    ArrayList<GsonGenreWiseSong2> gsonGenreWiseSong2ArrayList;
    /**
     * Album rows, filled by getAllAbm from parsed JSON or by getAllAlbums from Gson.
     */
    ArrayList<GsonDJMixesAllAlbumData> gsonGenresAllAbums2ArrayList;
    /**
     * Set to each album row's image while parsing, so after a load it holds the last row's value,
     * or is unchanged if the data array was empty.
     */
    String album_image;
    /**
     * One dialog slot for every loader: each load stores its new dialog here, and on finishing it
     * dismisses whatever the field holds at that moment.
     */
    private ProgressDialog mProgressDialog;
    private TextView tv_all_tacks;
    private TextView tv_all_albums;
    private ArrayList<PojoEventsDj> pojoEventsDjArrayList = new ArrayList<>();
    private LinearLayout ll_header;
    FragmentManager fm;
    RestClient restClient;
    private DrawerLayout drawerLayout;
    private Bundle args;
    private TextView tv_single_album;
    private View view1;
    private View view2;
    private boolean isOuter = false;
    private Toolbar toolbar;
    private TextView btn_all_tracks;
    private String title;
    private String id;
    private String GenreId;
    private String genere_name;
    private Context context;
    RelativeLayout rl_fragments_header;
    private ImageView offradio;

    /**
     * Lint's ValidFragment check is silenced because this constructor takes arguments. The header,
     * the radio icon and the context are used later without null checks, so all three must be
     * non-null before onCreateView runs.
     */
    @SuppressLint("ValidFragment")
    public Single_Genere(Context context, RelativeLayout rl_fragments_header, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.offradio=offradio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_genere, container, false);
        // The header belongs to the host and is passed in, so this fragment shows it, hands it to
        // CustomHeader, sets its own title and hides the logo each time its view is created.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText("English Singles");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        // init must run before listner, because listner attaches click handlers to the tab views
        // that init looks up.
        init();
        listner();
        return rootView;
    }

    private void init() {
        // The load starts before the views below are found. This works because onPostExecute is
        // posted to the main thread and cannot run until this call chain returns, by which time
        // rv_playlist is assigned.
        getdata1();
        whole_lin_track = (LinearLayout) rootView.findViewById(R.id.lin_track);
        whole_lin_album = (LinearLayout) rootView.findViewById(R.id.lin_album);
        tv_all_tacks = (TextView) rootView.findViewById(R.id.btn_all_tracks);
        tv_all_albums = (TextView) rootView.findViewById(R.id.btn_all_albums);
        rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
        // Change animations are turned off on the next line so a row whose now-playing flag
        // changes redraws in place without a cross-fade. The cast relies on the default item
        // animator, which extends SimpleItemAnimator.
        rv_playlist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_playlist.getItemAnimator()).setSupportsChangeAnimations(false);
        // A vertical layout manager is set once here. getdata and getalltrack look the view up
        // again and give it a new one when they bind.
        rv_playlist.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Flags exactly the rows whose song_url equals url with "1" and all others with "0".
     * gsonGenreWiseSong2ArrayList must already be set and every row's song_url non-null, since
     * equals is called on it.
     * Only while the track list shows: an album's songs or the album list stay as they are.
     */
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        if (!(rv_playlist.getAdapter() instanceof Adapter_Single)) {
            return;
        }
        // Example: with rows at a.mp3 and b.mp3 and url b.mp3, the flags become "0" and "1". With
        // a url that matches no row, every flag becomes "0". With an empty list the loop body
        // never runs and nothing is redrawn.
        for (GsonGenreWiseSong2 song : gsonGenreWiseSong2ArrayList) {
            if (song.getSong_url().equals(url)) {
                song.setNowPlaying("1");

            } else {
                song.setNowPlaying("0");
            }

            Adapter_Single adapterPlaylist = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm,ll_header, offradio);
            rv_playlist.setAdapter(adapterPlaylist);

        }
    }

    private void getdata1() {
        gsonGenreWiseSong2ArrayList = new ArrayList<>();
        // The playing song is read once, before the request, so a song started during the load is
        // not reflected in the new flags. When it is null, every row gets "0".
        PojoSongForPlayer pojoSongForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Back can cancel the dialog but touching outside cannot. Cancelling only hides
                // it: the task keeps running and still replaces the list when the reply comes.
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
                    // The body is {"u_id": stored user id}, using the default passed here when
                    // prefs hold no user id.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // Runs on a worker thread. Any exception is printed and leaves result null for
                    // onPostExecute.
                    result = WebInterface.getInstance().doPostRequest("https://music-app.example/api/english", jsonObject.toString());
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing so the dialog goes away even on a bad reply. Any parse
                // error, missing key or status other than "1" is swallowed by the catch below, and
                // the RecyclerView keeps its previous adapter.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String succress = jsonObject.getString("status");

                    if (succress.equals("1")) {
                        // Each response fills a list of its own, so a load still running when a
                        // tab is tapped again does not add its rows to the newer one.
                        gsonGenreWiseSong2ArrayList = new ArrayList<>();
                        JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            JSONObject object = jsonDataArray.getJSONObject(i);
                            // Every key is read with getString, which throws on a missing key. One
                            // incomplete row therefore aborts the loop: the rows parsed before it
                            // stay in the field, but no adapter is built for them.
                            String songId = object.getString("song_id");
                            String song_time = object.getString("song_time");
                            String like_status = object.getString("like_status");
                            String total_likes = object.getString("total_likes");
                            String song_name = object.getString("song_name");
                            String song_url = object.getString("song_url");
                            String image = object.getString("image");
                            String genres_id = object.getString("genres_id");
                            String album_id = object.getString("album_id");
                            String artist_name = object.getString("artist_name");
                            // Example: a playing s_url of a.mp3 and a row song_url of a.mp3 give
                            // status "1"; b.mp3 gives "0". The comparison is exact string
                            // equality, so the same file under another URL form does not match.
                            String status = "0";
                            if (pojoSongForPlayer != null)
                                if (pojoSongForPlayer.getS_url().equals(song_url))
                                    status = "1";
                            Log.d("mylog", "loginfragment" + status);
                            // Arguments follow the GsonGenreWiseSong2 constructor order (id, like
                            // status, likes, name, url, image, genre, album, time, artist, flag),
                            // not the order the keys were read in, so song_time moves to ninth
                            // place.
                            gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(songId, like_status, total_likes, song_name, song_url, image, genres_id, album_id, song_time, artist_name, status));
                        }

                        // A new adapter is built around the new list, because the list object
                        // itself was replaced.
                        Adapter_Single adapterPlaylist = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm,ll_header, offradio);
                        adapterPlaylist.notifyDataSetChanged();
                        rv_playlist.setAdapter(adapterPlaylist);
                    }
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    private void getdata() {
        // Requests the same endpoint as getAlltrack1 but through RestClient. The dialog is shown
        // here, and each of the three callbacks below dismisses it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // The callback is registered before doPostRequest is called, so it is in place when the
        // reply arrives.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String successString) {
                //parse String and notify adapter
                Gson gson = new Gson();
                // Gson maps the whole reply onto GsonGenreWiseSong1. Unlike the JSON loaders, this
                // path neither checks the status field nor sets any now-playing flag.
                GsonGenreWiseSong1 gsonDjMixes = gson.fromJson(successString, GsonGenreWiseSong1.class);
                gsonGenreWiseSong2ArrayList = gsonDjMixes.getData();
                Utils.getInstance().d("" + gsonGenreWiseSong2ArrayList.size());
                // The view is looked up again and given a fresh layout manager before the new
                // adapter is attached.
                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                rv_playlist.setLayoutManager(new LinearLayoutManager(context));
                Adapter_Single adapterPlaylist = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm,ll_header, offradio);
                rv_playlist.setAdapter(adapterPlaylist);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String failString) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String networkErrorString) {
                mProgressDialog.dismiss();
            }
        });

        // The body matches getdata1's: only the stored user id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            Utils.getInstance().d("mytag" + jsonObject.toString());
            restClient.doPostRequest(context, "https://music-app.example/api/Genres/all_mixes", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void listner() {
        whole_lin_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab styling is a swap: the tapped tab gets the accent background with white
                // text, and the other tab gets a white background with accent text.
                whole_lin_track.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tv_all_tacks.setTextColor(getResources().getColor(R.color.white));
                whole_lin_album.setBackgroundColor(getResources().getColor(R.color.white));
                tv_all_albums.setTextColor(getResources().getColor(R.color.colorAccent));
                // The track tab loads every track through getAlltrack1.
                getAlltrack1();
            }
        });
        whole_lin_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the track tab's colours, with the album tab now accented.
                whole_lin_track.setBackgroundColor(getResources().getColor(R.color.white));
                tv_all_tacks.setTextColor(getResources().getColor(R.color.colorAccent));
                whole_lin_album.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tv_all_albums.setTextColor(getResources().getColor(R.color.white));
                // Once the album adapter is attached, onLoadSong stops updating flags until a
                // track load attaches Adapter_Single again.
                getAllAbm();
            }
        });


    }

    private void getAlltrack1() {
        // Follows the same flow as getdata1 but against a different endpoint, whose rows use the
        // keys totle_like and artists_name instead of total_likes and artist_name.
        gsonGenreWiseSong2ArrayList = new ArrayList<>();
        // Read before launch, as in getdata1, so flags reflect the song playing when the tab was
        // tapped.
        PojoSongForPlayer pojoSongForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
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
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // Same user-id body as getdata1. On any exception result stays null and
                    // onPostExecute's catch absorbs the failure.
                    result = WebInterface.getInstance().doPostRequest("https://music-app.example/api/Genres/all_mixes", jsonObject.toString());
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Between launch and a good reply, the field holds the empty list made at the top
                // of this method, so an onLoadSong call during the load finds no rows and redraws
                // nothing.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String succress = jsonObject.getString("status");

                    if (succress.equals("1")) {
                        // Replaced again here, so the rows below go into a list that no earlier
                        // adapter holds.
                        gsonGenreWiseSong2ArrayList = new ArrayList<>();
                        JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            JSONObject object = jsonDataArray.getJSONObject(i);
                            String songId = object.getString("song_id");
                            String like_status = object.getString("like_status");
                            String song_name = object.getString("song_name");
                            String song_url = object.getString("song_url");
                            String image = object.getString("image");
                            String genres_id = object.getString("genres_id");
                            String album_id = object.getString("album_id");
                            String song_time = object.getString("song_time");
                            String artists_name = object.getString("artists_name");
                            // This reply spells the likes key totle_like. Its value fills the same
                            // likes slot that total_likes fills in getdata1.
                            String totle_like = object.getString("totle_like");
                            String status = "0";
                            if (pojoSongForPlayer != null)
                                if (pojoSongForPlayer.getS_url().equals(song_url))
                                    status = "1";
                            Log.d("mylog", "loginfragment" + status);
                            gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(songId, like_status, totle_like, song_name, song_url, image, genres_id, album_id, song_time, artists_name, status));
                        }

                        // setAdapter binds the new adapter from scratch, so no separate change
                        // notification is needed.
                        Adapter_Single adapterPlaylist = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm,ll_header, offradio);
                        rv_playlist.setAdapter(adapterPlaylist);
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    private void getalltrack() {
        // Performs the same request and handling as getdata: the same user-id body, posted to the
        // same endpoint, and parsed with Gson into the track list.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // The callback is set before the post below, as in getdata.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String successString) {
                //parse String and notify adapter
                Gson gson = new Gson();
                GsonGenreWiseSong1 gsonDjMixes = gson.fromJson(successString, GsonGenreWiseSong1.class);
                gsonGenreWiseSong2ArrayList = gsonDjMixes.getData();
                Utils.getInstance().d("" + gsonGenreWiseSong2ArrayList.size());
                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                rv_playlist.setLayoutManager(new LinearLayoutManager(context));
                Adapter_Single adapterPlaylist = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm,ll_header, offradio);
                rv_playlist.setAdapter(adapterPlaylist);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String failString) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String networkErrorString) {
                mProgressDialog.dismiss();
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            Utils.getInstance().d("mytag" + jsonObject.toString());
            restClient.doPostRequest(context, "https://music-app.example/api/Genres/all_mixes", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getAllAbm() {
        // The album loader fills the album list instead of the track list, and does not touch
        // track flags.
        gsonGenresAllAbums2ArrayList = new ArrayList<> ();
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
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // Sends a plain GET with no body, so the stored user id plays no part in this
                    // request.
                    result = WebInterface.getInstance().doGet("https://music-app.example/api/english/albums");
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String succress = jsonObject.getString("status");

                    // Status "1" attaches a new album adapter, status "0" detaches any adapter so
                    // the list goes blank, and any other status leaves the current adapter in
                    // place. An empty data array with status "1" attaches an adapter over an empty
                    // list.
                    if (succress.equals("1")) {
                        gsonGenresAllAbums2ArrayList = new ArrayList<>();
                        JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            JSONObject object = jsonDataArray.getJSONObject(i);
                            String album_id = object.getString("album_id");
                            String album_name = object.getString("album_name");
                            album_image = object.getString("image");

                            gsonGenresAllAbums2ArrayList.add(new GsonDJMixesAllAlbumData(album_id, album_name, album_image));
                        }

                        // Besides the rows, the adapter gets the fragment manager, the
                        // RecyclerView itself, id and the radio icon.
                        Adapter_Latest_Album adapterPlaylist = new Adapter_Latest_Album(context, gsonGenresAllAbums2ArrayList, fm, rv_playlist, id,offradio);
                        rv_playlist.setAdapter(adapterPlaylist);
                    }

                    if (succress.equals("0")) {
                        rv_playlist.setAdapter(null);
                    }
                } catch (Exception e) {
                }
            }
        }.execute();

    }

    private void getAllAlbums() {
        // Gson-based album loader that posts {"genres_id": id}. Its success callback stores the
        // parsed rows and resets the layout manager.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String successString) {
                Gson gson = new Gson();
                // The reply is mapped onto GsonGenresAllAbums1, and its data list becomes the
                // album rows.
                GsonGenresAllAbums1 gsonAllAlbums = gson.fromJson(successString, GsonGenresAllAbums1.class);
                gsonGenresAllAbums2ArrayList = gsonAllAlbums.getData();
                Utils.getInstance().d("" + gsonGenresAllAbums2ArrayList.size());
                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                rv_playlist.setLayoutManager(new LinearLayoutManager(context));
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String failString) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String networkErrorString) {
                mProgressDialog.dismiss();
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("genres_id", id);
            Utils.getInstance().d("mytag" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the try rather than inside it, so the request goes out even if building the
        // body threw.
        restClient.doPostRequest(context, "https://music-app.example/api/Genres/demo", jsonObject.toString());

    }
}
