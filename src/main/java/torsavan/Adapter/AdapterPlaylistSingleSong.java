/*
 * Binds a playlist's songs to RecyclerView rows and wires each row's play, like, comment, share
 * and options actions. A parallel list of player entries (sngList) is rebuilt from the song list
 * whenever a view holder is created and is read by the same row position, so both lists must stay
 * the same length and order. Each server action runs as an AsyncTask that posts a JSON body
 * through WebInterface off the main thread, then reads a "status"/"msg" or "data" reply in
 * onPostExecute on the main thread. The progress dialog fields are shared by those tasks, and some
 * dialogs chain: creating a playlist opens the playlist picker, and posting a comment reloads the
 * comment list.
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
import torsavan.Model.GsonPlaylistSongs2;
import torsavan.Model.PojoAddToPlaylist;
import torsavan.Model.PojoSongForPlayer;
import torsavan.phonemidea.PhoneMediaControl;
import torsavan.utility.BufferData;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row shows one GsonPlaylistSongs2 taken by index from arrayList, and row clicks hand the
 * matching PojoSongForPlayer in sngList to MediaController.
 */
public class AdapterPlaylistSingleSong extends RecyclerView.Adapter<AdapterPlaylistSingleSong.ViewHolder> {
    int row_index = -1;
    private ImageView offradio;
    RestClient restClient;
    /**
     * Filled by getExistingPlaylist and handed to the playlist picker adapter; entries are
     * appended to this field rather than to a local list.
     */
    ArrayList<PojoAddToPlaylist> mPojoAddToPlaylists = new ArrayList<>();
    private Context context;
    private ArrayList<GsonPlaylistSongs2> arrayList;
    private FragmentManager fragmentManager;
    /**
     * Reassigned by every task except postComment in onPreExecute and dismissed in its
     * onPostExecute, so each task dismisses whichever dialog was created most recently.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used only by postComment, because its success path starts setRV, which replaces
     * mProgressDialog; a separate field lets postComment dismiss its own dialog rather than the
     * one setRV has just shown.
     */
    private ProgressDialog mProgressDialog1;
    private DisplayImageOptions options;
    private String Playlist_id;
    private TextView tv_name;
    private ImageView menu;
    private String duration;
    /**
     * Player entries built in step with arrayList: index i here describes the same song as
     * arrayList index i, which the play click and removeItem both rely on.
     */
    ArrayList<PojoSongForPlayer> sngList;

    /**
     * Keeps the caller's list itself, so removals made by removeItem also change the list the
     * caller holds; tv_name is rewritten with the track count after each removal.
     */
    public AdapterPlaylistSingleSong(final Context context, ArrayList<GsonPlaylistSongs2> arrayList, final FragmentManager fragmentManager,
                                     String playlist_id, TextView tv_name, ImageView menu, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.Playlist_id=playlist_id;
        this.tv_name=tv_name;
        this.menu=menu;
        this.offradio=offradio;

    }

    /**
     * Inflates the row layout and rebuilds sngList from the whole of arrayList on every call, so
     * the player list matches the song list as it stands when each holder is made.
     */
    @Override
    public AdapterPlaylistSingleSong.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_featuring_dg_song_new, parent, false);

        sngList = new ArrayList<>();
        for (int k = 0; k < arrayList.size(); k++) {
            GsonPlaylistSongs2 gsonPlaylistSong = arrayList.get(k);
            duration = gsonPlaylistSong.getDuration();
            // The duration text is converted by strToMilli and stored as a decimal string, for
            // example a result of 215000 becomes "215000", because PojoSongForPlayer takes the
            // length as a String.
            String milli = String.valueOf(Utils.getInstance().strToMilli(duration));
            Utils.getInstance().d("mili" + milli);
            PojoSongForPlayer pojoSongForPlayer = new PojoSongForPlayer(gsonPlaylistSong.getSong_name(),
                    milli, gsonPlaylistSong.getSong_url(), gsonPlaylistSong.getImage(), gsonPlaylistSong.getArtists_name());
            sngList.add(pojoSongForPlayer);
        }
        return new ViewHolder(view);
    }

    /**
     * Sets the row's text, the now-playing animation and like styling from the bean at this
     * position, then installs click handlers that capture this position and holder.
     */
    @Override
    public void onBindViewHolder(final AdapterPlaylistSingleSong.ViewHolder holder, final int position) {
        final GsonPlaylistSongs2 bean = arrayList.get(position);
        holder.songName.setText(bean.getSong_name());
        holder.songName.setSelected(true);
        holder.tv_duration.setText(bean.getDuration());
        holder.tv_artist_name.setText(bean.getArtists_name());
        holder.tv_artist_name.setSelected(true);
        String nowPlaying = bean.getNowPlaying();
        // The animated drawable is loaded into small_gif on every bind; whether it is seen depends
        // only on the nowPlaying check below.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.small_gif);
        Glide.with(context).load(R.drawable.gs)
                .fitCenter().crossFade()
                .into(imageViewTarget);

        holder.img.setImageResource(R.drawable.sl);
        // nowPlaying is compared to "1", so any other value hides the animation; a null value
        // would throw here, so the server must always send the field.
        if (nowPlaying.equals("1")) {
            holder.small_gif.setVisibility(View.VISIBLE);

        } else {
            holder.small_gif.setVisibility(View.GONE);

        }
        // The count and like flag come straight from the bean; changeLikeStatus writes the
        // server's new values back into the bean so a later rebind shows them.
        holder.tv_count_like.setText(bean.getTotle_like());
        // A like_status of "1" draws the icon and count in the highlight colors; any other value
        // draws both in the white resource color.
        if (bean.getLike_status().equals("1")) {
            holder.iv_like.setColorFilter(Color.parseColor("#7082FE"));
            holder.tv_count_like.setTextColor(Color.parseColor("#6473d5"));

        } else {
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.white));
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));

        }
        // Sends the song name, URL and artist as plain text through the system share chooser; no
        // server call is made.
        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String song_s = bean.getSong_name();
                String artist_s = bean.getArtists_name();
                String s_url_s= bean.getSong_url();
               Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Song Name: "+song_s+"\n\nSong Url: "+s_url_s+"\n\nArtist Name: "+artist_s+"\n\n" +
                        "App Name: By Mixmaster Demo";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Reads arrayList at click time rather than the bean captured at bind time, and passes
        // this row's views so the reply can restyle them in place.
        holder.rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLikeStatus(arrayList.get(position), holder.iv_like, holder.tv_count_like);
            }
        });
        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen comment dialog for the song now at this row position.
                showAndDoComments(arrayList.get(position));
            }
        });
        holder.iv_fav_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options dialog receives the bind-time position and the song's sip_id, the
                // key the remove request sends.
                showOptionDialog(position, bean.getSip_id());

            }
        });

        // Tapping a row first stops any radio stream, then either pauses this song if it is
        // already playing or starts the whole list from this song.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(context)) {
                    // stop the radio stream before a song starts
                    MediaPlayer audioplayer = BufferData.getInstance().getAudioplayer();
                    if (audioplayer != null) {
                        audioplayer.stop();
                        audioplayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                        torsavan.Activites.HomeActivity.offRadio();
                    }
                    // Rebinds every row so the now-playing animation and other row state are
                    // redrawn.
                    notifyDataSetChanged();
                    // Position indexes sngList as well as arrayList, which holds because both are
                    // rebuilt or trimmed together.
                    PojoSongForPlayer songForPlayer = sngList.get(position);
                    if (songForPlayer != null) {
                        ProgressDialog progressLoader = BufferData.getInstance().getUniversalProgressLoader();
                        if (progressLoader != null) {
                            Utils.getInstance().d("not null");
                            // Playback starts only when the shared loader exists and is not
                            // showing, so a tap made while it is visible does nothing further.
                            if (!progressLoader.isShowing()) {
                                Utils.getInstance().d("not showing");
                                if (CheckNetwork.isInternetAvailable(context)) {
                                    progressLoader.show();
                                    progressLoader.setCanceledOnTouchOutside(true);
                                } else {
                                    progressLoader.dismiss();
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // Same song playing and not paused: pause it; in every other case,
                                // including a paused copy of this song, hand the full list to the
                                // player starting at this entry.
                                if (MediaController.getInstance().isPlayingAudio(songForPlayer)
                                        && !MediaController.getInstance().isAudioPaused()) {
                                    MediaController.getInstance().pauseAudio(songForPlayer);
                                } else {
                                    // Passes the whole sngList with the tapped entry as the start
                                    // point, the ordinal of SonLoadFor.All as the load type and -1
                                    // as the last argument.
                                    MediaController.getInstance().setPlaylist(sngList, songForPlayer,
                                            PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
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
     * Toggles the current player song: resumes it and marks the view selected when paused,
     * otherwise pauses it and clears the selection.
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
     * Shows a two-item dialog; whatever the layout text says, the view with id
     * tv_custom_dilog_add_playlist removes the song from the playlist, and the other is relabeled
     * and adds it to favorites.
     */
    private void showOptionDialog(final int pos, final String sip_id) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_playlist_options);

        dialog.show();
        final TextView tv_custom_dilog_add_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_add_playlist);
        final TextView tv_custom_dilog_remove_from_fav = (TextView) dialog.findViewById(R.id.tv_custom_dilog_remove_from_fav);
        // The label is set in code, so the text from the layout for this view is replaced each
        // time the dialog opens.
        tv_custom_dilog_remove_from_fav.setText("Add To Favorites");
        // The dialog is closed before the request starts, so the progress dialog from the task is
        // the only one on screen.
        tv_custom_dilog_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeFromPlaylist(pos, sip_id);
            }
        });
        tv_custom_dilog_remove_from_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
               AddToFav(pos);
            }
        });

    }
    /**
     * Posts the current user's id and the song id to the favorites endpoint, then shows the
     * server's message whether the status is "1" or not.
     */
    private void AddToFav(final int pos) {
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {

                    // The user id comes from Prefs with an empty-string default, so a missing
                    // login still sends a request with an empty u_id.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("song_id", arrayList.get(pos).getSong_id());

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/favs/add", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress dialog is dismissed before parsing, so it closes even when the
                // reply cannot be parsed.
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);

                try {
                    // A null reply, from a failed request, makes this parse throw; the catch below
                    // swallows it and no toast is shown.
                    JSONObject result = new JSONObject(s);
                    String status = result.getString("status");
                    if (status.equals("1")) {
                        // The context is cast to Activity for the toast, so the adapter must be
                        // built with an Activity context; a failed cast is also caught below.
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));


                    } else {
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.execute();

    }

    /**
     * Offers a choice between adding the song to an existing playlist, which opens the picker, and
     * creating a new playlist first.
     */
    private void AddToPlaylist(final GsonPlaylistSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_playlist_opt);

        dialog.show();
        final TextView tv_custom_dilog_existing_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_existing_playlist);
        final TextView tv_custom_dilog_new_playlist = (TextView) dialog.findViewById(R.id.tv_custom_dilog_new_playlist);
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
     * Sends sip_id to the remove endpoint and, when the status is "1", removes the song row
     * locally.
     */
    private void removeFromPlaylist(final int pos , String sip_id) {
        // The bean is captured before the request so that on success its current index can be
        // looked up again, rather than trusting a position that may have shifted while the request
        // ran.
        final GsonPlaylistSongs2 bean = arrayList.get(pos);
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {

                    jsonObject.put("sip_id", sip_id);


                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/playlist/remove", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);

                try {
                    JSONObject result = new JSONObject(s);
                    String status = result.getString("status");
                    if (status.equals("1")) {
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));
                        // If the bean is no longer in the list, indexOf returns -1 and removeItem
                        // returns early without changing anything.
                        removeItem(arrayList.indexOf(bean));

                    } else {
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.execute();

    }

    /**
     * Asks for a playlist name; only a non-empty name closes the dialog and calls the create
     * request.
     */
    private void createNewPlaylist(final GsonPlaylistSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_create_new_playlist);

        dialog.show();
        final EditText et_dialog_create_playlist = (EditText) dialog.findViewById(R.id.et_dialog_create_playlist);

        final Button btn_dialog_create_playlist = (Button) dialog.findViewById(R.id.btn_dialog_create_playlist);
        btn_dialog_create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw text is compared, so an empty field keeps the dialog open and shows an
                // error on the input instead.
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
     * Posts the user id and new playlist name; the song itself is not part of this request.
     */
    private void callApiToCreateNewPlaylist(final String u_id, final String playlist_name, final GsonPlaylistSongs2 bean) {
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {

                    jsonObject.put("u_id", u_id);
                    jsonObject.put("playlist_name", playlist_name);


                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/playlist/new", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);

                try {
                    JSONObject result = new JSONObject(s);
                    String status = result.getString("status");
                    if (status.equals("1")) {
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));
                        // On success the playlist picker opens with the same song, so the user can
                        // add it to the list just created.
                        showExistingPlaylist(bean);

                    } else {
                        Utils.getInstance().toast((Activity) context, result.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }

    /**
     * Opens the picker dialog and hands its RecyclerView to getExistingPlaylist, which fills it
     * once the user's playlists arrive.
     */
    private void showExistingPlaylist(GsonPlaylistSongs2 bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_existing_playlist);
        dialog.show();

        final RecyclerView rv_existing_playlist = (RecyclerView) dialog.findViewById(R.id.rv_existing_playlist);
        rv_existing_playlist.setLayoutManager(new LinearLayoutManager(context));
        getExistingPlaylist(rv_existing_playlist, bean, dialog);


    }

    /**
     * Removes a song from both parallel lists at the same index and updates the track count label.
     */
    public void removeItem(int position) {
        // Out-of-range positions, including the -1 from a failed indexOf, are ignored.
        if (arrayList == null || position < 0 || position >= arrayList.size()) {
            return;
        }

        arrayList.remove(position);
        // sngList must lose the same index so later play clicks still pair each row with its own
        // player entry.
        sngList.remove(position);
        // The label shows the remaining count, for example removing one of 5 songs sets "4
        // Tracks".
        tv_name.setText(arrayList.size() + " Tracks");

        notifyDataSetChanged();
    }

    /**
     * Fetches the user's playlists and fills the picker with one entry per playlist, each carrying
     * the user id, this song's id, the playlist id and its name.
     */
    private void getExistingPlaylist(final RecyclerView rv_existing_playlist, final GsonPlaylistSongs2 bean, final AppCompatDialog dialog) {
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
                String reponse = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    reponse = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/playlist/user", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Utils.getInstance().d("Response :" + reponse);

                return reponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    try {
                        // A reply without a "data" array throws here, and the inner catch leaves
                        // the picker list without an adapter.
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String playlist_id = object.getString("playlist_id");
                            String name = object.getString("name");
                            // The value is read and discarded, but getString throws when the key
                            // is absent, so every entry must carry total_count or the list is
                            // never shown.
                            object.getString("total_count");
                            PojoAddToPlaylist pojoAddToPlaylist = new PojoAddToPlaylist(Prefs.getPrefInstance().getValue(context, "user_id", ""),
                                    bean.getSong_id(), playlist_id, name);
                            mPojoAddToPlaylists.add(pojoAddToPlaylist);
                        }

                        rv_existing_playlist.setLayoutManager(new LinearLayoutManager(context));

                        // The picker adapter receives the dialog so it can act on it when a
                        // playlist is chosen.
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
     * Opens a full-screen comment dialog, starts loading the song's comments, and lets the user
     * post a new one.
     */
    private void showAndDoComments(final GsonPlaylistSongs2 gsonPlaylistSong) {

        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.setContentView(R.layout.custom_dialog_comment_list);
        dialog.show();
        final RecyclerView rv_commentList = (RecyclerView) dialog.findViewById(R.id.rv_commentList);
        rv_commentList.setLayoutManager(new LinearLayoutManager(context));
        setRV(rv_commentList, gsonPlaylistSong.getSong_id());
        final EditText edt_comment = (EditText) dialog.findViewById(R.id.edt_comment);
        final TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);

        final ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close_comment);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments are trimmed, so text made only of spaces is not sent.
                String comment = edt_comment.getText().toString().trim();
                if (!comment.equals("") && !comment.equals(null)) {
                    // The input is cleared before the request starts, so the typed text is not
                    // kept if the post fails.
                    edt_comment.setText(null);
                    postComment(Prefs.getPrefInstance().getValue(context, "user_id", ""),
                            gsonPlaylistSong.getSong_id(), comment, rv_commentList);
                }
            }
        });
    }

    /**
     * Loads the comments for one song and sets a fresh AdapterCommentList on the given
     * RecyclerView; postComment calls it again to refresh after a new comment.
     */
    private void setRV(final RecyclerView rvCommentList, final String s_id) {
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {

                    jsonObject.put("song_id", s_id);


                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/comments", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + receive);
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);
                ArrayList<GsonComment2> commentLists = new ArrayList<>();

                try {
                    JSONObject result = new JSONObject(s);
                    String status = result.getString("status");
                    // With any status other than "1" the list stays empty, and setting that empty
                    // adapter clears comments shown earlier.
                    if (status.equals("1")) {
                        String data = result.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // "data" is read as a string and parsed again, and each element is
                            // turned back into text and parsed once more, so each element must be
                            // a JSON object with "u_id" and "comment".
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            final GsonComment2 gsonComment2 = new GsonComment2(object.getString("u_id"),
                                    object.getString("comment"));
                            commentLists.add(gsonComment2);
                        }
                    }
                    AdapterCommentList adapter = new AdapterCommentList(commentLists, context);
                    rvCommentList.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dismiss comes after the try block, so the loading dialog closes whether
                // parsing succeeded or not.
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Posts the user id, song id and comment text, then reloads the list with setRV when the
     * status is "1".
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {

                    jsonObject.put("u_id", u_id);
                    jsonObject.put("song_id", s_id);
                    jsonObject.put("comment", comment);

                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/add", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response:: " + receive);
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);

                try {
                    JSONObject result = new JSONObject(s);
                    String status = result.getString("status");
                    if (status.equals("1")) {

                        // The refresh reuses the RecyclerView from the open dialog, so the new
                        // comment appears without reopening it.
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
     * Flips the song's like state on the server and restyles the row from the server's reply
     * rather than from the value that was sent.
     */
    private void changeLikeStatus(final GsonPlaylistSongs2 gsonPlaylistSong, final ImageView iv_like, final TextView tv_count_like) {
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
                JSONObject jsonObject = new JSONObject();
                String receive = null;
                try {
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context,
                            "user_id", ""));
                    jsonObject.put("song_id", gsonPlaylistSong.getSong_id());
                    // The requested status is the opposite of the current one: a like_status of
                    // "1" sends "0", and any other value sends "1".
                    if (gsonPlaylistSong.getLike_status().equals("1")) {
                        jsonObject.put("status_id", "0");
                    } else {
                        jsonObject.put("status_id", "1");

                    }


                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    receive = WebInterface.getInstance().doPostRequest("https://music-api.example/djbambino/api/addlike", jsonObject.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Geners Response:: " + receive);
                return receive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("mytag", "inside class:FragmentGenresDJ \t " + s);

                try {
                    JSONObject result = new JSONObject(s);
                    // "data" holds a JSON object in string form; it must contain like_status and
                    // totle_like, or the catch below leaves the row as it was.
                    String data = result.getString("data");

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("like_status").equals("1")) {

                        iv_like.setColorFilter(Color.parseColor("#7082FE"));
                        tv_count_like.setTextColor(Color.parseColor("#6473d5"));
                    } else {
                        tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
                        iv_like.setColorFilter(context.getResources().getColor(R.color.white));

                    }
                    // The bean takes the server's values so a rebind and the next toggle start
                    // from the new state; for example "0" with 4 likes sends "1", and a reply of
                    // "1" with 5 highlights the row and shows 5.
                    gsonPlaylistSong.setLike_status(jsonObject.getString("like_status"));
                    tv_count_like.setText(jsonObject.getString("totle_like"));
                    gsonPlaylistSong.setTotle_like(jsonObject.getString("totle_like"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog.dismiss();

            }
        }.execute();
    }


    /**
     * The row count follows arrayList, so removals through removeItem shrink the list right away.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row views looked up once per inflated layout; only the views the adapter binds are
     * looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView songName;
        ImageView img;
        ImageView small_gif;
        LinearLayout ll_main;
        TextView tv_artist_name;
        TextView tv_duration;
        RelativeLayout rl_like;
        RelativeLayout rl_share;
        RelativeLayout rl_comment;
        ImageView iv_like;
        ImageView iv_comment;
        ImageView iv_share;
        TextView tv_count_like;
        TextView tv_count_comment;
        TextView tv_count_share;
        ImageView iv_fav_option_menu;

        /**
         * Looks up the row's views by id; songName is marked selected here and again on every
         * bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            img = (ImageView) itemView.findViewById(R.id.iv_favorite_img_dj);
            small_gif = (ImageView) itemView.findViewById(R.id.img_smallgif);
            songName = (TextView) itemView.findViewById(R.id.tv_favorite_song_anme_dj);
            songName.setSelected(true);
            tv_artist_name = (TextView) itemView.findViewById(R.id.tv_artist_name);
            rl_like = (RelativeLayout) itemView.findViewById(R.id.rl_fav_like);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_fav_share);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_fav_comment);

            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);


            tv_count_like = (TextView) itemView.findViewById(R.id.tv_fav_like_count);
            iv_fav_option_menu = (ImageView) itemView.findViewById(R.id.iv_fav_option_menu);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);


        }
    }
}
