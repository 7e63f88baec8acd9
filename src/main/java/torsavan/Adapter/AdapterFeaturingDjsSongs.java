/*
 * Binds a list of featured DJ songs to RecyclerView rows and connects each row's taps to playback,
 * liking, sharing, comments and a song options menu. onCreateViewHolder rebuilds sngList, a
 * player-side copy of every item with its duration converted to milliseconds. A row tap stops any
 * radio player held in BufferData and then hands that list to MediaController. Each network action
 * runs in an AsyncTask that posts JSON off the main thread, then parses the reply on the main
 * thread to update views, the item bean or a dialog. The options menu chains dialogs: add to
 * queue, add to favorites, or pick or create a playlist, where a successful create opens the
 * playlist picker.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torsavan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import torsavan.Manager.MediaController;
import torsavan.Model.GsonComment2;
import torsavan.Model.GsonFeaturingDjsSongs2;
import torsavan.Model.PojoAddToPlaylist;
import torsavan.Model.PojoCue;
import torsavan.Model.PojoSongForPlayer;
import torsavan.phonemidea.PhoneMediaControl;
import torsavan.utility.BufferData;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.SingletonCueClass;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items are held by reference, so setLike_status and setTotle_like calls made after a like request
 * change the caller's list too, and later binds show the updated like state.
 */
public class AdapterFeaturingDjsSongs extends RecyclerView.Adapter<AdapterFeaturingDjsSongs.ViewHolder> {

    /**
     * Caller-supplied items; an adapter position indexes both this list and sngList, which share
     * one order.
     */
    private ArrayList<GsonFeaturingDjsSongs2> arrayList;
    private Context context;
    private DisplayImageOptions options;
    private FragmentManager fragmentManager;
    /**
     * Shared by every task except postComment: each onPreExecute assigns a new dialog here, and
     * the matching onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used only by postComment, whose success path starts setRV; setRV assigns mProgressDialog, so
     * this separate field keeps the post's own dialog available for its later dismiss.
     */
    private ProgressDialog mProgressDialog1;
    int row_index = -1;
    /**
     * Scratch value overwritten for each item in onCreateViewHolder; after that loop it holds the
     * last item's duration string.
     */
    private String duration;
    private ImageView offradio;

    /**
     * Player-side mirror of arrayList with durations in milliseconds. Index i matches arrayList
     * index i, which the row tap relies on when it calls sngList.get(position).
     */
    ArrayList<PojoSongForPlayer> sngList;
    RestClient restClient;
    /**
     * Reused by every playlist fetch: getExistingPlaylist clears it before refilling, so each new
     * picker's rows replace the previous picker's rows.
     */
    ArrayList<PojoAddToPlaylist> mPojoAddToPlaylists = new ArrayList<>();

    /**
     * Only stores references; no list conversion happens here, so sngList stays null until the
     * first onCreateViewHolder call.
     */
    public AdapterFeaturingDjsSongs(Context context, ArrayList<GsonFeaturingDjsSongs2> arrayList, FragmentManager fragmentManager, ImageView offradio) {

        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.offradio = offradio;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's root params resolve against it.
        View view = inflater.inflate(R.layout.row_featuring_dg_song_new, parent, false);
        // Rebuilt on every holder creation rather than once, so sngList tracks arrayList as of the
        // latest created row, at the cost of one full pass over the list per new holder.
        sngList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            GsonFeaturingDjsSongs2 beanmain = arrayList.get(i);
            duration = beanmain.getDuration();
            // strToMilli turns the display duration into milliseconds. The value is kept as a
            // string because that is the form in which it is handed to PojoSongForPlayer.
            String mili = String.valueOf(Utils.getInstance().strToMilli(duration));
            Utils.getInstance().d("mili" + mili);
            // Argument order is name, duration in milliseconds, url, image, artist; playback uses
            // getName and getUrl, while sharing uses getSong_name and getSong_url.
            PojoSongForPlayer mPojoSongForPlayer = new PojoSongForPlayer(beanmain.getName(), mili, beanmain.getUrl(), beanmain.getImage(), beanmain.getArtists_name());
            sngList.add(mPojoSongForPlayer);

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final so the share listener below reads this row's item directly instead of
        // looking it up again by position.
        final GsonFeaturingDjsSongs2 bean = arrayList.get(position);

        holder.songName.setText(bean.getName());
        // Selecting the view lets a title laid out with marquee ellipsizing scroll; an unselected
        // TextView does not animate.
        holder.songName.setSelected(true);
        holder.tv_duration.setText(bean.getDuration());
        holder.tv_artist_name.setText(bean.getArtists_name());
        holder.tv_artist_name.setSelected(true);
        final String nowPlaying = bean.getNowPlaying();


        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.small_gif);
        // The animated indicator is loaded on every bind whether or not it will be shown; the
        // nowPlaying check below only toggles its visibility.
        Glide.with(context).load(R.drawable.gs).fitCenter().crossFade().into(imageViewTarget);
        holder.img.setImageResource(R.drawable.logo_white);

        // The indicator follows the item's own nowPlaying flag, not MediaController's state. The
        // flag must be non-null, since equals is called on it.
        if (nowPlaying.equals("1")) {
            holder.small_gif.setVisibility(View.VISIBLE);
        } else {

            holder.small_gif.setVisibility(View.GONE);
        }


        holder.tv_count_like.setText(bean.getTotle_like());
        // Both branches set icon tint and count color explicitly because a recycled holder keeps
        // the colors left by whatever row it showed before.
        if (bean.getLike_status().equals("1")) {
            holder.iv_like.setColorFilter(Color.parseColor("#7082FE"));
            holder.tv_count_like.setTextColor(Color.parseColor("#6473d5"));
        } else {
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.white));
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mSong_name = bean.getSong_name();
                String artistName = bean.getArtists_name();
                String songUrl = bean.getSong_url();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text is plain text built from the item's song name, song url and
                // artist name, each separated by a blank line.
                String shareBody = "Song Name: " + mSong_name + "\n\n" + "Song Url: " + songUrl + "\n\n" + "Artist Name: " + artistName + "\n\n" + "App Name: By Dj Bambino";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the system show an app picker every time, instead of reusing
                // a default share target.
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // The item is fetched by position when the tap happens, and this holder's views are passed
        // along so the reply can recolor them directly without a rebind.
        holder.rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLikeStatus(arrayList.get(position), holder.iv_like, holder.tv_count_like);
            }
        });

        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen comment dialog for the item, which loads its existing
                // comments at once.
                showAndDoComments(arrayList.get(position));
            }
        });

        holder.iv_fav_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the options menu for queue, playlist and favorites actions on this item.
                showOptionDialog(arrayList.get(position));
            }
        });

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This first check gates everything: with no connection, only a toast appears and
                // neither the radio nor the player is touched.
                if (CheckNetwork.isInternetAvailable(context)) {

                    // stop the radio stream before playing a song
                    MediaPlayer mediaPlayer = BufferData.getInstance().getAudioplayer();
                    // Radio and song playback use separate players. Releasing the radio player and
                    // clearing it in BufferData keeps both from sounding at once, and
                    // HomeActivity.offRadio is told the radio has stopped.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                        torsavan.Activites.HomeActivity.offRadio();
                    }

                    // Rebinds every row so each one redraws its indicator and like state from the
                    // item data.
                    notifyDataSetChanged();
                    // Relies on sngList having been built from the same arrayList in the same
                    // order, so this position picks the tapped song.
                    PojoSongForPlayer mPojoSongForPlayer = sngList.get(position);
                    if (mPojoSongForPlayer != null) {

                        // The song is only played or paused when the shared loader exists and is
                        // not already showing, so a second tap while one song is loading does
                        // nothing.
                        ProgressDialog universalProgressLoader = BufferData.getInstance().getUniversalProgressLoader();
                        if (universalProgressLoader != null) {
                            Utils.getInstance().d("not null");
                            if (!universalProgressLoader.isShowing()) {
                                Utils.getInstance().d("not showing");
                                // This second check only chooses between showing the loader and
                                // showing a toast; the play or pause step below runs in both
                                // cases.
                                if (CheckNetwork.isInternetAvailable(context)) {
                                    universalProgressLoader.show();
                                    universalProgressLoader.setCanceledOnTouchOutside(true);
                                } else {
                                    universalProgressLoader.dismiss();
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // Tapping the song that is playing and not paused pauses it. Any
                                // other case, including tapping the current song while it is
                                // paused, loads all of sngList as the playlist starting at this
                                // song.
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

    /**
     * Toggles the current song: a paused song is resumed and the view is marked selected,
     * otherwise the song is paused and the view is unselected.
     */
    private void PlayPauseEvent(View view) {
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
            view.setSelected(true);
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
            view.setSelected(false);
        }
    }

    /**
     * Shows the three-action menu. Each action dismisses the menu before starting its work, so
     * only one dialog of the chain is on screen at a time.
     */
    private void showOptionDialog(final GsonFeaturingDjsSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_songs_options);
        dialog.show();
        TextView tv_addCue = (TextView) dialog.findViewById(R.id.tv_custom_dilog_add_cue);
        TextView tv_custom_dilog_add_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_add_playlist);
        TextView tv_custom_dilog_remove_from_fav = (TextView) dialog.findViewById(R.id.tv_custom_dilog_remove_from_fav);
        // The layout's third entry is relabelled here, and this adapter wires it to adding the
        // song to favorites.
        tv_custom_dilog_remove_from_fav.setText("Add To Favorites");
        tv_addCue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The menu dialog is passed on and dismissed a second time inside AddToCue.
                AddToCue(bean, dialog);
            }
        });
        tv_custom_dilog_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AddToPlaylist(bean);
            }
        });
        tv_custom_dilog_remove_from_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AddToFav(bean);
            }
        });
    }

    /**
     * Posts the user id and song id to the favorites endpoint and toasts the server's message. The
     * item's state and the row are left unchanged either way.
     */
    private void AddToFav(final GsonFeaturingDjsSongs2 bean) {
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
                JSONObject jsonObject = new JSONObject();
                try {

                    // The user id comes from preferences with an empty-string default, so a
                    // missing id is still sent, just empty.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("song_id", bean.getSong_id());

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/favs/add", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before parsing so the spinner closes even when the reply cannot be
                // parsed.
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Both branches show the server's msg, so success and failure differ only in
                    // wording. The cast requires context to be an Activity.
                    if (object.getString("status").equals("1")) {
                        Utils.getInstance().toast((Activity) context, object.getString("msg"));
                    } else {
                        Utils.getInstance().toast((Activity) context, object.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Offers two routes for the song: pick one of the user's existing playlists, or create a new
     * playlist first.
     */
    private void AddToPlaylist(final GsonFeaturingDjsSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_playlist_opt);
        dialog.show();
        TextView tv_custom_dilog_existing_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_existing_playlist);
        TextView tv_custom_dilog_new_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_new_playlist);

        tv_custom_dilog_existing_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExistingPlaylist(bean);
            }
        });

        tv_custom_dilog_new_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                createNewPlaylist(bean);
            }
        });

    }

    /**
     * Asks for a playlist name. An empty field keeps the dialog open with an inline error; the
     * text is not trimmed, so a name of spaces is accepted.
     */
    private void createNewPlaylist(final GsonFeaturingDjsSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_create_new_playlist);
        dialog.show();
        final EditText et_dialog_create_playlist = (EditText) dialog.findViewById(R.id.et_dialog_create_playlist);
        Button btn_dialog_create_playlist = (Button) dialog.findViewById(R.id.btn_dialog_create_playlist);
        btn_dialog_create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_dialog_create_playlist.getText().toString().equals("")) {
                    dialog.dismiss();
                    callApiToCreateNewPlaylist(Prefs.getPrefInstance().getValue(context, "user_id", ""), et_dialog_create_playlist.getText().toString(), bean);
                } else {
                    et_dialog_create_playlist.setError("Please Enter Playlist Name");
                    et_dialog_create_playlist.requestFocus();
                }
            }
        });

    }

    /**
     * Only the user id and playlist name are sent. The bean is used just on success, to reopen the
     * picker so the song can be added to the new playlist.
     */
    private void callApiToCreateNewPlaylist(final String u_id, final String playlist_name, final GsonFeaturingDjsSongs2 bean) {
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
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("u_id", u_id);
                    jsonObject.put("name", playlist_name);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/playlist/new", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // On status "1" the picker opens and refetches every playlist, so the newly
                    // created one appears in it. Any other status only shows the message.
                    if (object.getString("status").equals("1")) {
                        Utils.getInstance().toast((Activity) context, object.getString("msg"));
                        showExistingPlaylist(bean);
                    } else {
                        Utils.getInstance().toast((Activity) context, object.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows the picker dialog at once and fills its list later when getExistingPlaylist's reply
     * arrives.
     */
    private void showExistingPlaylist(final GsonFeaturingDjsSongs2 bean) {

        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_existing_playlist);
        dialog.show();
        RecyclerView rv_existing_playlist = (RecyclerView) dialog.findViewById(R.id.rv_existing_playlist);
        rv_existing_playlist.setLayoutManager(new LinearLayoutManager(context));
        getExistingPlaylist(rv_existing_playlist, bean, dialog);

    }

    /**
     * Fetches the user's playlists and builds one row per playlist, each carrying this song's id,
     * so a row's adapter has all it needs to add the song.
     */
    private void getExistingPlaylist(final RecyclerView rv_existing_playlist, final GsonFeaturingDjsSongs2 bean1, final AppCompatDialog dialog) {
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
                String m_response = null;
                try {
                    JSONObject mJsonObjectMain = new JSONObject();
                    mJsonObjectMain.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    m_response = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/playlist/user", mJsonObjectMain.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response :" + m_response);

                return m_response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before parsing, so the spinner closes even if the reply is unusable;
                // the picker dialog then stays open with no rows.
                mProgressDialog.dismiss();
                JSONObject responseObject;

                try {
                    responseObject = new JSONObject(result);
                    try {

                        // getJSONArray throws when data is absent or not an array. The inner catch
                        // then leaves the list unchanged and no adapter is set.
                        JSONArray mJsonArray = responseObject.getJSONArray("data");

                        mPojoAddToPlaylists.clear();
                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                            String playlist_id = mJsonObject.getString("playlist_id");
                            String name = mJsonObject.getString("name");
                            // The value is read but discarded. getString throws when the key is
                            // absent, so an entry without total_count ends the loop and no adapter
                            // is set.
                            mJsonObject.getString("total_count");

                            // Each row holds the user id, this song's id, the playlist id and its
                            // name.
                            PojoAddToPlaylist mPojoAddToPlaylist = new PojoAddToPlaylist(Prefs.getPrefInstance().getValue(context, "user_id", ""), bean1.getSong_id(), playlist_id, name);
                            mPojoAddToPlaylists.add(mPojoAddToPlaylist);
                        }
                        // Set again after it was set in showExistingPlaylist; the adapter below is
                        // what fills the list.
                        rv_existing_playlist.setLayoutManager(new LinearLayoutManager(context));
                        // The picker dialog is passed along so the row adapter can act on it, for
                        // example by closing it after a choice.
                        AdapterDialogPlaylistDJ adapterDialogPlaylistDJ = new AdapterDialogPlaylistDJ(mPojoAddToPlaylists, context, dialog);
                        rv_existing_playlist.setAdapter(adapterDialogPlaylistDJ);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Adds the song to the shared in-memory queue with no network call. A plain list add allows
     * the same song to be queued more than once.
     */
    private void AddToCue(GsonFeaturingDjsSongs2 bean, AppCompatDialog dialog) {

        SingletonCueClass.getInstance().getPojoCueArrayList().add(new PojoCue(bean.getSong_id(), bean.getName(),
                bean.getUrl(), bean.getImage(), bean.getArtists_name(), bean.getDuration()));

        dialog.dismiss();

        Utils.getInstance().toast((Activity) context, "Song added successfully.");
    }

    /**
     * Opens a full-screen comment dialog, loads the comments at once, and posts new ones from the
     * send button.
     */
    private void showAndDoComments(final GsonFeaturingDjsSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.setContentView(R.layout.custom_dialog_comment_list);
        dialog.show();

        final RecyclerView rv_commentList = (RecyclerView) dialog.findViewById(R.id.rv_commentList);
        rv_commentList.setLayoutManager(new LinearLayoutManager(context));
        // The comment list appears empty until setRV's reply arrives and its adapter is set.
        setRV(rv_commentList, bean.getSong_id());

        final EditText edt_comment = (EditText) dialog.findViewById(R.id.edt_comment);

        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);

        ImageView iv_close_comment = (ImageView) dialog.findViewById(R.id.iv_close_comment);
        iv_close_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so a comment made only of whitespace is not posted.
                String comment = edt_comment.getText().toString().trim();
                if (!comment.equals("") && !comment.equals(null)) {
                    // The field is cleared before posting, so the typed text is gone whether or
                    // not the post succeeds.
                    edt_comment.setText(null);

                    postComment(Prefs.getPrefInstance().getValue(context, "user_id", ""),
                            bean.getSong_id(), comment, rv_commentList);
                }
            }
        });
    }

    /**
     * Loads all comments for a song and replaces the list's adapter. postComment calls it again
     * after a successful post to show the new comment.
     */
    private void setRV(final RecyclerView rv_commentList, final String song_id) {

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
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("song_id", song_id);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/comments", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result1) {
                super.onPostExecute(result1);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + result1);
                // A local list that shadows the adapter's own arrayList field; it only feeds this
                // comment list.
                ArrayList<GsonComment2> arrayList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(result1);
                    // Any status other than "1" still reaches the adapter step with an empty list,
                    // which clears comments shown earlier.
                    if (object.getString("status").equals("1")) {
                        // data is read as a string and parsed again, which works whether the
                        // server sends it as an array or as a string holding one.
                        JSONArray array = new JSONArray(object.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = new JSONObject(array.get(i).toString());
                            // Each comment row keeps only the poster's u_id and the text; a
                            // missing key throws and stops the list from being replaced.
                            GsonComment2 bbean = new GsonComment2(object1.getString("u_id"), object1.getString("comment"));
                            arrayList.add(bbean);
                        }
                    }

                    AdapterCommentList adapterCommentList = new AdapterCommentList(arrayList, context);
                    rv_commentList.setAdapter(adapterCommentList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try/catch, so it closes on every path, including a failed
                // parse.
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Posts the user id, song id and comment text, and on status "1" reloads the whole list
     * through setRV instead of appending locally.
     */
    private void postComment(final String uid, final String song_id, final String comment, final RecyclerView rv) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog1 = new ProgressDialog(context);
                mProgressDialog1.setMessage("Loading");
                mProgressDialog1.setCanceledOnTouchOutside(false);
                mProgressDialog1.setIndeterminate(true);
                mProgressDialog1.setCancelable(true);
                mProgressDialog1.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String result = null;
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("u_id", uid);
                    jsonObject.put("song_id", song_id);
                    jsonObject.put("comment", comment);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/add", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A failed post does nothing visible besides closing the spinner; the comment
                    // text was already cleared when send was tapped.
                    if (object.getString("status").equals("1")) {
                        setRV(rv, song_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog1.dismiss();
            }
        }.execute();
    }

    /**
     * Toggles the like for one item and takes the resulting status and count from the server's
     * reply, not from a local guess.
     */
    private void changeLikeStatus(final GsonFeaturingDjsSongs2 bean, final ImageView iv_like, final TextView tv_count_like) {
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
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("song_id", bean.getSong_id());
                    // The opposite of the current status is sent to toggle it. For example,
                    // like_status "1" sends status_id "0" and like_status "0" sends status_id "1".
                    if (bean.getLike_status().equals("1")) {
                        jsonObject.put("status_id", "0");
                    } else {
                        jsonObject.put("status_id", "1");
                    }
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    result = WebInterface.getInstance().doPostRequest("https://api-host.example/djbambino/api/addlike", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Geners Response:: " + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // data is parsed from its string form, so it works whether the server sends a
                    // nested object or a string holding one.
                    JSONObject object1 = new JSONObject(object.getString("data"));

                    // The row is colored from the status the server returns, so a rejected toggle
                    // keeps showing the earlier state.
                    if (object1.getString("like_status").equals("1")) {
                        iv_like.setColorFilter(Color.parseColor("#7082FE"));
                        tv_count_like.setTextColor(Color.parseColor("#6473d5"));
                    } else {
                        tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
                        iv_like.setColorFilter(context.getResources().getColor(R.color.white));
                    }
                    // Writing status and count back into the bean makes a later rebind and the
                    // next toggle use the server's values.
                    bean.setLike_status(object1.getString("like_status"));
                    tv_count_like.setText(object1.getString("totle_like"));
                    bean.setTotle_like(object1.getString("totle_like"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try/catch, so the spinner closes even when the reply cannot
                // be parsed.
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        // Row count follows arrayList alone; sngList is rebuilt from it and has the same length.
        return arrayList.size();
    }

    /**
     * Looks up this row's views once, so binds reuse these references instead of searching the
     * view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, small_gif, iv_comment, iv_share, iv_like, iv_fav_option_menu;
        TextView songName;
        TextView tv_duration;
        TextView tv_count_comment;
        TextView tv_count_share;
        TextView tv_count_like;
        RelativeLayout rl_like, rl_share, rl_comment;
        TextView tv_artist_name;
        LinearLayout ll_main;

        public ViewHolder(View view) {
            super(view);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            img = (ImageView) view.findViewById(R.id.iv_favorite_img_dj);
            small_gif = (ImageView) view.findViewById(R.id.img_smallgif);
            songName = (TextView) view.findViewById(R.id.tv_favorite_song_anme_dj);
            // Selected here as well as on every bind, so the title can scroll from the moment the
            // holder is created.
            songName.setSelected(true);
            tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
            rl_like = (RelativeLayout) view.findViewById(R.id.rl_fav_like);
            rl_share = (RelativeLayout) view.findViewById(R.id.rl_fav_share);
            rl_comment = (RelativeLayout) view.findViewById(R.id.rl_fav_comment);
            iv_like = (ImageView) view.findViewById(R.id.iv_like);
            tv_count_like = (TextView) view.findViewById(R.id.tv_fav_like_count);
            iv_fav_option_menu = (ImageView) view.findViewById(R.id.iv_fav_option_menu);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }


}
