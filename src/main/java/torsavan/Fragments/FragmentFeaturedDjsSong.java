/*
 * Shows the songs of one featured DJ. onCreateView reads the DJ's id, name, image and Instagram
 * link from the fragment arguments, titles the shared header and hides its logo, then init loads
 * the DJ image and starts getFeaturedDjsSongs1. That method posts the user id and DJ id on a
 * background thread, builds one GsonFeaturingDjsSongs2 per entry of the JSON reply, flags the
 * entry whose URL matches the song MediaController is playing, and attaches a new adapter.
 * onLoadSong later moves that now-playing flag to a given URL, and the Instagram icon replaces
 * this screen with FragmentDjInsta on the back stack.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import torsavan.Adapter.AdapterFeaturingDjsSongs;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonFeaturingDjSongs1;
import torsavan.Model.GsonFeaturingDjsSongs2;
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
public class FragmentFeaturedDjsSong extends Fragment {

    /**
     * The context given at construction; it backs the dialogs, layout manager, preferences and
     * image loading below.
     */
    private Context context;
    private RecyclerView rv_featured_djs_song;
    private AdapterFeaturingDjsSongs adapter;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    private ImageView img_dj, insta;
    private DisplayImageOptions options;
    private TextView tv_title;
    private String id, title, image;
    private String url;
    private ProgressDialog mProgressDialog;
    /**
     * Rows on screen. Each load replaces this with an empty list and fills it when the reply
     * arrives, and onLoadSong changes the now-playing flag on these same objects.
     */
    ArrayList<GsonFeaturingDjsSongs2> gsonPlaylistSongs2s = new ArrayList<>();
    ArrayList<GsonDJMixesAllAlbumData> gsonGenresAllAbums2ArrayList = new ArrayList<>();

    /**
     * Context and header come in through this constructor rather than through arguments, which is
     * what the ValidFragment suppression covers.
     */
    @SuppressLint("ValidFragment")
    public FragmentFeaturedDjsSong(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featured_djs_song, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        // Arguments must be set before the view is created, or the getString calls below throw. A
        // missing key leaves that field null.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        title = bundle.getString("name");
        image = bundle.getString("image");
        url = bundle.getString("instagram");

        Log.d("myURL", "uRL" + url);

        // The header belongs to the hosting screen, not to rootView, so its views are looked up
        // through rl_fragments_header.
        TextView txtvwName = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        txtvwName.setVisibility(View.VISIBLE);
        txtvwName.setText(title);
        ImageView imgvwLogo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        imgvwLogo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        // Loading, empty-URI and failed loads all show the sl placeholder; RGB_565 takes two bytes
        // per pixel against four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sl)
                .showImageForEmptyUri(R.drawable.sl)
                .showImageOnFail(R.drawable.sl)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        insta = (ImageView) rootView.findViewById(R.id.insta);
        img_dj = (ImageView) rootView.findViewById(R.id.img_dj);
        // ImageLoader with these options and Utils.loadGlide are both given img_dj and the same
        // image URL.
        ImageLoader.getInstance().displayImage(image, img_dj, options);
        Utils.getInstance().loadGlide(context,img_dj,image);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        rv_featured_djs_song = (RecyclerView) rootView.findViewById(R.id.rv_featured_djs_song);
        rv_featured_djs_song.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) rv_featured_djs_song.getItemAnimator();
        // With change animations off, rebinding a row after its now-playing flag changes redraws
        // it in place without the cross-fade.
        animator.setSupportsChangeAnimations(false);
        rv_featured_djs_song.setLayoutManager(new LinearLayoutManager(context));
        // Returns at once; the list fills later in onPostExecute on the main thread.
        getFeaturedDjsSongs1();

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Instagram screen gets the url read from the arguments and goes on the back
                // stack under the tag "Support", so back returns here.
                pushInnerFragment(new FragmentDjInsta(context, rl_fragments_header, false, url), "Support", true);
            }
        });

    }

    /**
     * Sets nowPlaying to "1" on each row whose URL equals s and "0" on every other row. Example:
     * rows A, B, C with s equal to B's URL end up with flags 0, 1, 0. Before the first reply
     * arrives the list is empty and nothing changes.
     */
    public void onLoadSong(String s) {
        Utils.getInstance().d("url" + s);
        for (GsonFeaturingDjsSongs2 temp : gsonPlaylistSongs2s) {
            if (temp.getUrl().equals(s)) {
                temp.setNowPlaying("1");
            } else {
                temp.setNowPlaying("0");
            }
            // Runs once per row; each call reattaches the same adapter, which makes the
            // RecyclerView rebind its rows with the current flags.
            rv_featured_djs_song.setAdapter(adapter);
        }
    }

    private void getFeaturedDjsSongs1() {
        // Read once on the main thread before the request starts, so the flag reflects the song
        // playing when loading began, not when the reply arrives; null means every row gets "0".
        PojoSongForPlayer pojoSongForPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
        gsonPlaylistSongs2s = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                // Back cancels the dialog but not the task, so the reply is still processed.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    Prefs prefs = Prefs.getPrefInstance();
                    // An empty string is sent as u_id when no user id is stored.
                    String user_id = prefs.getValue(context, "user_id", "");
                    jsonObject.put("u_id", user_id);
                    jsonObject.put("id", id);

                    Utils.getInstance().d("mytag" + jsonObject.toString());

                    String url = "https://api.example/app/api/Feature/select_dj";
                    // Any exception in building or sending the request is printed and leaves
                    // response null.
                    response = WebInterface.getInstance().doPostRequest(url, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog closes before parsing, so it goes away on success and on failure
                // alike.
                mProgressDialog.dismiss();
                try {
                    // A null or non-JSON reply throws here and the empty catch below swallows it,
                    // so the list keeps whatever adapter it had; a status other than "1" does the
                    // same.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {

                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            // Every field is read with getString, so one entry missing any of
                            // these keys throws and abandons the whole loop before an adapter is
                            // set.
                            String song_id = object.getString("song_id");
                            String like_status = object.getString("like_status");
                            String song_time = object.getString("song_time");
                            String totle_like = object.getString("totle_like");
                            String song_name = object.getString("song_name");
                            String song_url = object.getString("song_url");
                            String image = object.getString("image");
                            String genres_id = object.getString("genres_id");
                            String album_id = object.getString("album_id");
                            String a_name = object.getString("artists_name");
                            String isNowPlaying = "0";
                            if (pojoSongForPlayer != null ) {
                                if (pojoSongForPlayer.getS_url().equals(song_url)) {
                                    isNowPlaying = "1";
                                }
                            }
                            // Arguments follow the model's constructor order, not the read order.
                            gsonPlaylistSongs2s.add(new GsonFeaturingDjsSongs2(song_id, song_name, song_url, image, like_status, totle_like, song_time, a_name, album_id, isNowPlaying));
                        }
                        // A fresh adapter is built over the rebuilt list each time a load
                        // succeeds.
                        adapter = new AdapterFeaturingDjsSongs(context, gsonPlaylistSongs2s, getFragmentManager(), null);
                        rv_featured_djs_song.setAdapter(adapter);
                    }
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    /**
     * Replaces whatever is in the R.id.fragment container; the same tag names both the fragment
     * and its back-stack entry.
     */
    private void pushInnerFragment(Fragment mFragment, String tag, boolean isAddToBackStack) {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.fragment, mFragment, tag);
        if (isAddToBackStack) {
            mFragmentTransaction.addToBackStack(tag);
        }
        mFragmentTransaction.commit();
    }

    /**
     * Same request as getFeaturedDjsSongs1, sent through RestClient with callbacks instead of an
     * AsyncTask, and the whole reply is parsed by Gson into GsonFeaturingDjSongs1 with no
     * now-playing flag set here.
     */
    private void getFeaturedDjsSongs() {

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        RestClient restClient = RestClient.getInstance();
        // The listener is registered before doPostRequest is called so it is in place when the
        // reply is delivered.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                // The parsed data list goes straight to the adapter; gsonPlaylistSongs2s is not
                // touched on this path.
                GsonFeaturingDjSongs1 gsonFeaturingDjSongs1 = new Gson().fromJson(response, GsonFeaturingDjSongs1.class);
                adapter = new AdapterFeaturingDjsSongs(context, gsonFeaturingDjSongs1.getData(), getFragmentManager(), null);

                rv_featured_djs_song.setAdapter(adapter);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String failMessage) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String noNetwork) {
                // context is cast to Activity here, so this path expects the fragment to have been
                // built with an Activity.
                Utils.getInstance().toast((Activity) context, noNetwork);
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            Prefs prefs = Prefs.getPrefInstance();
            String user_id = prefs.getValue(context, "user_id", "");
            jsonObject.put("u_id", user_id);
            jsonObject.put("id", id);

            Utils.getInstance().d("mytag" + jsonObject.toString());

            String url = "https://api.example/app/api/Feature/select_dj";
            restClient.doPostRequest(context, url, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the fragment is destroyed during a load.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
