/*
 * Plays an internet radio stream. On creation it hides the shared bottom player and fetches the
 * stream link in the background. Tapping the start button shows a shared progress loader and, one
 * second later, starts a MediaPlayer on that link. The shared state lives in BufferData (the
 * current stream player and the universal loader) and in MediaController (the song player).
 * playAudio releases any stored stream, and once the new one is prepared it pauses the song
 * player, so only one source plays. getdata must have stored RADIO_URL before a tap, and onDetach
 * shows the bottom player again.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.mobiwise.library.RadioManager;

import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.CustomView.CustomHeader;
import torsavan.Manager.MediaController;
import torsavan.utility.BufferData;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentRadio extends Fragment {

    private View rootView;
    private Context context;
    private ProgressDialog mProgressDialog;
    private LinkedList<String> urls;
    private String link;
    private RadioManager mRadioManager;
    private TextView mTextViewControl;
    /**
     * The player most recently created here; it is set to null after it is released, either on
     * completion or when setup fails.
     */
    private MediaPlayer audioPlayer = null;
    private RelativeLayout rl_fragments_header;
    /**
     * Empty until getdata's onPostExecute stores a "link" value; playAudio uses whatever value is
     * here at the moment it runs.
     */
    private String RADIO_URL = "";
    private String ON_AIR_URL = "";
    private ImageView mButtonControlStart;
    private ServiceConnection mServiceConnection;
    private RelativeLayout rl_player;
    private RelativeLayout rl_fragments;
    private RelativeLayout rl_fragments_bottom_player;
    private Button btn_more;
    private WebView webView;
    private ImageView iv_play_pause;

    /**
     * rl_player must contain R.id.rl_fragments_bottom_player and rl_fragments must contain
     * R.id.btn_player, because onCreateView looks both up and dereferences them.
     */
    @SuppressLint("ValidFragment")
    public FragmentRadio(Context context, RelativeLayout rl_fragments_header, RelativeLayout rl_player, RelativeLayout rl_fragments) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.rl_player = rl_player;
        this.rl_fragments = rl_fragments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_radio, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        // The bottom player is hidden while this screen is shown and made visible again in
        // onDetach.
        rl_fragments_bottom_player = (RelativeLayout) rl_player.findViewById(R.id.rl_fragments_bottom_player);
        btn_more = (Button) rl_fragments.findViewById(R.id.btn_player);
        rl_fragments_bottom_player.setVisibility(View.GONE);
        // init must come before listener, which attaches a click handler to the button that init
        // finds.
        init();
        getdata();

        listener();


        return rootView;
    }

    private void init() {
        mButtonControlStart = (ImageView) rootView.findViewById(R.id.buttonControlStart);
        mButtonControlStart.setSelected(false);

    }


    private void listener() {
        mButtonControlStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if the shared loader is null or already showing, so a second tap
                // during the one-second delay does not schedule another playAudio.
                ProgressDialog progressLoader = BufferData.getInstance().getUniversalProgressLoader();
                if (progressLoader != null) {
                    Utils.getInstance().d("not null");
                    if (!progressLoader.isShowing()) {
                        Utils.getInstance().d("not showing");
                        progressLoader.show();
                        Handler handler = new Handler();
                        // The Handler is created on the main thread, so playAudio runs there 1000
                        // ms later, after the loader has been shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                playAudio();

                            }
                        }, 1000);


                    }
                }


            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the static HomeActivity.visiblePlayer; nothing in this fragment
                // changes.
                HomeActivity.visiblePlayer();

            }
        });
    }


    private void PlayPauseEvent(View view) {
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
            iv_play_pause.setSelected(true);
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
            iv_play_pause.setSelected(false);
        }
    }
    /**
     * Posts an empty JSON object to the radio page endpoint off the main thread. A dialog is shown
     * in onPreExecute and dismissed in onPostExecute before the response is parsed.
     */
    private void getdata() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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
                // Stays null if the request throws. Parsing then fails in onPostExecute, where the
                // catch leaves RADIO_URL as it was.
                String response = null;
                try {
                    response = WebInterface.getInstance().doPostRequest("https://backend.example/music/api/Pages/radio", jsonObject.toString());
                    Log.i("mytag", "Response : " + response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();

                try {

                    JSONObject jObject = new JSONObject(s);

                    // Only status "1" is read. Each entry overwrites RADIO_URL, so the last one
                    // wins: with data entries whose "link" values are "a" and then "b", RADIO_URL
                    // ends as "b".
                    if (jObject.getString("status").equals("1")) {


                        JSONArray jarry = jObject.getJSONArray("data");
                        // looping through All Data
                        for (int i = 0; i < jarry.length(); i++) {

                            JSONObject c = jarry.optJSONObject(i);

                            // The values are discarded, but getString throws if "ID" or "name" is
                            // missing, which ends the loop in the catch. A non-object entry makes
                            // optJSONObject return null and ends it the same way.
                            c.getString("ID");
                            c.getString("name");
                            RADIO_URL = c.getString("link");
                            Log.i("mytag", "On get data : " + RADIO_URL);

                        }

                    }

                } catch (Exception e) {

                }

            }
        };
        task.execute();

    }

    private void playAudio() {
        ProgressDialog progressLoader = BufferData.getInstance().getUniversalProgressLoader();

        if (progressLoader != null && progressLoader.isShowing()) {
            // The loader is dismissed as soon as playback setup begins; onPrepared dismisses it
            // again only if it is still showing.
            progressLoader.dismiss();
        }
        try {
            // A stream already playing is stopped and released first, so only one plays.
            MediaPlayer mediaplayer = BufferData.getInstance().getAudioplayer();
            if (mediaplayer != null) {
                mediaplayer.stop();
                mediaplayer.release();
                // Clearing the shared reference keeps a released player from being stopped a
                // second time on the next call.
                BufferData.getInstance().setAudioplayer(null);
            }

            audioPlayer = new MediaPlayer();
            // Routes the stream through the music volume stream.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.i("mytag", "Play method Url : " + RADIO_URL);
            audioPlayer.setDataSource(RADIO_URL);


            // The shared reference is cleared only if it still points at this player, so a newer
            // stream stored by a later call is left in place.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (audioPlayer != null) {
                        if (BufferData.getInstance().getAudioplayer() == audioPlayer) {
                            BufferData.getInstance().setAudioplayer(null);
                        }
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                }
            });
            audioPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int i) {
                    Log.i("mytag", "buffer :" + i);
                }
            });
            // Once prepared, the stream starts and is published to BufferData, so the next
            // playAudio can stop it. A song the MediaController is playing is then paused, so the
            // two do not play together.
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    Utils.getInstance().d("Prepared");
                    audioPlayer.start();
                    BufferData.getInstance().setAudioplayer(audioPlayer);
                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null && !MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
                    }
                    Utils.getInstance().d("Player set to ");
                    ProgressDialog progressLoader = BufferData.getInstance().getUniversalProgressLoader();

                    if (progressLoader != null && progressLoader.isShowing()) {
                        progressLoader.dismiss();
                    }
                }
            });
            // Returns at once; the network stream is prepared in the background, and onPrepared
            // fires when it is ready to start.
            audioPlayer.prepareAsync();


        } catch (Exception e) {

            // If any setup step throws, for example setDataSource on an unusable RADIO_URL, the
            // half-built player is released and the field is reset.
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }

        }

    }

    /**
     * Undoes the hiding done in onCreateView. Nothing here stops a stream started by this
     * fragment; it stays referenced in BufferData.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        rl_fragments_bottom_player.setVisibility(View.VISIBLE);
    }

}
