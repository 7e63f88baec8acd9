/*
 * Lists DJ mix albums with their cover images and, when one is tapped, loads that album's songs
 * into another RecyclerView. onBindViewHolder sets the title and image and wires the tap to
 * setAlbumRv with the album's id. setAlbumRv shows a progress dialog, registers callbacks on the
 * shared RestClient and posts the id with the stored user id. On success the reply is parsed with
 * Gson and rv_playlist gets a new AdapterFeaturingDjsSongs, which replaces whatever it showed
 * before.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import torsavan.Model.GsonDJMixesAllAlbumData;
import torsavan.Model.GsonDjMixes;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDjMixesAllAlbums extends RecyclerView.Adapter<AdapterDjMixesAllAlbums.ViewHolder> {
    private DrawerLayout drawerLayout;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private GsonDJMixesAllAlbumData bean;
    private ArrayList<GsonDJMixesAllAlbumData> arrayList;
    private FragmentManager fragmentManager;
    private RecyclerView rv_playlist;
    private ProgressDialog mProgressDialog;
    RestClient restClient;
    String genresID;

    public AdapterDjMixesAllAlbums(Context context, ArrayList<GsonDJMixesAllAlbumData> arrayList, FragmentManager fragmentManager, RecyclerView rv_playlist, String genresID) {
        this.context = context;
        this.genresID = genresID;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.rv_playlist = rv_playlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the featured-DJ row layout; the ViewHolder hides its arrow-and-count section, so
        // only the title and cover are shown.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featuring_djs, parent, false);


        inflater = LayoutInflater.from(context);

        // The same placeholder is used for loading, empty URI and failure, with memory and disk
        // caching; RGB_565 halves bitmap memory against ARGB_8888, so a 200×200 cover takes 80,000
        // bytes instead of 160,000.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sl)
                .showImageForEmptyUri(R.drawable.sl).showImageOnFail(R.drawable.sl)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GsonDJMixesAllAlbumData bean = arrayList.get(position);

        holder.tv_title.setText(bean.getAlbum_name());
        Utils.getInstance().loadGlide(context, holder.iv_icon, bean.getAlbum_image());
        // The id is copied into a final local, so each listener sends the id of the album its row
        // was bound to; a reused holder gets a new listener on its next bind.
        final String album_id = bean.getAlbum_id();
        Log.i("mytag", "Album id : " + album_id);

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAlbumRv(rv_playlist, album_id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RelativeLayout rl_main;
        ImageView iv_icon;
        LinearLayout ll_arrow_count;

        public ViewHolder(View view) {
            super(view);

            ll_arrow_count = (LinearLayout) view.findViewById(R.id.ll_arrow_count);
            ll_arrow_count.setVisibility(View.GONE);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    private void setAlbumRv(final RecyclerView recyclerView, final String album_id) {
        // Each tap creates a new dialog and overwrites this field; all three callbacks dismiss
        // whichever dialog the field holds when they run.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();

        // The listener is registered before doPostRequest, so the handler is in place when this
        // request's reply comes back.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {


            @Override
            public void onSuccess(String response) {
                // The whole reply is mapped onto GsonDjMixes, and getData supplies the list that
                // is handed to the songs adapter.
                GsonDjMixes myPojo = new Gson().fromJson(response, GsonDjMixes.class);
                // Swaps the adapter on the RecyclerView passed in, which is rv_playlist, so that
                // list now shows this album's songs; the last constructor argument is null.
                recyclerView.setAdapter(new AdapterFeaturingDjsSongs(context, myPojo.getData(), fragmentManager, null));

                mProgressDialog.dismiss();

            }

            @Override
            public void onFail(String response) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String msg) {

                // Requires context to be an Activity; otherwise the cast throws before the dialog
                // is dismissed.
                Utils.getInstance().toast((Activity) context, msg);
                mProgressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            // The album id is sent under the key genres_id, along with the user id saved at
            // startup, or "" if none was saved.
            jsonObject.put("genres_id", album_id);
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            Utils.getInstance().d("mytag" + jsonObject.toString());
            restClient.doPostRequest(context, "https://api-host.example/app/api/Dj/select_mix_album", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
