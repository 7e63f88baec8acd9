/*
 * Shows the app's menu screen and turns each tapped menu row into a child screen that replaces the
 * menu in the activity's R.id.fragment container and goes on the back stack. The shared header
 * layout passed in at construction is hidden while the menu is shown and made visible again in
 * onDetach. A status of "1" or a true openPlaylist opens favorites or the playlist on the first
 * onCreateView, after which the flag is cleared. getRadioUrl stores a stream URL taken from a web
 * response in RADIO_URL, and playAudio streams that URL and publishes the running player through
 * BufferData, so getRadioUrl has to finish before playAudio is called.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.CustomView.CustomHeader;
import torsavan.Lib.GifImageView;
import torsavan.utility.BufferData;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;

import org.json.JSONObject;

public class FragmentMoreNew extends Fragment implements View.OnClickListener {

    /**
     * Read from the BufferData singleton once, when the instance is built; if BufferData is later
     * given a different player, this field still refers to the old one.
     */
    MediaPlayer mediaPlayer = BufferData.getInstance().getAudioplayer();
    private RelativeLayout rl_fragments_header;
    private RelativeLayout rl_player;

    private RelativeLayout rl_fragments;
    private GifImageView gifview_bottom_player;
    private GifImageView iv_main_player_gifview;
    private ImageView offradio;
    /**
     * Compared against "1" in onCreateView to open favorites once; it stays null when a
     * constructor other than the status one is used.
     */
    private String status;
    private boolean openPlaylist;
    private View rootView;
    private ProgressDialog mProgressDialog;
    private Button btn_back;
    private ImageView menu;

    private LinearLayout lin_event, lin_inbox, lin_bookings, lin_english, lin_latin, lin_ltst, lin_social,
            lin_Inbox, lin_cntct_us, lin_share_app, lin_genres, lin_play_list, lin_fav, lin_bio,
            lin_media_gallery, lin_videos, lin_support, lin_djmixes;

    private LinearLayout lin_signup;

    private LinearLayout tv_main;

    private Context context;

    /**
     * Sets only the context and header, so rl_player, rl_fragments, the gif views, offradio and
     * status stay null.
     */
    @SuppressLint("ValidFragment")
    public FragmentMoreNew(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;

    }

    /**
     * The only constructor that fills rl_player, rl_fragments and offradio, which onClick hands on
     * to the social media, genres, singles, playlist and favorites screens; the other constructors
     * give those screens null.
     */
    @SuppressLint("ValidFragment")
    public FragmentMoreNew(Context context, RelativeLayout rl_fragments_header, RelativeLayout rl_player, RelativeLayout rl_fragments, GifImageView gifview_bottom_player, GifImageView iv_main_player_gifview, ImageView offradio) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.rl_player = rl_player;
        this.rl_fragments = rl_fragments;
        this.gifview_bottom_player = gifview_bottom_player;
        this.iv_main_player_gifview = iv_main_player_gifview;
        this.offradio = offradio;

    }

    /**
     * Used with status "1" to land straight on the favorites screen.
     */
    @SuppressLint("ValidFragment")
    public FragmentMoreNew(Context context, RelativeLayout rl_fragments_header, String status) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.status = status;

    }

    /**
     * A true openPlaylist makes the first onCreateView open the playlist straight away.
     */
    @SuppressLint("ValidFragment")
    public FragmentMoreNew(Context context, RelativeLayout rl_fragments_header, boolean openPlaylist) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.openPlaylist = openPlaylist;

    }

    /**
     * Public no-argument constructor that Fragment needs for re-creation by the framework; it sets
     * no fields.
     */
    public FragmentMoreNew() {
    }

    private ProgressDialog universalProgressLoader;

    /**
     * Created by playAudio and set back to null whenever that method or its listeners release it.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Written by getRadioUrl's onPostExecute and read by playAudio; it stays null until a response
     * with a "data" string has been parsed.
     */
    private String RADIO_URL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_menu_new, container, false);


        // The menu layout carries its own title bar (logo and name below), so the shared header is
        // hidden here and only shown again by onDetach or the DJ mixes case.
        rl_fragments_header.setVisibility(View.GONE);
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        // The flag is cleared before the push so that backing out to this menu, which runs
        // onCreateView again, does not reopen favorites; "1".equals also treats a null status as
        // false.
        if ("1".equals(status)) {
            status = "0";
            FragmentMyFav fragmentMyFav = new FragmentMyFav(context, rl_fragments_header);
            pushInnerFragment(fragmentMyFav, "myFav", true);
        }
        // Cleared for the same reason as status: the playlist opens only on the first view
        // creation, not on each return to the menu.
        if (openPlaylist) {
            openPlaylist = false;
            FragmentMyPlaylist fragmentMyPlaylist = new FragmentMyPlaylist(context, rl_fragments_header);
            pushInnerFragment(fragmentMyPlaylist, "myPlaylist", true);
        }

        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        TextView name = (TextView) rootView.findViewById(R.id.name_fragment);
        name.setVisibility(View.VISIBLE);
        name.setText("MENU GUIDE");
        ImageView menuDrawer = (ImageView) rootView.findViewById(R.id.btn_menu);
        // The drawer button in this layout is made inert, so the menu screen offers no drawer from
        // it.
        menuDrawer.setClickable(false);

        Button btn_player = (Button) rootView.findViewById(R.id.btn_player);
        btn_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as tapping the tv_main row in onClick.
                HomeActivity.visiblePlayer();
            }
        });

        // init must run before listner, because listner calls setOnClickListener on the fields
        // init looks up.
        init();

        listner();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the hiding done in onCreateView so that the next screen shows the shared header.
        rl_fragments_header.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every menu row in rootView; lin_inbox and lin_Inbox both resolve R.id.Inbox, so
     * they are the same view.
     */
    public void init() {
        lin_event = (LinearLayout) rootView.findViewById(R.id.event);
        lin_inbox = (LinearLayout) rootView.findViewById(R.id.Inbox);
        lin_english = (LinearLayout) rootView.findViewById(R.id.english_singles);
        lin_latin = (LinearLayout) rootView.findViewById(R.id.latin_single);
        lin_bookings = (LinearLayout) rootView.findViewById(R.id.bookings);
        lin_social = (LinearLayout) rootView.findViewById(R.id.social_media);
        lin_Inbox = (LinearLayout) rootView.findViewById(R.id.Inbox);
        lin_cntct_us = (LinearLayout) rootView.findViewById(R.id.contact_us);
        lin_share_app = (LinearLayout) rootView.findViewById(R.id.share_app);
        lin_signup = (LinearLayout) rootView.findViewById(R.id.signup);
        lin_media_gallery = (LinearLayout) rootView.findViewById(R.id.media_gallery);
        lin_videos = (LinearLayout) rootView.findViewById(R.id.videos);
        lin_support = (LinearLayout) rootView.findViewById(R.id.Support);
        lin_bio = (LinearLayout) rootView.findViewById(R.id.biography);
        lin_genres = (LinearLayout) rootView.findViewById(R.id.genres);
        lin_play_list = (LinearLayout) rootView.findViewById(R.id.play_list);
        lin_fav = (LinearLayout) rootView.findViewById(R.id.favorites);
        lin_ltst = (LinearLayout) rootView.findViewById(R.id.latest_mixes);
        tv_main = (LinearLayout) rootView.findViewById(R.id.tv_main);
        lin_djmixes = (LinearLayout) rootView.findViewById(R.id.dj_mixes);
    }

    /**
     * Routes every row to this fragment's onClick, which tells the rows apart by view id.
     */
    public void listner() {
        lin_event.setOnClickListener(this);
        lin_inbox.setOnClickListener(this);
        lin_english.setOnClickListener(this);
        lin_latin.setOnClickListener(this);
        lin_bookings.setOnClickListener(this);
        lin_social.setOnClickListener(this);
        lin_Inbox.setOnClickListener(this);
        lin_cntct_us.setOnClickListener(this);
        lin_share_app.setOnClickListener(this);
        lin_media_gallery.setOnClickListener(this);
        lin_support.setOnClickListener(this);
        lin_videos.setOnClickListener(this);
        lin_signup.setOnClickListener(this);
        lin_genres.setOnClickListener(this);
        lin_play_list.setOnClickListener(this);
        lin_fav.setOnClickListener(this);
        tv_main.setOnClickListener(this);
        lin_bio.setOnClickListener(this);
        lin_ltst.setOnClickListener(this);
        lin_djmixes.setOnClickListener(this);
    }

    /**
     * Replaces whatever is in R.id.fragment (this menu included) with the new screen, using
     * fragmentName as both tag and back-stack name, so Back pops to the menu; every caller in this
     * file passes true.
     */
    private void pushInnerFragment(Fragment fragmentToShow, String fragmentName,
                                   boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragmentToShow, fragmentName);
        if (addToBackStack)
            transaction.addToBackStack(fragmentName);
        transaction.commit();

    }

    /**
     * Each case builds a child screen from the shared context and header and pushes it under a
     * fixed tag; tv_main only reveals the player, and ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Support:
                FragmentSupportDJ fragmentSupportDJ = new FragmentSupportDJ(context, rl_fragments_header);
                pushInnerFragment(fragmentSupportDJ, "Support", true);
                break;

            case R.id.biography:
                FragmentBio fragmentBio = new FragmentBio(context, rl_fragments_header);
                pushInnerFragment(fragmentBio, "biography", true);
                break;

            case R.id.media_gallery:
                FragmentGallery fragmentGallery = new FragmentGallery(context, rl_fragments_header);
                pushInnerFragment(fragmentGallery, "Media Gallery", true);
                break;

            case R.id.videos:
                Fragment_Video fragment_video = new Fragment_Video(context, rl_fragments_header);
                pushInnerFragment(fragment_video, "Videos", true);
                break;

            case R.id.signup:
                FragmentSignUp signUp = new FragmentSignUp(context, rl_fragments_header, false);
                pushInnerFragment(signUp, "Sign Up", true);
                break;


            case R.id.genres:
                // isOuter is false, so the genres screen styles the header as an inner page via
                // CustomHeader.setInnerFragment.
                FragmentMusicGeners musicGeners = new FragmentMusicGeners(context, rl_fragments_header, false,offradio);
                pushInnerFragment(musicGeners, "MUSIC GENRES", true);
                break;
            case R.id.latest_mixes:
                Fragment_english_single english_single = new Fragment_english_single(context, rl_fragments_header,offradio);
                pushInnerFragment(english_single, "English Singles", true);
                break;
            case R.id.latin_single:
                FragmentLtinSingles fragmentLtinSingles = new FragmentLtinSingles(context, rl_fragments_header,offradio);
                pushInnerFragment(fragmentLtinSingles, "Latin Singles", true);
                break;

            case R.id.play_list:
                // Passes the menu field and offradio on to the playlist screen; nothing in this
                // class assigns menu.
                FragmentMyPlaylist fragmentMyPlaylist = new FragmentMyPlaylist(context, rl_fragments_header, false,menu,offradio);
                pushInnerFragment(fragmentMyPlaylist, "myPlaylist", true);
                break;
            case R.id.favorites:
                FragmentMyFav fragmentMyFav = new FragmentMyFav(context, rl_fragments_header,false,menu,offradio);
                pushInnerFragment(fragmentMyFav, "myFav", true);
                break;
            case R.id.Inbox:
                FragmentInbox fragmentInbox = new FragmentInbox(context, rl_fragments_header);
                pushInnerFragment(fragmentInbox, "Inbox(Notifications)", true);
                break;

            case R.id.social_media:
                FragmentSocialMedia fragmentSocialMedia = new FragmentSocialMedia(context, rl_fragments_header, rl_player, rl_fragments);
                pushInnerFragment(fragmentSocialMedia, "socialMedia", true);
                break;

            case R.id.tv_main:
                HomeActivity.visiblePlayer();
                break;

            case R.id.english_singles:
                Single_Genere singleGenere = new Single_Genere(context, rl_fragments_header,offradio);
                pushInnerFragment(singleGenere, "Single", true);
                break;

            case R.id.bookings:
                FragmentBooking fragmentBooking = new FragmentBooking(context, rl_fragments_header);
                pushInnerFragment(fragmentBooking, "Bookings", true);
                break;
            case R.id.event:
                FragmentEventsDJ fragmentDJEvent = new FragmentEventsDJ(context, rl_fragments_header);
                pushInnerFragment(fragmentDJEvent, "Event", true);
                break;
            case R.id.share_app:
                FragmentShareApp fragmentShareApp = new FragmentShareApp(context, rl_fragments_header);
                pushInnerFragment(fragmentShareApp, "Share Our App", true);
                break;
            case R.id.dj_mixes:
                FragmentHomeActivityDjMixes fragmentDjMixes = new FragmentHomeActivityDjMixes(context, rl_fragments_header, false);
                // This case shows and titles the header itself before the push, because
                // onCreateView hid it and the other cases leave that to the child screen.
                rl_fragments_header.setVisibility(View.VISIBLE);
                ((TextView) rl_fragments_header.findViewById(R.id.name_fragment)).setText("DJ Mixes");
                pushInnerFragment(fragmentDjMixes, "DJ Mixes", true);
                break;

        }
    }

    /**
     * Builds a fresh MediaPlayer for RADIO_URL and prepares it asynchronously, so the stream
     * buffers without blocking the caller; playback starts only in the prepared listener.
     * RADIO_URL must already be set by getRadioUrl.
     */
    private void playAudio() {
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.i("mytag", "Play method Url : " + RADIO_URL);
            audioPlayer.setDataSource(RADIO_URL);
            // prepareAsync returns at once; the listeners set below are what react when buffering,
            // preparation and completion happen.
            audioPlayer.prepareAsync();



            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player and clears the field only if it still reports playing
                    // when the stream ends.
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                }
            });

            audioPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.i("mytag", "buffer :" + percent);

                }
            });

            // On preparation the player starts, is stored in BufferData so other screens control
            // the same instance, and the shared loader from BufferData is dismissed if it is
            // showing.
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    Utils.getInstance().d("Prepared");
                    audioPlayer.start();
                    BufferData.getInstance().setAudioplayer(audioPlayer);
                    Utils.getInstance().d("Player set to ");
                    ProgressDialog loader = BufferData.getInstance().getUniversalProgressLoader();
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // setDataSource and the other calls can throw; cleanup here runs only when the player
            // is already playing, otherwise the field keeps the unprepared instance.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.release();
                audioPlayer.stop();
                audioPlayer = null;
            }
        }
    }

    /**
     * Fetches the current stream URL with a GET on a background thread, then parses it on the main
     * thread into RADIO_URL.
     */
    private void getRadioUrl() {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            String str = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... strings) {
                try {
                    // An IOException is only logged, leaving str null for onPostExecute.
                    str = WebInterface.getInstance().doGet("https://music-app.example/api/On_air/onair_song");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("mytag", "Response : " + str);
                return str;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // A null or malformed body, or one without a "data" string, fails inside this try,
                // and RADIO_URL keeps its previous value.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    RADIO_URL = jsonObject.getString("data");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();
    }

}
