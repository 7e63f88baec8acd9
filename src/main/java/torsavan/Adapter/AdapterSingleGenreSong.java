/*
 * Shows a genre's songs as RecyclerView rows: name, duration, artist, cover, like count and an
 * animated marker on the row whose nowPlaying is "1". Tapping a row stops any radio player kept in
 * BufferData and hands sngList, a player copy of the rows built in the same order, to
 * MediaController. The like, comment, share and option buttons open dialogs or run AsyncTasks that
 * post JSON through WebInterface, send the user id read from Prefs and parse the reply on the UI
 * thread. Several of these tasks store their spinner in the shared mProgressDialog field, so each
 * task dismisses whichever dialog was created last.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import torsavan.Model.GsonGenreWiseSong2;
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
 * Index i of arrayList and index i of sngList describe the same song, and row taps depend on that
 * match.
 */
public class AdapterSingleGenreSong extends RecyclerView.Adapter<AdapterSingleGenreSong.ViewHolder> {
    private LinearLayout ll_header;
    private GsonGenreWiseSong2 bean;
    private Context context;
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private ArrayList<GsonGenreWiseSong2> arrayList;
    private int row_index = -1;
    /**
     * Replaced in each onPreExecute of the like, favorite, playlist and comment-list tasks, then
     * dismissed in the matching onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    /**
     * postComment keeps its spinner apart from mProgressDialog. On success it calls setRV, whose
     * onPreExecute runs inside execute() and assigns mProgressDialog before postComment dismisses
     * its own dialog, so one shared field would leave the first spinner open.
     */
    private ProgressDialog mProgressDialog1;
    /**
     * Reused by every existing-playlist dialog and cleared before each refill, so the rows carry
     * only the current song's id.
     */
    ArrayList<PojoAddToPlaylist> mPojoAddToPlaylists = new ArrayList<>();
    /**
     * Holds the duration of the last song converted in onCreateViewHolder.
     */
    private String duration;
    private DrawerLayout drawerLayout;
    private ImageView offradio;
    RestClient restClient;
    /**
     * Rebuilt from the whole arrayList each time a view holder is created, so its order and size
     * match arrayList as it stood at that moment.
     */
    ArrayList<PojoSongForPlayer> sngList;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * bind or notify call.
     */
    public AdapterSingleGenreSong(Context context, ArrayList<GsonGenreWiseSong2> arrayList, FragmentManager fragmentManager, LinearLayout ll_header, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.ll_header = ll_header;
        this.offradio = offradio;
    }


    @Override
    public AdapterSingleGenreSong.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params sized for the
        // RecyclerView and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featuring_dg_song_new, parent, false);
        inflater = LayoutInflater.from(context);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. Caching in memory and on
        // disk avoids decoding the same cover twice.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        sngList = new ArrayList<>();
        // Each song's duration text goes through Utils.strToMilli and is kept as a decimal string,
        // which is the form PojoSongForPlayer takes here.
        for (int i = 0; i < arrayList.size(); i++) {
            GsonGenreWiseSong2 ss = arrayList.get(i);
            duration = ss.getDuration();
            Log.i("mytag", "Duration :::::::::" + duration);
            String mili = String.valueOf(Utils.getInstance().strToMilli(duration));
            Utils.getInstance().d("mili" + mili);
            // Argument order is name, duration in milliseconds, URL, image, artist.
            PojoSongForPlayer pojoSongs = new PojoSongForPlayer(ss.getSong_name(), mili, ss.getSong_url(), ss.getImage(), ss.getArtists_name());
            sngList.add(pojoSongs);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // This local shadows the field of the same name; the share listener below captures this
        // value from bind time.
        final GsonGenreWiseSong2 bean = arrayList.get(position);
        // createFromAsset loads the font file from the assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        holder.songName.setTypeface(typeface);
        holder.tv_time.setTypeface(typeface);
        holder.tv_artist_name.setTypeface(typeface);
        holder.songName.setText(bean.getSong_name());
        holder.tv_time.setText(bean.getDuration());
        holder.tv_artist_name.setText(bean.getArtists_name());
        Utils.getInstance().loadGlide(context, holder.img, bean.getImage());
        // nowPlaying must not be null, because equals is called on it below.
        String nowPlaying = bean.getNowPlaying();
        Log.d("mylog", "now playing in Adapter" + nowPlaying);
        // The animation is loaded into every row, and only its visibility depends on the flag.
        GlideDrawableImageViewTarget imagePreview = new GlideDrawableImageViewTarget(holder.small_gif);
        Glide.with(context).load(R.drawable.gs).fitCenter().crossFade().into(imagePreview);
        // Both branches set visibility, because a recycled holder still shows the previous row's
        // state until it is reset.
        if (nowPlaying.equals("1")) {
            holder.small_gif.setVisibility(View.VISIBLE);
        } else {
            holder.small_gif.setVisibility(View.GONE);
        }
        holder.tv_count_like.setText(bean.getTotle_like());

        // like_status "1" tints the icon and count; any other value resets them to white, which
        // also clears state left by a recycled row.
        if (bean.getLike_status().equals("1")) {
            holder.iv_like.setColorFilter(Color.parseColor("#7082FE"));
            holder.tv_count_like.setTextColor(Color.parseColor("#6473d5"));
        } else {
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.white));
        }

        // The tap needs a network. Any radio MediaPlayer kept in BufferData is stopped, released
        // and cleared before the song starts, so the two never play at once.
        holder.row_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(context)) {
                    MediaPlayer audioplayer = BufferData.getInstance().getAudioplayer();
                    if (audioplayer != null) {
                        audioplayer.stop();
                        audioplayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                        torsavan.Activites.HomeActivity.offRadio();
                    }
                    // Rebinds every row so the now-playing markers are redrawn from the current
                    // data.
                    notifyDataSetChanged();
                    // Uses the position captured at bind time; it points at the same song in
                    // sngList because both lists share one order.
                    PojoSongForPlayer songForPlayer = sngList.get(position);
                    if (songForPlayer != null) {
                        // The tap only acts when the shared loader exists and is not already
                        // showing, so taps while it is visible are ignored.
                        ProgressDialog progressLoader = BufferData.getInstance().getUniversalProgressLoader();
                        if (progressLoader != null) {
                            Utils.getInstance().d("not null");
                            if (!progressLoader.isShowing()) {
                                Utils.getInstance().d("not showing");
                                // Whatever this second network check finds, the play or pause
                                // decision below still runs.
                                if (CheckNetwork.isInternetAvailable(context)) {
                                    progressLoader.show();
                                    progressLoader.setCanceledOnTouchOutside(true);
                                } else {
                                    progressLoader.dismiss();
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // A tap on the song that is playing and not paused pauses it.
                                // Otherwise the whole sngList becomes the playlist, starting at
                                // this song.
                                if (MediaController.getInstance().isPlayingAudio(songForPlayer) && !MediaController.getInstance().isAudioPaused()) {
                                    MediaController.getInstance().pauseAudio(songForPlayer);
                                } else {
                                    MediaController.getInstance().setPlaylist(sngList, songForPlayer, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Like, comment and options read arrayList at click time, while share uses the bean
        // captured when the row was bound.
        holder.rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLikeStatus(arrayList.get(position), holder.iv_like, holder.tv_count_like);
            }
        });
        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAndDoComments(arrayList.get(position));
            }
        });
        holder.iv_fav_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(arrayList.get(position));
            }
        });
        // Sends the song's name, URL and artist as plain text through the system chooser.
        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String song_name = bean.getSong_name();
                Log.d("mytag", "SOng NAme : " + song_name);
                String artist_name = bean.getArtists_name();
                String song_url = bean.getSong_url();

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "Song Name: " + song_name + "\n\nSong Url: " + song_url + "\n\nArtist Name: " + artist_name + "\n\nApp Name: By Sample Artist";
                // Add data to the intent, the receiving app will decide what to do with it.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(intent, "Share via"));

            }
        });
    }

    /**
     * Offers queue, playlist and favorites actions for one song. Each choice dismisses this dialog
     * before starting its own flow.
     */
    private void showOptionDialog(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_songs_options);
        dialog.show();
        final TextView tv_custom_dilog_add_cue = (TextView) dialog.findViewById(R.id.tv_custom_dilog_add_cue);
        TextView tv_custom_dilog_add_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_add_playlist);
        TextView tv_custom_dilog_remove_from_fav = (TextView) dialog.findViewById(R.id.tv_custom_dilog_remove_from_fav);
        // The layout's third entry is relabelled, and its click adds the song to favorites.
        tv_custom_dilog_remove_from_fav.setText("Add To Favorites");

        tv_custom_dilog_add_cue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddToCue(bean, dialog);
            }
        });

        tv_custom_dilog_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddToPlaylist(bean);
            }
        });

        tv_custom_dilog_remove_from_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddToFav(bean);
            }
        });
    }

    /**
     * Posts the user id (empty when Prefs has none) and the song id. The server's msg is toasted
     * whatever the status.
     */
    private void AddToFav(final GsonGenreWiseSong2 bean) {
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
                // Stays null when the request throws. Parsing in onPostExecute then fails and is
                // caught, so only the spinner closes.
                String strResponse = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("song_id", bean.getSong_id());
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/favs/add", jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing, so the spinner closes even when the reply is
                // unreadable.
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        // The cast needs context to be an Activity; otherwise it throws inside
                        // this try and no toast appears.
                        Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                    } else {
                        Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Appends the song to the in-memory queue held by SingletonCueClass, with no network call and
     * no duplicate check, so tapping twice queues the song twice.
     */
    private void AddToCue(GsonGenreWiseSong2 bean, AppCompatDialog dialog) {
        Log.i("mytag", "in album add cue duration : " + bean.getDuration());
        String duration = bean.getDuration();
        SingletonCueClass.getInstance().getPojoCueArrayList().add(new PojoCue(bean.getSong_id(), bean.getSong_name(), bean.getSong_url(), bean.getImage(), bean.getArtists_name(), duration));


        Toast.makeText(context, "Song added successfully.", Toast.LENGTH_SHORT).show();
        dialog.dismiss();

    }


    /**
     * Lets the user either pick an existing playlist or create a new one, and passes the same song
     * to either flow.
     */
    private void AddToPlaylist(final GsonGenreWiseSong2 bean) {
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
     * The dialog is shown empty and filled only when getExistingPlaylist's request returns.
     */
    private void showExistingPlaylist(GsonGenreWiseSong2 bean) {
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
     * Fetches the user's playlists and turns each one into a PojoAddToPlaylist that bundles user
     * id, this song's id, playlist id and name. These go to AdapterDialogPlaylistDJ together with
     * dialog3.
     */
    private void getExistingPlaylist(final RecyclerView rv_existing_playlist, final GsonGenreWiseSong2 bean1, final AppCompatDialog dialog3) {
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
                String strResponse = null;
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/playlist/user", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response :" + strResponse);
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A missing "data" key or a bad entry aborts the loop before setAdapter, so
                    // the dialog stays empty rather than showing a partial list.
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // entries from an earlier dialog carry another song's id
                        mPojoAddToPlaylists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String playlist_id = jsonObject1.getString("playlist_id");
                            String playlist_name = jsonObject1.getString("name");
                            // The value is discarded, but getString still throws when the key is
                            // absent, so every entry must carry total_count.
                            jsonObject1.getString("total_count");

                            PojoAddToPlaylist pojoAddToPlaylist = new PojoAddToPlaylist(Prefs.getPrefInstance().getValue(context, "user_id", ""), bean1.getSong_id(), playlist_id, playlist_name);

                            mPojoAddToPlaylists.add(pojoAddToPlaylist);

                        }
                        rv_existing_playlist.setLayoutManager(new LinearLayoutManager(context));
                        AdapterDialogPlaylistDJ adapterDialogPlaylistDJ = new AdapterDialogPlaylistDJ(mPojoAddToPlaylists, context, dialog3);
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
     * Requires a non-empty name, compared without trimming, so a name made only of spaces passes
     * the check.
     */
    private void createNewPlaylist(final GsonGenreWiseSong2 bean) {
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
     * Creates a playlist with the given name. On status "1" it reopens the existing-playlist
     * dialog, which fetches the list again so the song can be added from there.
     */
    private void callApiToCreateNewPlaylist(final String u_id, final String playlist_name, final GsonGenreWiseSong2 bean) {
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
                String strResponse = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", u_id);
                    jsonObject.put("name", playlist_name);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/playlist/new", jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                        showExistingPlaylist(bean);
                    } else {
                        Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }


    /**
     * Opens a full-screen comment dialog, loads the song's comments into it and wires the send
     * button to post a comment and reload the list.
     */
    private void showAndDoComments(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_comment_list);
        dialog.show();
        final RecyclerView rv_commentList = (RecyclerView) dialog.findViewById(R.id.rv_commentList);
        rv_commentList.setLayoutManager(new LinearLayoutManager(context));
        setRV(rv_commentList, bean.getSong_id());
        final EditText edt_comment = (EditText) dialog.findViewById(R.id.edt_comment);
        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);

        ImageView iv_close_comment = (ImageView) dialog.findViewById(R.id.iv_close_comment);

        iv_close_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = edt_comment.getText().toString().trim();
                // The trimmed text must be non-empty. The field is cleared before the request, so
                // the typed text is gone even if posting fails.
                if (!comment.equals("") && !comment.equals(null)) {
                    edt_comment.setText(null);
                    postComment(Prefs.getPrefInstance().getValue(context, "user_id", ""), bean.getSong_id(), comment, rv_commentList);
                }
            }
        });
    }

    /**
     * Loads comments for song id s_id. Any status other than "1", or a reply without entries, sets
     * an empty adapter that replaces the list shown before.
     */
    private void setRV(final RecyclerView rv_commentList, final String s_id) {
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
                String strResponse = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("song_id", s_id);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/comments", jsonObject.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Utils.getInstance().d("Response:: " + strResponse);
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                ArrayList<GsonComment2> arrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        // getString on an array value returns its JSON text, so parsing that text
                        // again gives the array whether the server sends an array or a string that
                        // encodes one.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                            // Each comment keeps only its author id and text; entries without
                            // either key abort the loop before any adapter is set.
                            arrayList.add(new GsonComment2(jsonObject1.getString("u_id"), jsonObject1.getString("comment")));
                        }
                    }
                    AdapterCommentList adapterCommentList = new AdapterCommentList(arrayList, context);
                    rv_commentList.setAdapter(adapterCommentList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so the spinner closes even when parsing fails.
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Posts one comment and, on status "1", reloads the full list through setRV rather than adding
     * the comment locally.
     */
    private void postComment(final String u_id, final String s_id, final String comment, final RecyclerView recyclerView) {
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
            protected String doInBackground(Void... params) {
                String strResponse = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", u_id);
                    jsonObject.put("song_id", s_id);
                    jsonObject.put("comment", comment);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/add", jsonObject.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Utils.getInstance().d("Response:: " + strResponse);
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        setRV(recyclerView, s_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog1.dismiss();
            }
        }.execute();
    }


    /**
     * Sends the opposite of the bean's like status and then applies the server's answer. For
     * example, like_status "1" with totle_like "5" sends status_id "0"; a reply with like_status
     * "0" and totle_like "4" turns the icon white and shows 4.
     */
    private void changeLikeStatus(final GsonGenreWiseSong2 bean, final ImageView iv_like, final TextView tv_count_like) {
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
                String strResponse = null;
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("song_id", bean.getSong_id());
                    // Any value other than "1", including an empty one, is treated as not liked
                    // and asks for a like.
                    if (bean.getLike_status().equals("1")) {
                        jsonObject.put("status_id", "0");
                    } else {
                        jsonObject.put("status_id", "1");
                    }
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    strResponse = WebInterface.getInstance().doPostRequest("https://musicapp.example/api/addlike", jsonObject.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Utils.getInstance().d("Geners Response:: " + strResponse);
                return strResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // data is parsed from its string form, in the same way as in setRV.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                    if (jsonObject1.getString("like_status").equals("1")) {
                        iv_like.setColorFilter(Color.parseColor("#7082FE"));
                        tv_count_like.setTextColor(Color.parseColor("#6473d5"));
                    } else {
                        tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
                        iv_like.setColorFilter(context.getResources().getColor(R.color.white));
                    }
                    // Storing the server's values on the bean makes the next tap send the opposite
                    // status and later binds show the new count.
                    bean.setLike_status(jsonObject1.getString("like_status"));
                    tv_count_like.setText(jsonObject1.getString("totle_like"));
                    bean.setTotle_like(jsonObject1.getString("totle_like"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog.dismiss();
            }
        }.execute();
    }


    /**
     * sngList was built from this same list, so row taps index it within range as long as the list
     * has not grown since the holders were created.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks each row's views up once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, small_gif;
        TextView songName;
        ImageView iv_like, iv_comment, iv_share, iv_fav_option_menu;
        TextView tv_count_like, tv_count_comment, tv_count_share, tv_time, tv_artist_name;
        RelativeLayout rl_like, rl_share, rl_comment;
        LinearLayout row_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_favorite_img_dj);
            small_gif = (ImageView) itemView.findViewById(R.id.img_smallgif);
            songName = (TextView) itemView.findViewById(R.id.tv_favorite_song_anme_dj);
            // A TextView only scrolls a marquee ellipsis while selected, so this keeps long names
            // moving if the layout uses one.
            songName.setSelected(true);
            rl_like = (RelativeLayout) itemView.findViewById(R.id.rl_fav_like);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_fav_share);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_fav_comment);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            tv_count_like = (TextView) itemView.findViewById(R.id.tv_fav_like_count);
            tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_duration);
            iv_fav_option_menu = (ImageView) itemView.findViewById(R.id.iv_fav_option_menu);
            row_linear = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * Replaces the content of R.id.fragment after clearing the whole back stack. Both are queued,
     * with the pop ahead of the commit, so the new transaction starts on an empty stack.
     */
    private void pushFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the change can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
