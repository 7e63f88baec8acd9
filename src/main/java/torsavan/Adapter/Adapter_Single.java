/*
 * Drives a RecyclerView list of songs and the actions each row offers. onCreateViewHolder inflates
 * rows and rebuilds a player playlist from the whole song list. onBindViewHolder fills each row
 * and wires its clicks: tapping the row hands that playlist to MediaController, while like,
 * comment, share and the option menu lead to dialogs and background requests. Each request runs in
 * an AsyncTask that shows a progress dialog in onPreExecute, posts a JSON body through
 * WebInterface in doInBackground and parses the reply in onPostExecute on the UI thread. The
 * playlist and comment flows chain dialogs and requests, so creating a playlist reopens the
 * existing-playlist picker and posting a comment reloads the comment list.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * Adapter whose rows mirror arrayList one to one. Every network action reads the current user id
 * from Prefs, which falls back to an empty string when none is stored.
 */
public class Adapter_Single extends RecyclerView.Adapter<Adapter_Single.ViewHolder> {

    RestClient restClient;
    /**
     * Holds the song of the most recently bound row; the click handlers read arrayList by position
     * instead.
     */
    private GsonGenreWiseSong2 bean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor, so later changes the caller makes to that
     * list show up after a notify call.
     */
    private ArrayList<GsonGenreWiseSong2> arrayList = new ArrayList<GsonGenreWiseSong2>();
    private DisplayImageOptions options;
    private FragmentManager fragmentManager;
    private LinearLayout ll_header;
    private String duration;
    /**
     * Player-ready copy of arrayList built in onCreateViewHolder; index i here describes the same
     * song as index i in arrayList, which the row click relies on.
     */
    ArrayList<PojoSongForPlayer> sngList;
    private DrawerLayout drawerLayout;
    /**
     * Shared by the like, favorite, playlist and comment-list tasks; each task creates a new
     * dialog here in onPreExecute and dismisses whatever this field holds when it finishes.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept apart from mProgressDialog for postComment, whose completion starts setRV. setRV puts
     * its own loader in mProgressDialog, so sharing one field would make postComment dismiss the
     * new loader and leave its own on screen.
     */
    private ProgressDialog mProgressDialog1;
    /**
     * Playlist choices for the existing-playlist dialog, refilled on each load in
     * getExistingPlaylist.
     */
    ArrayList<PojoAddToPlaylist> mPojoAddToPlaylists = new ArrayList<PojoAddToPlaylist>();
    private ImageView offradio;
    private int row_index = -1;
    /**
     * Keeps the caller's list, fragment manager and views by reference; nothing is copied.
     */
    public Adapter_Single(Context context, ArrayList<GsonGenreWiseSong2> arrayList,
                                                FragmentManager fragmentManager, LinearLayout ll_header, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.ll_header = ll_header;
        this.offradio =  offradio;
    }

    @Override
    public Adapter_Single.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_featuring_dg_song_new, parent, false);

        this.inflater = LayoutInflater.from(context);
        // Caches images in memory and on disk and decodes them as RGB_565, which takes two bytes
        // per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Build the player playlist from all songs of the list
        sngList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            GsonGenreWiseSong2 genrewisesong_data = arrayList.get(i);
            duration = genrewisesong_data.getDuration();
            Log.i("mytag", "Duration :::::::::" + duration);

            // The song duration text is converted to milliseconds by Utils and stored as a string,
            // because PojoSongForPlayer takes the duration in that form.
            String dur = String.valueOf(Utils.getInstance().strToMilli(duration));
            Utils.getInstance().d("mili" + dur);

            // Field order is name, duration in milliseconds, URL, image and artist. For a list of
            // three songs, sngList ends with three entries in the same order as arrayList.
            PojoSongForPlayer sfp = new PojoSongForPlayer(genrewisesong_data.getSong_name(), dur,
                    genrewisesong_data.getSong_url(), genrewisesong_data.getImage(), genrewisesong_data.getArtists_name());
            sngList.add(sfp);
        }

        return new Adapter_Single.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_Single.ViewHolder holder, final int position) {

        bean = arrayList.get(position);


        // The typeface is loaded from the app assets on every bind and applied to the name, artist
        // and duration views.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        holder.songName.setTypeface(type);
        holder.tv_artist_name.setTypeface(type);
        holder.tv_time.setTypeface(type);
        Utils.getInstance().loadGlide(context, holder.img, bean.getImage());
        holder.songName.setText(bean.getSong_name());
        holder.tv_time.setText(bean.getDuration());
        // The like count comes from the server field spelled totle_like and is shown as text
        // unchanged.
        holder.tv_count_like.setText(bean.getTotle_like());
        holder.tv_artist_name.setText(bean.getArtists_name());

        // The server flag is compared to "1" below; any other value, such as "0", hides the
        // animated indicator.
        String nowPlaying = bean.getNowPlaying();
        Log.d("mylog", "now playing"+nowPlaying);
        // Loads the animated drawable into small_gif on every bind, so the animation is ready
        // whatever visibility the next branch sets.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.small_gif);
        Glide.with(context).load(R.drawable.gs).fitCenter().crossFade().into(imageViewTarget);

        if (nowPlaying.equals("1")) {
            holder.small_gif.setVisibility(View.VISIBLE);
        } else {
            holder.small_gif.setVisibility(View.GONE);
        }

        // A like_status of "1" tints the heart with the accent colour; any other value tints it
        // white. The count text is white in both cases.
        if (bean.getLike_status().equals("1")) {
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.white));
        }

            holder.row_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback needs a connection; without one only a toast is shown and nothing
                    // stops or starts.
                    if (CheckNetwork.isInternetAvailable(context)) {
                        MediaPlayer audioplayer = BufferData.getInstance().getAudioplayer();
                        // A MediaPlayer kept in BufferData is stopped, released and cleared before
                        // a song starts, and HomeActivity is told to switch its radio state off,
                        // so the two players never sound at once.
                        if (audioplayer != null) {
                            audioplayer.stop();
                            audioplayer.release();
                            BufferData.getInstance().setAudioplayer(null);

                            torsavan.Activites.HomeActivity.offRadio();
                        }
                        // Redraws every row so indicators bound from nowPlaying are refreshed.
                        notifyDataSetChanged();
                       // Uses the same index in sngList as in arrayList. Tapping the second row of
                       // three picks sngList entry 1.
                       final PojoSongForPlayer pojosongforplayer = sngList.get(position);

                        if (pojosongforplayer != null) {
                            // Playback is only started or paused when the shared loader exists and
                            // is not already on screen; otherwise the tap only stops the radio
                            // player and redraws the list.
                            ProgressDialog universal_loader = BufferData.getInstance().getUniversalProgressLoader();
                            if (universal_loader != null) {
                                Utils.getInstance().d("not null");
                                if (!universal_loader.isShowing()) {
                                    Utils.getInstance().d("not showing");
                                    // The connection is checked again here; if it has dropped, the
                                    // loader is dismissed and a toast shown, but the play or pause
                                    // call below still runs.
                                    if (CheckNetwork.isInternetAvailable(context)) {
                                        universal_loader.show();
                                        universal_loader.setCanceledOnTouchOutside(true);
                                    } else {
                                        universal_loader.dismiss();
                                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }


                                    // Toggles playback: if this song is the one playing and it is
                                    // not paused, it is paused; otherwise the whole sngList is
                                    // handed to MediaController with this song as the starting
                                    // track, loaded for the All category with -1 as the last
                                    // argument.
                                    if (MediaController.getInstance().isPlayingAudio(pojosongforplayer) && !MediaController.getInstance().isAudioPaused()) {
                                        MediaController.getInstance().pauseAudio(pojosongforplayer);
                                    } else {
                                        MediaController.getInstance().setPlaylist(sngList, pojosongforplayer, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                                    }
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });

        // Sends the like toggle for this row and passes the row's heart and count views so the
        // reply can update them in place.
        holder.rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLikeStatus(arrayList.get(position), holder.iv_like,
                        holder.tv_count_like);
            }
        });

        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAndDoComments(arrayList.get(position));
            }
        });

        // Opens the option dialog for this song: add to queue, add to playlist, or add to
        // favorites.
        holder.iv_fav_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(arrayList.get(position));
            }
        });

        // Builds plain-text sharing of the song name, song URL and artist name, separated by blank
        // lines, and lets the system chooser pick the target app.
        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GsonGenreWiseSong2 song = arrayList.get(position);
                String songName = song.getSong_name();
                Log.d("mytag", "Click on share Song name : " + songName);

                String artistName = song.getArtists_name();
                Log.d("mytag", "Click on share Artist name : " + artistName);

                String songUrl = song.getSong_url();


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // For a song "Song A" by "Artist B", the text reads "Song Name: Song A", then
                // "Song Url: " with the song URL, then "Artist Name: Artist B", then the app line,
                // each pair of lines separated by a blank line.
                String shareBody = "Song Name: " + songName + "\n\n" +
                        "Song Url: " + songUrl + "\n\n" + "Artist Name: " + artistName + "\n\n" +
                        "App Name: By " + "Beat Studio";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

    }

    /**
     * Shows a borderless, untitled dialog with three actions. Each action first closes this dialog
     * and then starts its own flow for the given song.
     */
    private void showOptionDialog(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialogHelpingPopup = new AppCompatDialog(context,
                R.style.dialog);
        // A transparent window background lets the layout draw its own shape; the title feature is
        // dropped before setContentView, because window features must be requested before content
        // is set.
        dialogHelpingPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelpingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHelpingPopup.setContentView(R.layout.custom_dialog_songs_options);
        dialogHelpingPopup.show();

        TextView tv_addCue = (TextView) dialogHelpingPopup.findViewById(R.id.tv_custom_dilog_add_cue);
        TextView tv_addPlaylist = (TextView) dialogHelpingPopup.findViewById(R.id.tv_custom_dilog_add_playlist);
        final TextView tv_removeFromFav = (TextView) dialogHelpingPopup.findViewById(R.id.tv_custom_dilog_remove_from_fav);

        // The third entry reuses the view with the remove-from-favorites id, but its label is set
        // here and it is wired to AddToFav, so it adds rather than removes.
        tv_removeFromFav.setText("Add To Favorites");

        tv_addCue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
                AddToCue(bean, dialogHelpingPopup);
            }
        });
        tv_addPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
                AddToPlaylist(bean);
            }
        });
        tv_removeFromFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
                AddToFav(bean);
            }
        });

    }

    /**
     * Posts the user id and song id to the favorites endpoint and toasts the server's msg field
     * whether status is "1" or not.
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

                String a = null;
                JSONObject jasonobj = new JSONObject();

                try {

                    // With no stored user id, the request is sent with u_id set to an empty
                    // string.
                    jasonobj.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jasonobj.put("song_id", bean.getSong_id());

                    Utils.getInstance().d("mytag" + jasonobj.toString());
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/favs/add", jasonobj.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Any failure while building or sending the request is only printed, so null is
                // returned and onPostExecute receives null.
                return a;
            }

            @Override
            protected void onPostExecute(String a) {
                super.onPostExecute(a);
                // The loader is dismissed before parsing, so it closes even when the reply is null
                // or malformed and parsing throws.
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ" + "\t " + a);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(a);
                    if (jsonObject.getString("status").equals("1")) {
                        // The cast requires context to be an Activity; with any other context the
                        // cast throws inside the try and no toast is shown.
                        Utils.getInstance().toast((Activity)context, jsonObject.getString("msg"));
                    } else {
                        Utils.getInstance().toast((Activity)context, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Appends the song to the in-memory queue held by SingletonCueClass and confirms with a toast.
     * No request is made, and there is no check for an entry already in the queue, so adding the
     * same song twice queues it twice.
     */
    private void AddToCue(final GsonGenreWiseSong2 bean, AppCompatDialog dialog) {
        Log.i("mytag", "in album add cue duration : " + bean.getDuration());

        // The duration is kept in its original text form, unlike sngList, which stores
        // milliseconds.
        String songDuration = bean.getDuration();


        PojoCue pojoCue = new PojoCue(bean.getSong_id(),
                bean.getSong_name(), bean.getSong_url(), bean.getImage(),
                bean.getArtists_name(), songDuration);

        ArrayList<PojoCue> pojoCueArrayList = SingletonCueClass.getInstance().getPojoCueArrayList();
        pojoCueArrayList.add(pojoCue);
        Toast.makeText(context, "Song added successfully.", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Lets the user choose between adding the song to an existing playlist or creating a new one;
     * each choice closes this dialog before opening the next.
     */
    private void AddToPlaylist(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialogHelpingPopup = new AppCompatDialog(context,
                R.style.dialog);
        dialogHelpingPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelpingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHelpingPopup.setContentView(R.layout.custom_dialog_playlist_opt);
        dialogHelpingPopup.show();
        TextView tv_existingPlaylist = (TextView)
                dialogHelpingPopup.findViewById(R.id.tv_custom_dilog_existing_playlist);
        TextView tv_newPlaylist = (TextView)
                dialogHelpingPopup.findViewById(R.id.tv_custom_dilog_new_playlist);

        tv_existingPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
                showExistingPlaylist(bean);
            }
        });
        tv_newPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
                createNewPlaylist(bean);
            }
        });

    }

    /**
     * Opens the existing-playlist dialog at once and fills its list afterwards through
     * getExistingPlaylist, so the dialog first appears empty behind a loader.
     */
    private void showExistingPlaylist(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialogHelpingPopup = new AppCompatDialog(context,
                R.style.dialog);
        dialogHelpingPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelpingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogHelpingPopup.setContentView(R.layout.custom_dialog_existing_playlist);
        dialogHelpingPopup.show();

        RecyclerView rv_existingPlaylist = (RecyclerView) dialogHelpingPopup.findViewById(R.id.rv_existing_playlist);
        rv_existingPlaylist.setLayoutManager(new LinearLayoutManager(context));

        getExistingPlaylist(rv_existingPlaylist, bean, dialogHelpingPopup);

    }

    /**
     * Fetches the user's playlists and shows them in the dialog's list. Each entry carries the
     * user id, this song's id, the playlist id and the playlist name, so choosing one has all it
     * needs to add the song.
     */
    private void getExistingPlaylist(final RecyclerView rv_existingPlaylist,
                                     final GsonGenreWiseSong2 bean, final AppCompatDialog dialogHelpingPopup) {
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

                String a = null;
                try {
                    JSONObject jasonobj = new JSONObject();
                    jasonobj.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    // The request body holds only the user id; the song is attached to each entry
                    // locally after the reply arrives.
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/playlist/user", jasonobj.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Utils.getInstance().d("Response :" + a);
                return a;
            }

            @Override
            protected void onPostExecute(String a) {

                super.onPostExecute(a);
                mProgressDialog.dismiss();
                JSONObject jsonObject;
                try {

                    // A null or non-JSON reply throws here and is caught by the outer handler,
                    // leaving the dialog open with an empty list.
                    jsonObject = new JSONObject(a);
                    try {
                        // A reply without a data array throws inside the inner try, and the list
                        // is then left as it was before this load.
                        JSONArray Jarray = jsonObject.getJSONArray("data");

                        // Drop entries from an earlier load so playlists are not listed twice
                        mPojoAddToPlaylists.clear();
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject jsonObject1 = Jarray.getJSONObject(i);

                            String playlist_id = jsonObject1.getString("playlist_id");
                            String name = jsonObject1.getString("name");
                            // Each entry must carry total_count, since getString throws when the
                            // key is absent and stops the loop at that entry.
                            jsonObject1.getString("total_count");


                            PojoAddToPlaylist pojo_at_playlist = new PojoAddToPlaylist(
                                    Prefs.getPrefInstance().getValue(context, "user_id", ""),
                                    bean.getSong_id(), playlist_id, name);

                            mPojoAddToPlaylists.add(pojo_at_playlist);
                        }

                        // The layout manager is set again before the adapter is attached. For a
                        // reply listing playlists "A" and "B", the dialog shows two rows in that
                        // order.
                        rv_existingPlaylist.setLayoutManager(
                                new LinearLayoutManager(context));
                        AdapterDialogPlaylistDJ adapterDialogPlaylistDJ = new
                                AdapterDialogPlaylistDJ(
                                mPojoAddToPlaylists, context, dialogHelpingPopup);
                        rv_existingPlaylist.setAdapter(adapterDialogPlaylistDJ);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Asks for a playlist name and creates the playlist only when the field is not empty. An empty
     * field gets an inline error and keeps the dialog open.
     */
    private void createNewPlaylist(final GsonGenreWiseSong2 bean) {
        final AppCompatDialog dialogHelpingPopup = new AppCompatDialog(context,
                R.style.dialog);
        dialogHelpingPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelpingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogHelpingPopup.setContentView(R.layout.custom_dialog_create_new_playlist);
        dialogHelpingPopup.show();

        final EditText et_dialog_create_playlist = (EditText)
                dialogHelpingPopup.findViewById(R.id.et_dialog_create_playlist);
        Button btn_dialog_create_playlist = (Button)
                dialogHelpingPopup.findViewById(R.id.btn_dialog_create_playlist);
        btn_dialog_create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; the text is not trimmed, so a name of
                // spaces is sent as typed.
                if (!et_dialog_create_playlist.getText().toString().equals("")) {
                    dialogHelpingPopup.dismiss();
                    callApiToCreateNewPlaylist(
                            Prefs.getPrefInstance().getValue(context, "user_id", ""),
                            et_dialog_create_playlist.getText().toString(), bean);
                }else {
                    et_dialog_create_playlist.setError("Please Enter Playlist Name");
                    et_dialog_create_playlist.requestFocus();

                }
            }
        });
    }

    /**
     * Posts the user id and the new playlist name. On status "1" it toasts the server message and
     * reopens the existing-playlist picker, so the user can add the song to the new playlist
     * there; the song itself is not sent with this request.
     */
    private void callApiToCreateNewPlaylist(final String u_id,
                                               final String playlist_name,
                                               final GsonGenreWiseSong2 bean) {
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

                String a = null;
                JSONObject jsonObject = new JSONObject();

                try {

                    jsonObject.put("u_id", u_id);
                    jsonObject.put("name", playlist_name);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/playlist/new",
                            jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                return a;
            }

            @Override
            protected void onPostExecute(String a) {
                super.onPostExecute(a);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ" + "\t " + a);
                try {
                    // A null reply, after a failed request, throws here; the exception is printed
                    // and neither a toast nor the picker appears.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(a);
                    if (jsonObject.getString("status").equals("1")) {
                        Utils.getInstance().toast((Activity)context, jsonObject.getString("msg"));
                        showExistingPlaylist(bean);
                    } else {
                        Utils.getInstance().toast((Activity)context, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Opens a full-screen dialog that loads the song's comments into its list and lets the user
     * post a new one. A successful post reloads the same list.
     */
    private void showAndDoComments(final GsonGenreWiseSong2 bean) {

        final AppCompatDialog dialogHelpingPopup = new AppCompatDialog(context,
                R.style.dialogFullScreen);
        dialogHelpingPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelpingPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogHelpingPopup.setContentView(R.layout.custom_dialog_comment_list);
        dialogHelpingPopup.show();


        final RecyclerView rv_commentList = (RecyclerView)
                dialogHelpingPopup.findViewById(R.id.rv_commentList);
        rv_commentList.setLayoutManager(new LinearLayoutManager(context));

        // Starts the comment download right after the dialog is shown, so the list starts empty
        // and fills when the reply arrives.
        setRV(rv_commentList, bean.getSong_id());

        final EditText edt_comment = (EditText) dialogHelpingPopup.findViewById(R.id.edt_comment);
        TextView tv_send = (TextView) dialogHelpingPopup.findViewById(R.id.tv_send);
        ImageView iv_close_comment = (ImageView) dialogHelpingPopup.findViewById(R.id.iv_close_comment);


        iv_close_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelpingPopup.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is trimmed first, so input of only spaces is treated as empty and
                // nothing is sent.
                String content = edt_comment.getText().toString().trim();
                if (!content.equals("") && !content.equals(null)) {
                    // The input is cleared before the request starts, so the text is gone even if
                    // the post fails.
                    edt_comment.setText(null);
                    postComment(Prefs.getPrefInstance().getValue(context, "user_id", ""),
                            bean.getSong_id(), content, rv_commentList);
                }
            }
        });
    }

    /**
     * Downloads the comments for a song id and replaces the adapter of the given list with one
     * built from the reply. It serves both the first load and the reload after a post.
     */
    private void setRV(final RecyclerView rv, final String s_id) {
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

                String a = null;
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("song_id", s_id);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/comments",
                            jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + a);
                return a;
            }

            @Override
            protected void onPostExecute(String a) {
                super.onPostExecute(a);

                Log.i("mytag", "inside class:FragmentGenresDJ" + "\t " + a);

                ArrayList<GsonComment2> PojoList = new ArrayList<GsonComment2>();

                try {

                    JSONObject jsonObject = new JSONObject(a);
                    // On a status other than "1", PojoList stays empty and the adapter below still
                    // replaces the list, so the dialog shows no comments.
                    if (jsonObject.getString("status").equals("1")) {
                        // The data field is read as a string and parsed again as an array. Each
                        // element must carry u_id and comment, or parsing stops at that element.
                        JSONArray array = new JSONArray(jsonObject.getString("data"));

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject j = new JSONObject(array.get(i).toString());
                            GsonComment2 gc = new GsonComment2(j.getString("u_id"), j.getString("comment"));
                            PojoList.add(gc);
                        }
                    }

                    AdapterCommentList rvAdapter = new AdapterCommentList(PojoList, context);
                    rv.setAdapter(rvAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after parsing, outside the try, so the loader closes even when the
                // reply cannot be parsed.
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Posts the user id, song id and comment text, and on status "1" calls setRV to reload the
     * comments into the same list. It uses mProgressDialog1 so that reload can manage
     * mProgressDialog on its own.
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

                String a = null;
                JSONObject jsonObject = new JSONObject();

                try {

                    jsonObject.put("u_id", u_id);
                    jsonObject.put("song_id", s_id);
                    jsonObject.put("comment", comment);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/add",
                            jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + a);
                return a;
            }

            @Override
            protected void onPostExecute(String a) {
                super.onPostExecute(a);

                Log.i("mytag", "inside class:FragmentGenresDJ" + "\t " + a);

                try {
                    JSONObject jsonObject = new JSONObject(a);
                    if (jsonObject.getString("status").equals("1")) {

                        // execute runs setRV's onPreExecute at once on this thread, so its loader
                        // is created before mProgressDialog1 is dismissed below.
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
     * Sends a like toggle for the song and applies the server's reply to the row's views and to
     * the song object. The displayed state follows the server's like_status and totle_like rather
     * than being flipped locally.
     */
    private void changeLikeStatus(final GsonGenreWiseSong2 bean, final ImageView iv,
                                  final TextView tv) {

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

                String a = null;
                JSONObject jasonobj = new JSONObject();

                try {

                    jasonobj.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jasonobj.put("song_id", bean.getSong_id());

                    Utils.getInstance().d("mytag" + jasonobj.toString());
                    a = WebInterface.getInstance().doPostRequest("https://media-app.example/api/addlike", jasonobj.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Utils.getInstance().d("Geners Response:: " + a);
                return a;
            }

            @Override
            protected void onPostExecute(String a) {

                super.onPostExecute(a);

                Log.i("mytag", "inside class:FragmentGenresDJ" + "\t " + a);
                JSONObject j;
                try {
                    JSONObject jsonObject = new JSONObject(a);

                    // The data field is read as a string and parsed as its own object holding
                    // like_status and totle_like.
                    j = new JSONObject(jsonObject.getString("data"));

                    // If data holds like_status "1" and totle_like "5", the heart turns
                    // accent-coloured and the count reads 5; "0" and "4" give a white heart and 4.
                    if (j.getString("like_status").equals("1")) {
                        iv.setColorFilter(context.getResources().getColor(R.color.colorAccent));
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.white));
                        iv.setColorFilter(context.getResources().getColor(R.color.white));
                    }
                    // The song object is updated too, so a later rebind of this row shows the
                    // server's state instead of the stale one.
                    bean.setLike_status(j.getString("like_status"));
                    tv.setText(j.getString("totle_like"));
                    bean.setTotle_like(j.getString("totle_like"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Replaces the content of R.id.fragment with the given fragment and clears the whole back
     * stack. The fragment is added back to the stack under its tag only when requested.
     */
    private void pushFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        // Popping with a null name and the inclusive flag removes every back stack entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // Commits even after the host has saved its state, where a plain commit would throw; the
        // change may be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding only sets values
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_count_comment, tv_count_share, tv_count_like, tv_artist_name, tv_time, songName;
        ImageView img, iv_comment, iv_share, iv_like,iv_fav_option_menu, small_gif;
        RelativeLayout rl_comment, rl_share, rl_like;
        LinearLayout row_linear;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.iv_favorite_img_dj);
            songName = (TextView) itemView.findViewById(R.id.tv_favorite_song_anme_dj);
            rl_like = (RelativeLayout) itemView.findViewById(R.id.rl_fav_like);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_fav_share);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_fav_comment);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            small_gif = (ImageView) itemView.findViewById(R.id.img_smallgif);
            tv_count_like = (TextView) itemView.findViewById(R.id.tv_fav_like_count);
            tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_duration);
            iv_fav_option_menu = (ImageView) itemView.findViewById(R.id.iv_fav_option_menu);
            // The whole row layout receives the tap that starts or pauses playback.
            row_linear  = (LinearLayout) itemView.findViewById(R.id.ll_main);

        }
    }

}
