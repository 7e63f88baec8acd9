/*
 * Shows the user's favourite songs and starts or pauses playback when a row is tapped. Besides
 * binding rows, it turns the beans into a parallel list of PojoSongForPlayer with durations in
 * milliseconds. That list, at the same indexes as arrayList, is what the player gets as its
 * playlist. A tap stops any radio stream held in BufferData and shows the shared progress loader.
 * It then either pauses the current song or hands the whole list to MediaController, starting at
 * the tapped song.
 */
package torsavan.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.Manager.MediaController;
import torsavan.Model.GsonFavDjsSongs2;
import torsavan.Model.PojoSongForPlayer;
import torsavan.phonemidea.PhoneMediaControl;
import torsavan.utility.BufferData;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Utils;

import java.util.ArrayList;

/**
 * The user's favourite songs. Each row shows the song picture, name, artist, duration and the
 * now-playing GIF; a tap on the row plays (or pauses) the song. The like, share, comment and
 * options controls of the shared song row are hidden here.
 */
public class AdapterMyFav extends RecyclerView.Adapter<AdapterMyFav.ViewHolder> {

    private ArrayList<GsonFavDjsSongs2> arrayList;
    private Context context;
    private FragmentManager fragmentManager;
    private ImageView menu;
    private ImageView offradio;
    /**
     * Holds only the last duration string read while sngList was built.
     */
    private String duration;

    /**
     * Player copies of arrayList, index for index. A tap looks up its song here by the bound
     * position, so both lists must keep the same length and order.
     */
    ArrayList<PojoSongForPlayer> sngList;

    public AdapterMyFav(Context context, ArrayList<GsonFavDjsSongs2> arrayList, FragmentManager fragmentManager, ImageView menu, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.menu = menu;
        this.offradio = offradio;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_featuring_dg_song_new, parent, false);
        // The playlist is rebuilt from arrayList each time a row view is created, so it matches
        // the list as it was at the latest inflation. strToMilli's result is stored as a decimal
        // string, the form PojoSongForPlayer takes.
        sngList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            GsonFavDjsSongs2 beanmain = arrayList.get(i);
            duration = beanmain.getDuration();
            String mili = String.valueOf(Utils.getInstance().strToMilli(duration));
            Utils.getInstance().d("mili" + mili);
            PojoSongForPlayer mPojoSongForPlayer = new PojoSongForPlayer(beanmain.getName(), mili, beanmain.getUrl(), beanmain.getImage(), beanmain.getArtists_name());
            sngList.add(mPojoSongForPlayer);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GsonFavDjsSongs2 bean = arrayList.get(position);

        holder.songName.setText(bean.getName());
        // Selecting the TextView is what starts a marquee if the layout sets one; it has no effect
        // on playback.
        holder.songName.setSelected(true);
        holder.tv_duration.setText(bean.getDuration());
        holder.tv_artist_name.setText(bean.getArtists_name());
        holder.tv_artist_name.setSelected(true);
        Utils.getInstance().loadGlide(context, holder.img, bean.getImage());

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.small_gif);
        // The GIF is loaded into every row and only its visibility changes, so the bound bean's
        // nowPlaying flag decides which rows show it.
        Glide.with(context).load(R.drawable.gs).fitCenter().crossFade().into(imageViewTarget);
        // Comparing from the "1" side accepts a null flag, which hides the GIF.
        if ("1".equals(bean.getNowPlaying())) {
            holder.small_gif.setVisibility(View.VISIBLE);
        } else {
            holder.small_gif.setVisibility(View.GONE);
        }

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckNetwork.isInternetAvailable(context)) {

                    // stop the radio stream before playing a song
                    MediaPlayer mediaPlayer = BufferData.getInstance().getAudioplayer();
                    // A released player cannot be reused, so the reference in BufferData is
                    // cleared and HomeActivity switches off its radio state. If no radio was
                    // playing, this step is skipped.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                        HomeActivity.offRadio();
                    }

                    // Redraws every row from the beans' current nowPlaying flags.
                    notifyDataSetChanged();
                    // position was captured at bind time, so it indexes sngList the same way it
                    // indexed arrayList for this row.
                    PojoSongForPlayer mPojoSongForPlayer = sngList.get(position);
                    if (mPojoSongForPlayer != null) {

                        ProgressDialog universalProgressLoader = BufferData.getInstance().getUniversalProgressLoader();
                        if (universalProgressLoader != null) {
                            Utils.getInstance().d("not null");
                            // Nothing further runs when the loader is missing or already showing,
                            // so a second tap during loading starts nothing.
                            if (!universalProgressLoader.isShowing()) {
                                Utils.getInstance().d("not showing");
                                if (CheckNetwork.isInternetAvailable(context)) {
                                    universalProgressLoader.show();
                                    universalProgressLoader.setCanceledOnTouchOutside(true);
                                } else {
                                    universalProgressLoader.dismiss();
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // Tapping the song that is playing and not paused pauses it. In
                                // every other case, including a paused current song, the full list
                                // and the tapped song go to setPlaylist.
                                if (MediaController.getInstance().isPlayingAudio(mPojoSongForPlayer) && !MediaController.getInstance().isAudioPaused()) {
                                    MediaController.getInstance().pauseAudio(mPojoSongForPlayer);

                                } else {
                                    MediaController.getInstance().setPlaylist(sngList, mPojoSongForPlayer, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);

                                }
                            }
                        }

                    }

                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, small_gif, iv_fav_option_menu;
        TextView songName;
        TextView tv_duration;
        TextView tv_artist_name;
        RelativeLayout rl_like, rl_share, rl_comment;
        LinearLayout ll_main;

        public ViewHolder(View view) {
            super(view);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            img = (ImageView) view.findViewById(R.id.iv_favorite_img_dj);
            small_gif = (ImageView) view.findViewById(R.id.img_smallgif);
            songName = (TextView) view.findViewById(R.id.tv_favorite_song_anme_dj);
            tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
            rl_like = (RelativeLayout) view.findViewById(R.id.rl_fav_like);
            rl_share = (RelativeLayout) view.findViewById(R.id.rl_fav_share);
            rl_comment = (RelativeLayout) view.findViewById(R.id.rl_fav_comment);
            iv_fav_option_menu = (ImageView) view.findViewById(R.id.iv_fav_option_menu);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            // This list only plays songs: no like, share, comment or options here.
            rl_like.setVisibility(View.GONE);
            rl_share.setVisibility(View.GONE);
            rl_comment.setVisibility(View.GONE);
            iv_fav_option_menu.setVisibility(View.GONE);
        }
    }
}
