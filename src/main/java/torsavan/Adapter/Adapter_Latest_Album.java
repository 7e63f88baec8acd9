/*
 * Shows one row per album, with its name and image; tapping a title fetches that album's songs and
 * puts an AdapterFeaturingDjsSongs on a second RecyclerView that the host supplies. The fetch runs
 * in an AsyncTask that posts the stored user id and the album id, then builds
 * GsonFeaturingDjsSongs2 items from the JSON "data" array, flagging the song whose URL matches the
 * one MediaController reports as playing. A status of "0" clears that second list. setAlbumRv
 * sends the same request through RestClient's callback interface and parses the reply with Gson
 * into GsonDjMixes.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import torsavan.Manager.MediaController;
import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonDjMixes;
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

public class Adapter_Latest_Album extends RecyclerView.Adapter<Adapter_Latest_Album.ViewHolder> {

    private DisplayImageOptions options;
    private LayoutInflater inflater;
    private Context context;
    private DrawerLayout drawerLayout;
    private ProgressDialog mProgressDialog;
    /**
     * The constructor replaces this initial list with the caller's, so the adapter shows the
     * host's list directly.
     */
    private ArrayList<GsonDJMixesAllAlbumData> arrayList = new ArrayList<>();

    private GsonDJMixesAllAlbumData bean;
    private FragmentManager fragmentManager;
    /**
     * The album rows never show songs themselves; every fetched song list is placed on this
     * separate RecyclerView.
     */
    private RecyclerView rv_playlist;
    ArrayList<GsonFeaturingDjsSongs2> arrayList1 = new ArrayList<>();
    RestClient restClient;
    String genresID;
    /**
     * offradio is only passed on to each song adapter that is created.
     */
    private ImageView  offradio;


    public Adapter_Latest_Album(Context context, ArrayList<GsonDJMixesAllAlbumData> arrayList, FragmentManager fragmentManager, RecyclerView rv_playlist, String genresID, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.rv_playlist = rv_playlist;
        this.genresID = genresID;
        this.offradio = offradio;
    }

    @Override
    public Adapter_Latest_Album.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roe_latest_album_row, parent, false);
        inflater = LayoutInflater.from(context);
        // These options use R.drawable.sl as the image while loading, for an empty URI and on
        // failure. They cache images in memory and on disk, and decode with RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sl)
                .showImageForEmptyUri(R.drawable.sl)
                .showImageOnFail(R.drawable.sl)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_Latest_Album.ViewHolder holder, int position) {

        final GsonDJMixesAllAlbumData bean = arrayList.get(position);

        holder.tv_title.setText(bean.getAlbum_name());

        Utils.getInstance().loadGlide(context, holder.iv_icon, bean.getAlbum_image());


        // Only the title responds to taps; the album image has no listener.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts a new request; when its reply arrives, the new song adapter
                // replaces whatever rv_playlist showed before.
                setRV(rv_playlist,bean.getAlbum_id());
                Log.i("mytag", "Album id : " + bean.getAlbum_id());
            }
        });




    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView iv_icon;

        RelativeLayout rl_main;
        LinearLayout ll_arrow_count;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_latest_album_name);
            iv_icon = (ImageView) view.findViewById(R.id.img_album);
        }
    }


    private void setRV(final RecyclerView rv_playlist, final String album_id) {

        // Start a fresh song list for the selected album
        final ArrayList<GsonFeaturingDjsSongs2> arrayList1 = new ArrayList<>();

        // The playing song is read once, before the request, so the play flags reflect the
        // player's state at the moment of the tap, not when the reply arrives.
        final PojoSongForPlayer mPojoSongforPlayer = MediaController.getInstance().getPlayingPojoSongForPlayer();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog lives in a field shared with setAlbumRv; each request overwrites the
                // field with its own dialog.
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
                JSONObject jsonObject = new JSONObject();
                try {
                    // The user id comes from preferences, with an empty string when none is
                    // stored.
                    jsonObject.put("u_id", (Prefs.getPrefInstance().getValue(context, "user_id", "")));
                    jsonObject.put("album_id", album_id);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    response = (WebInterface.getInstance().doPostRequest( "https://api.music-app.example/api/english/albums/songs", jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed before parsing, so it closes even when the reply is null
                // or malformed and the catch below is reached.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(index);
                            // getString throws if any of these keys is missing, which drops the
                            // whole parse: the loop stops and no adapter is set.
                            String songId = jsonObject2.getString("song_id");
                            String song_name = jsonObject2.getString("song_name");
                            String artist_name = jsonObject2.getString("artist_name");
                            String song_url = jsonObject2.getString("song_url");
                            String album_id = jsonObject2.getString("album_id");
                            String image = jsonObject2.getString("image");
                            String like_status = jsonObject2.getString("like_status");
                            String total_likes = jsonObject2.getString("total_likes");
                            String song_time = jsonObject2.getString("song_time");

                            // "1" marks the song that is currently playing
                            String Play_pause;
                            // When nothing is playing, every song gets "0"; otherwise only the
                            // song whose URL is exactly equal to the playing URL gets "1".
                            if (mPojoSongforPlayer != null) {

                                if (mPojoSongforPlayer.getS_url().equals(song_url)) {
                                    Play_pause = "1";
                                } else {
                                    Play_pause = "0";
                                }
                            } else {
                                Play_pause = "0";
                            }

                            Log.d("mylog", "loginfragment" + Play_pause);
                            arrayList1.add(new GsonFeaturingDjsSongs2(songId, song_name, song_url, image, like_status, total_likes, song_time, artist_name,Play_pause));
                        }
                        // A new adapter is built for each reply instead of updating the old one,
                        // so each album's songs start from a fresh list.
                        AdapterFeaturingDjsSongs adapterFeaturingDjsSongs = new AdapterFeaturingDjsSongs(context, arrayList1, fragmentManager, offradio);

                        rv_playlist.setAdapter(adapterFeaturingDjsSongs);
                    }
                    // Status is checked on its own here; any value other than "1" or "0" leaves
                    // the current song list unchanged.
                    if (jsonObject.getString("status").equals("0")) {

                        rv_playlist.setAdapter(null);
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }
    /**
     * The progress dialog is shown first, then the callback is registered, then the request is
     * posted, so the reply always finds a handler and every callback branch dismisses the dialog.
     */
    private void setAlbumRv(final RecyclerView rv_playlist, String djAlbumId) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();


        restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson maps the whole reply into GsonDjMixes; its data list is handed straight to
                // the song adapter without any play-state flags.
                GsonDjMixes gsonDjMixes = new Gson().fromJson(response, GsonDjMixes.class);
                ArrayList<GsonFeaturingDjsSongs2> arrayList = gsonDjMixes.getData();
                AdapterFeaturingDjsSongs adapterFeaturingDjsSongs = new AdapterFeaturingDjsSongs(context, arrayList, fragmentManager, offradio);

                rv_playlist.setAdapter(adapterFeaturingDjsSongs);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String error) {

                // onFail only closes the dialog, so a server failure shows nothing to the user.
                mProgressDialog.dismiss();

            }

            @Override
            public void onNetworkError(String error) {
                // onNetworkError toasts the error text, which requires the context to be an
                // Activity.
                Utils.getInstance().toast((Activity) context, error);
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", (Prefs.getPrefInstance().getValue(context, "user_id", "")));
            jsonObject.put("album_id", djAlbumId);

            Utils.getInstance().d("mytag" + jsonObject.toString());
            // The body has the same shape as in setRV, with keys u_id and album_id.
            restClient.doPostRequest(context, "https://api.music-app.example/api/english/albums/songs", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
