/*
 * Shows a Latin singles screen with two tabs, tracks and albums, that share one RecyclerView.
 * onCreateView sets up the host's shared header, then init starts the first track load and
 * configures the list, and listner attaches tab clicks that recolour the tabs and reload. Each
 * load posts a JSON body, either on an AsyncTask or through RestClient callbacks, parses the reply
 * on the main thread into a list held in a field, and attaches a newly built adapter. Track rows
 * carry a nowPlaying flag set by comparing each song URL with the player's current song, and
 * onLoadSong sets those flags again when playback changes.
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
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment gets its context and header views through its constructor rather than through
 * arguments, so the lint check on fragment constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class FragmentLtinSingles extends Fragment {
    /**
     * Set only by the RestClient-based loaders, which fetch the singleton before registering their
     * callback.
     */
    RestClient restClient;
    private Context context;
    private View rootView;
    RelativeLayout rl_fragments_header;
    private Toolbar toolbar;
    private LinearLayout ll_header;
    /**
     * Passed to the album adapter and sent as genres_id by getAllAlbums.
     */
    private String id;
    private String title;
    private String GenreId;
    private String genere_name;
    private LinearLayout btn_lin_layout;
    /**
     * Holds the dialog of the most recent load. Each loader creates a new dialog here, and each
     * completion dismisses whatever this field holds at that moment.
     */
    private ProgressDialog mProgressDialog;
    /**
     * One list serves both tabs. Its adapter type, Adapter_Single or Adapter_Latest_Album, tells
     * which tab's data is on screen, and onLoadSong relies on that.
     */
    private RecyclerView rv_playlist;
    private ImageView offradio;
    private ArrayList<PojoEventsDj> pojoEventsDjArrayList = new ArrayList<>();
    /**
     * Track rows behind the current Adapter_Single. The field is null until the first track load
     * starts, and every track load replaces it with a new list, so adapters built earlier keep the
     * old one.
     */
    ArrayList<GsonGenreWiseSong2> gsonGenreWiseSong2ArrayList;
    /**
     * Album rows. getAllAbm replaces this with a new list before each request.
     */
    ArrayList<GsonDJMixesAllAlbumData> gsonGenresAllAbums2ArrayList = new ArrayList<>();
    private Bundle args;
    private View view1, view2;
    FragmentManager fm;
    private boolean isOuter = false;
    private DrawerLayout drawerLayout;
    private LinearLayout lin_track;
    private LinearLayout lin_album;

    private TextView tv_single_album;
    TextView all_tacks;
    TextView all_albums;

    /**
     * Keeps the host's context, shared header and radio icon. The context is used for dialogs, the
     * font, network checks and prefs, and the header views are handed on to the adapters.
     */
    public FragmentLtinSingles(Context context, RelativeLayout rl_fragments_header, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.offradio = offradio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.latin_single_genere, container, false);
        // The header belongs to the host and is shared with other screens, so it is shown and
        // retitled each time this view is created.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        name_fragment.setTypeface(myCustomFont);
        name_fragment.setVisibility(View.VISIBLE);
        name_fragment.setText("Latin Singles");
        ImageView iv = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv.setVisibility(View.GONE);
        btn_lin_layout = (LinearLayout) rootView.findViewById(R.id.btn_lin_layout);
        btn_lin_layout.setVisibility(View.GONE);
        lin_track = (LinearLayout) rootView.findViewById(R.id.lin_track);
        lin_album = (LinearLayout) rootView.findViewById(R.id.lin_album);
        // The track tab is loaded first, so it starts out selected. The selected tab is white and
        // the other light gray, the same scheme that listner applies on clicks.
        lin_album.setBackgroundColor(getResources().getColor(R.color.bglightGray));
        // The click handlers set up in listner() read all_albums and rv_playlist, which init()
        // assigns; they run only on a click, after this method has returned.
        init();
        listner();
        return rootView;

    }

    private void init() {
        // getdata1 starts before rv_playlist is looked up below. This works because its
        // onPostExecute runs on the main thread, which can only happen after onCreateView has
        // returned.
        if (CheckNetwork.isInternetAvailable(context)) {
            getdata1();
        } else {
            // Without a connection nothing is loaded and the list stays empty, but it is still
            // configured below.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        all_tacks = (TextView) rootView.findViewById(R.id.btn_all_tracks);
        all_albums = (TextView) rootView.findViewById(R.id.btn_all_albums);
        rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
        rv_playlist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_playlist.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        rv_playlist.setLayoutManager(linearLayoutManager1);
    }
    /**
     * Marks as playing only the rows whose song_url equals url exactly; all other rows are reset to
     * "0". This needs gsonGenreWiseSong2ArrayList to be non-null, which means a track load must
     * have been started first. A row whose URL is null throws here.
     * Only while the track list shows: an album's songs or the album list stay as they are.
     */
    public void onLoadSong(String url) {
        Utils.getInstance().d("url" + url);
        // When the album tab is showing, the adapter is an Adapter_Latest_Album or null, so the
        // flags are left alone.
        if (!(rv_playlist.getAdapter() instanceof Adapter_Single)) {
            return;
        }

        // Example: for rows A, B, C and a url equal to B's song_url, the flags become 0, 1, 0; a
        // url that matches no row gives all 0. An empty list skips the loop and leaves the adapter
        // as it was.
        for (GsonGenreWiseSong2 item : gsonGenreWiseSong2ArrayList) {
            if (item.getSong_url().equals(url)) {
                item.setNowPlaying("1");
            } else {
                item.setNowPlaying("0");
            }
            // A newly built adapter reads the updated flags and is attached in place of the old
            // one, so the rows redraw.
            Adapter_Single adapter = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
            rv_playlist.setAdapter(adapter);
        }
    }

    private void getdata1() {
        // Replaced before the request, so while the load runs onLoadSong walks an empty list
        // rather than stale rows.
        gsonGenreWiseSong2ArrayList = new ArrayList<>();
        // Read once on the calling thread before the task starts, and captured for onPostExecute.
        // If it is null, every row gets 0.
        PojoSongForPlayer songForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the request. Back can cancel it, but a touch
                // outside cannot.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String result = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The body carries only the stored user id, read with a default when none is
                    // saved.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // Any exception while building or sending the request is printed, and the null
                    // result is passed to onPostExecute.
                    result = WebInterface.getInstance().doPostRequest("https://music-api.example/api/latin", jsonObject.toString());
                } catch (Exception error) {
                    error.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before parsing, so the dialog closes on every outcome, including a
                // reply that fails to parse.
                mProgressDialog.dismiss();
                try {
                    // A reply that fails to parse, or a row missing any key, ends in the empty
                    // catch. Rows added before the failure stay in the list, but no adapter is
                    // attached, so the previous one stays on screen. A status other than 1 also
                    // leaves the adapter unchanged.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                // These key names belong to the latin reply. getAlltrack1 reads
                                // the artist and like-count keys of the all_mixes reply under
                                // other spellings, so the two loops are not interchangeable.
                                String songid = object1.getString("song_id");
                                String song_time = object1.getString("song_time");
                                String likestatus = object1.getString("like_status");
                                String total_like = object1.getString("total_likes");
                                String song_name = object1.getString("song_name");
                                String url = object1.getString("song_url");
                                String song_image = object1.getString("image");
                                String genres_id = object1.getString("genres_id");
                                String album_id = object1.getString("album_id");
                                String artists_name = object1.getString("artist_name");
                                // Mark the song that the player is currently playing
                                String nowPlaying = "0";
                                // Example: if the player's URL equals the second row's song_url,
                                // the rows get 0, 1, 0 and so on. With no player song, every row
                                // gets 0.
                                if (songForPlayer != null && songForPlayer.getS_url().equals(url))
                                    nowPlaying = "1";
                                Log.d("mylog", "loginfragment" + nowPlaying);
                                // The constructor takes the values in this order: id, like status,
                                // like total, name, URL, image, genre, album, time, artist, flag.
                                // This differs from the order in which they are read above.
                                gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(songid,likestatus,total_like,song_name, url, song_image, genres_id, album_id,song_time,artists_name,nowPlaying));
                            }
                            // The adapter is built only after every row has been parsed, so a
                            // partly parsed list is never attached.
                            Adapter_Single adapter = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
                            adapter.notifyDataSetChanged();
                            rv_playlist.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    private void getdata() {
        // Same track load as getAlltrack1, but through RestClient and Gson. The reply is mapped
        // whole into GsonGenreWiseSong1, and no row is compared with the player's song.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // The callback is registered before the request is posted, so it is in place when the
        // reply arrives.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String result) {
                Gson gson1 = new Gson();
                GsonGenreWiseSong1 gsonGenreWiseSong1 = gson1.fromJson(result, GsonGenreWiseSong1.class);
                // Replaces the shared track list, which onLoadSong then reads.
                gsonGenreWiseSong2ArrayList = gsonGenreWiseSong1.getData();
                Utils.getInstance().d("" + gsonGenreWiseSong2ArrayList.size());
                // Looks the list up again and gives it a fresh LinearLayoutManager, replacing the
                // one set in init.
                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_playlist.setLayoutManager(linearLayoutManager);
                Adapter_Single adapter = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
                rv_playlist.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String result) {
                // On failure or a network error only the dialog closes; the list and the adapter
                // are left unchanged.
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String result) {
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            Utils.getInstance().d("mytag" + jsonObject.toString());
            // Posts the user id body to the same all_mixes service as getAlltrack1.
            restClient.doPostRequest(context, "https://music-api.example/api/Genres/all_mixes", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tab click recolours both tabs, white for the chosen tab and light gray for the other, then
     * reloads that tab's data. Without a connection it only recolours the tabs and shows a toast.
     */
    private void listner() {
        lin_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_album.setBackgroundColor(getResources().getColor(R.color.bglightGray));
                lin_track.setBackgroundColor(getResources().getColor(R.color.white));
                all_albums.setTextColor(getResources().getColor(R.color.white));
                if (CheckNetwork.isInternetAvailable(context)) {
                    // Reloads from the network on every click, even when the track tab is already
                    // showing.
                    getAlltrack1();
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_album.setBackgroundColor(getResources().getColor(R.color.white));
                lin_track.setBackgroundColor(getResources().getColor(R.color.bglightGray));
                all_albums.setTextColor(getResources().getColor(R.color.bglightGray));
                if (CheckNetwork.isInternetAvailable(context)) {
                    // Switches the list to albums. From then on onLoadSong does nothing until a
                    // track load attaches an Adapter_Single again.
                    getAllAbm();
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Track-tab load: it works like getdata1, but posts to all_mixes and reads that reply's key
     * names.
     */
    private void getAlltrack1() {
        gsonGenreWiseSong2ArrayList = new ArrayList<>();
        // Captured before the task, as in getdata1, to set each row's nowPlaying flag.
        PojoSongForPlayer songForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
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
                String result = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://music-api.example/api/Genres/all_mixes", jsonObject.toString());
                } catch (Exception error) {
                    error.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The outcomes follow getdata1: a parse failure, a missing key or a status other
                // than 1 leaves the previous adapter in place.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                String songid = object1.getString("song_id");
                                String likestatus = object1.getString("like_status");
                                String song_name = object1.getString("song_name");
                                String url = object1.getString("song_url");
                                String song_image = object1.getString("image");
                                String genres_id = object1.getString("genres_id");
                                String album_id = object1.getString("album_id");
                                String song_time = object1.getString("song_time");
                                // artists_name and totle_like are the key spellings in the
                                // all_mixes reply, whereas getdata1 reads artist_name and
                                // total_likes from the latin reply.
                                String artist_name = object1.getString("artists_name");
                                String total_like = object1.getString("totle_like");
                                String nowPlaying = "0";
                                if (songForPlayer != null && songForPlayer.getS_url().equals(url))
                                    nowPlaying = "1";
                                Log.d("mylog", "loginfragment" + nowPlaying);
                                gsonGenreWiseSong2ArrayList.add(new GsonGenreWiseSong2(songid,likestatus,total_like,song_name, url, song_image, genres_id, album_id,song_time,artist_name,nowPlaying));
                            }
                            Adapter_Single adapter = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
                            // Attaching this adapter switches the list from albums back to tracks,
                            // which lets onLoadSong act again.
                            rv_playlist.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    /**
     * Repeats getdata: the same service, the same body and the same RestClient callback handling.
     */
    private void getalltrack() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String result) {
                Gson gson1 = new Gson();
                GsonGenreWiseSong1 gsonGenreWiseSong1 = gson1.fromJson(result, GsonGenreWiseSong1.class);
                gsonGenreWiseSong2ArrayList = gsonGenreWiseSong1.getData();
                Utils.getInstance().d("" + gsonGenreWiseSong2ArrayList.size());

                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_playlist.setLayoutManager(linearLayoutManager);
                Adapter_Single adapter = new Adapter_Single(context, gsonGenreWiseSong2ArrayList, fm, ll_header,offradio);
                rv_playlist.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String result) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String result) {
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            Utils.getInstance().d("mytag" + jsonObject.toString());
            restClient.doPostRequest(context, "https://music-api.example/api/Genres/all_mixes", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by each album row in getAllAbm, so after a load it holds the last row's album_image.
     */
    String album_image;

    /**
     * Album-tab load: posts to the english/albums service and shows the rows through
     * Adapter_Latest_Album.
     */
    private void getAllAbm() {
        // Cleared before the request, so a reload never appends to the old rows.
        gsonGenresAllAbums2ArrayList = new ArrayList<>();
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
                String result = null;
                try {
                    // The body stays empty; unlike the track loads, no user id is sent.
                    JSONObject jsonObject = new JSONObject();

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    WebInterface webInterface = WebInterface.getInstance();
                    String serviceName = "english/albums";
                    result = webInterface.doPostRequest("https://music-api.example/api/" + serviceName, jsonObject.toString());
                } catch (Exception error) {
                    error.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                String albumID = object1.getString("ID");
                                String name = object1.getString("album_name");
                                album_image = object1.getString("album_image");
                                gsonGenresAllAbums2ArrayList.add(new GsonDJMixesAllAlbumData(albumID,name,album_image));
                            }
                            // The album adapter is given rv_playlist itself along with the fm and
                            // id fields, besides the album rows.
                            Adapter_Latest_Album adapter = new Adapter_Latest_Album(context, gsonGenresAllAbums2ArrayList, fm, rv_playlist, id,offradio);
                            rv_playlist.setAdapter(adapter);
                        }
                    }
                    // Status 0 empties the list by detaching the adapter, and any status other
                    // than 0 or 1 leaves what was shown. Example: a status 0 reply after the track
                    // tab was showing leaves an empty list, and onLoadSong then returns early
                    // because no Adapter_Single is attached.
                    if (jsonObject.getString("status").equals("0")) {
                         rv_playlist.setAdapter(null);
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    /**
     * RestClient variant that asks the Genres/demo service for the albums of the id field. On
     * success it only stores the parsed list and resets the layout manager; no adapter is attached
     * here, so the screen keeps what it showed.
     */
    private void getAllAlbums() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String result) {
                Gson gson1 = new Gson();
                GsonGenresAllAbums1 gsonGenresAllAbums1 = gson1.fromJson(result, GsonGenresAllAbums1.class);
                gsonGenresAllAbums2ArrayList = gsonGenresAllAbums1.getData();
                Utils.getInstance().d("" + gsonGenresAllAbums2ArrayList.size());
                rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_in_genre_fragment);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_playlist.setLayoutManager(linearLayoutManager);

                mProgressDialog.dismiss();

            }

            @Override
            public void onFail(String result) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String result) {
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
        // The request is sent after the try block, so it goes out even when building the body
        // throws.
        restClient.doPostRequest(context, "https://music-api.example/api/Genres/demo", jsonObject.toString());
    }


}
