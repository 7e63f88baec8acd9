/*
 * Runs the app's home screen: it plays a song list and a live radio stream, and shows an
 * auto-scrolling banner pager, a banner ad and a fragment area. onCreate starts the radio-URL
 * request, then finds views and restores toggle states in init, wires clicks in listner, handles a
 * launch URI and registers the device, in that order, because each later step uses views found
 * earlier. Song playback is driven through the MediaController singleton, while the radio
 * MediaPlayer and the shared loader dialog are reached through BufferData. Player notifications,
 * observed between onResume and onPause, refresh the titles, seek bars and play buttons. Two
 * panels, rl_player and rl_fragments, are swapped to show either the player or a fragment pushed
 * into the fragment container.
 */
package torsavan.Activites;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andraskindler.parallaxviewpager.ParallaxViewPager;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.torsavan.R;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import torsavan.Adapter.AdapterImageSlider;
import torsavan.Adapter.Viewpager_adapter;
import torsavan.CustomView.ClickableViewPager;
import torsavan.CustomView.CustomViewPager;
import torsavan.CustomView.OnSwipeTouchListener;
import torsavan.DJBambino;
import torsavan.Fragments.FragmentFeaturedDjsSong;
import torsavan.Fragments.FragmentLtinSingles;
import torsavan.Fragments.FragmentMore;
import torsavan.Fragments.FragmentMoreNew;
import torsavan.Fragments.FragmentMyFav;
import torsavan.Fragments.FragmentMyPlaylist;
import torsavan.Fragments.FragmentMyPlaylistSong;
import torsavan.Fragments.FragmentSignUp;
import torsavan.Fragments.FragmentSingleGenre;
import torsavan.Fragments.FragmentSingleSponsor;
import torsavan.Fragments.Fragment_english_single;
import torsavan.Fragments.Single_Genere;
import torsavan.Lib.GifImageView;
import torsavan.Manager.MediaController;
import torsavan.Manager.MusicPreferance;
import torsavan.Manager.NotificationManager;
import torsavan.Model.Get_Viewpager_Response;
import torsavan.Model.GsonRadioData;
import torsavan.Model.ImageModel;
import torsavan.Model.MoreSlider;
import torsavan.Model.PojoSongForPlayer;
import torsavan.Model.View_Pager_Detail;
import torsavan.Remote.APIUtils;
import torsavan.phonemidea.PhoneMediaControl;
import torsavan.utility.BufferData;
import torsavan.utility.CheckNetwork;
import torsavan.utility.LogWriter;
import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All clicks on the player, mini-player, menu and radio views go to the single onClick below,
 * where they are told apart by view id. NotificationManager calls into didReceivedNotification and
 * newSongLoaded to keep the screen in step with MediaController.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NotificationManager.NotificationCenterDelegate, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    /**
     * Used as the log tag when getIntentData records the path of an http or content URI.
     */
    private static final String TAG = "ActivityHome";
    /**
     * These views are static so visiblePlayer can be called without an instance (offRadio uses only
     * offradio below, which is static too). They point at the views of the most recently
     * initialised HomeActivity and are null before init.
     */
    private static RelativeLayout rl_fragments, rl_player;
    /**
     * Index of the next banner page to show. The auto-scroll runnable in init moves to it and then
     * increments it. It is static, so it keeps its value across instances of this activity.
     */
    private static int currentPage = 0;
    /**
     * Set to the banner count plus one once the banner request succeeds, and 0 until then. The
     * auto-scroll runnable resets currentPage to 0 when currentPage reaches NUM_PAGES - 1, so the
     * extra one lets the last banner be shown before the wrap.
     */
    private static int NUM_PAGES = 0;
    private static ViewPager mPager;
    private static ImageView offradio;
    /**
     * Receives a new tag from MediaController on every addObserver call, that is, on every resume.
     */
    private int TAG_Observer;
    ImageView iv_play_pause, btn_repeat, btn_pre, btn_nex, btn_shuffle, bottom_repeat, botm_shuffle;
    ProgressDialog pd;
    Viewpager_adapter viewpager_adapter;
    int currentPosition;
    float currentOffset;
    ArrayList<PojoSongForPlayer> sngList;
    private ArrayList<GsonRadioData> radiodata;
    /**
     * Starts empty and is replaced by the list from the banner response, which is then handed to
     * Viewpager_adapter.
     */
    List<View_Pager_Detail> view_pager_details = new ArrayList<>();
    private ImageView playlist_open;
    private ProgressDialog universalProgressLoader;
    /**
     * The radio player being prepared or played by playAudio. It is published to BufferData only
     * once it is prepared, and its completion listener releases it and sets it back to null.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Set by pushFragment and never cleared, so the rl_player_mt slide to the fragment panel works
     * only after the first top-level fragment has been shown.
     */
    private boolean isFragmentLoaded = false;
    private ImageView btn_menu, btn_more, iv_bottom_play_pause, fav, playlist, fav_open;
    private ImageView botm_fav, botm_playlist;
    private Context context = this;
    /**
     * Replaced with a new cancelable dialog by each getAllSongs or getRadioData call, and
     * dismissed in that call's onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private FragmentManager fm;
    private ImageView mid_more;
    private AdapterImageSlider adapter;
    /**
     * Last song shown on this screen. newSongLoaded, getAllSongs and loadAlreadyPlayng each set
     * it.
     */
    private PojoSongForPlayer songDetail = null;
    private SeekBar sb_player, sb_player_botm;
    private TextView tv_total_duration, tv_song_name, tv_bottom_player_song_name, tv_sponsor, tv_current_duration, tv_current_duration_botm;
    private CircleIndicator indicator;
    private Button btn_player, btn_bottom_player_previous, btn_bottom_player_next;
    private RelativeLayout rel_player, rl_fragments_header, rl_fragments_bottom_player, rel_main;
    private GifImageView iv_main_player_gifview, gifview_bottom_player;
    private Button btn_djs, btn_next, btn_previous, btn_mixes, btn_artist, btn_radio;
    private AdView mAdView;
    private int[] myImageList = new int[]{R.drawable.bablo_one,
            R.drawable.bablo_two, R.drawable.bablo_three, R.drawable.bablo_four, R.drawable.bablo_five
    };
    /**
     * Playback position as a whole percent from 0 to 100, the same scale as both seek bars.
     */
    private int progressValue = 0;
    private View view;
    private ArrayList<MoreSlider> imageArraylist;
    private ArrayList<ImageModel> imageModelArrayList;
    private ClickableViewPager clickableViewPager;
    private SliderLayout mDemoSlider;
    private CustomViewPager customViewPager;
    private String isonair;

    private boolean ftime;


    /**
     * Passed with every permission request from CheckPermission and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 121;

    private ParallaxViewPager parallaxViewPager;
    /**
     * Lock for creating and cancelling progressTimer, so that startRadioTimer and stopRadioTimer,
     * which run on different threads, never work on the field at the same time.
     */
    private final Object progressTimerSync = new Object();
    /**
     * Held by each tick of progressTimer while it posts its check to the UI thread.
     */
    private final Object sync = new Object();
    /**
     * Timer that watches for the radio stream to start playing so it can close the loader. At most
     * one is kept, since startRadioTimer cancels any earlier one first.
     */
    private Timer progressTimer = null;
    /**
     * Turns the slider every 3 s; cancelled in onDestroy.
     */
    private Timer swipeTimer;

    /**
     * Radio stream address taken from the "data" field of the on-air response. It stays null until
     * that request completes, and stays null for good if the request or its parsing fails.
     */
    private String RADIO_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen always reopens on the player, and its fragments are built from this
        // activity's views, so after a rotation or a restore the fragment manager is given no saved
        // fragments to re-create.
        super.onCreate(null);

        // Initialises the ads SDK with the app id before init loads the banner ad.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // Must run before init, because every findViewById in init and onCreate reads this layout.
        setContentView(R.layout.dj_styles_home_activity);


        // Runs in the background, so RADIO_URL is only filled some time after onCreate returns.
        getRadioUrl();
        // init must come before listner, which attaches listeners to the views init finds, and
        // before getIntentData, whose updateTitle writes to those views.
        init();
        getIntentData();
        listner();
        registerUser();

        // Starts as an empty array, so both GIF views still get a non-null byte array if the asset
        // cannot be read.
        byte[] bytes = new byte[0];
        try {
            InputStream inputStream = getAssets().open("newgif.gif");

            // available() sizes the buffer and a single read fills it, so the whole GIF is
            // expected to be readable at once from the asset stream.
            bytes = new byte[inputStream.available()];

            inputStream.read(bytes);

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Found here, after init, because later code in this activity starts and stops their
        // animation.
        iv_main_player_gifview = (GifImageView) findViewById(R.id.iv_main_player_gifview);
        gifview_bottom_player = (GifImageView) findViewById(R.id.gifview_bottom_player);
        iv_main_player_gifview.setBytes(bytes);
        gifview_bottom_player.setBytes(bytes);
        // Both GIFs stay frozen until newSongLoaded starts them for a playing song, and playAudio
        // stops them again when radio takes over.
        iv_main_player_gifview.stopAnimation();
        gifview_bottom_player.stopAnimation();


        // Restores the radio indicator from the stored "onair" flag. Only "1" selects offradio and
        // btn_menu, and any other value, including the "" default, clears them. This overrides the
        // selected state init gave offradio.
        isonair = Prefs.getPrefInstance().getValue(HomeActivity.this, "onair", "");


        Log.d("mytag", "Is ONAIR VALUE : " + isonair);

        if (isonair.equals("1")) {
            offradio.setSelected(true);
            btn_menu.setSelected(true);
        } else {
            offradio.setSelected(false);
            btn_menu.setSelected(false);
        }

    }


    /**
     * Static, so other screens can clear the radio indicator without holding this activity. It
     * acts on the view from the most recent init.
     */
    public static void offRadio() {
        offradio.setSelected(false);
    }

    /**
     * Fetches the radio stream address with a GET on a background thread and parses it on the UI
     * thread. If the GET throws an IOException, the response stays null, the JSONObject
     * constructor then throws, that exception is caught, and RADIO_URL stays null.
     */
    private void getRadioUrl() {
        new AsyncTask<Void, Void, String>() {
            String response = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected String doInBackground(Void... strings) {

                try {
                    response = WebInterface.getInstance().doGet("https://radio-api.example/app/api/On_air/onair_song");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("mytag", "Response : " + response);

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the "data" field is read; other fields of the on-air response are
                    // ignored.
                    RADIO_URL = jsonObject.getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }

    /**
     * Back on the player panel asks before leaving the app. On the fragment panel, the header's
     * tag decides: "Outer" returns to the player without touching the back stack, while "Inner"
     * hands over to the default back handling. A tag that is neither does nothing.
     */
    @Override
    public void onBackPressed() {

        if (rl_player.getVisibility() == View.VISIBLE) {

            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle("Sample Radio");
            builder.setMessage("Are you sure want to exit?");
            builder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exiting stops and releases the radio stream and clears it from
                            // BufferData. A song running through MediaController is not touched
                            // here, and onDestroy decides what happens to it.
                            MediaPlayer mediaPlayer = BufferData.getInstance().getAudioplayer();

                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                BufferData.getInstance().setAudioplayer(null);
                            }

                            // Stored as "0" so that the next onCreate starts with the radio
                            // indicator off.
                            Prefs.getPrefInstance().setValue(HomeActivity.this, "onair", "0");

                            dialog.dismiss();
                            finish();
                        }
                    });

            builder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else {
            // check fragment header

            if (rl_fragments_header.getTag().equals("Outer")) {
                // "Outer" marks a top-level fragment, so back shows the player panel again instead
                // of popping fragments.
                rl_player.setVisibility(View.VISIBLE);
                rl_fragments.setVisibility(View.GONE);
            } else if (rl_fragments_header.getTag().equals("Inner")) {
                // "Inner" marks a fragment pushed with pushInnerFragment, whose back-stack entry
                // the default handling pops.
                super.onBackPressed();
            }


        }


    }

    @Override
    protected void onDestroy() {

        // Stops the banner auto-scroll, whose timer thread would otherwise keep posting to this
        // activity's handler.
        swipeTimer.cancel();
        removeObserver();
        // A song that is still playing is left running. Only a paused song has its player cleaned
        // up, its saved last-song record cleared and both playlists emptied.
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().cleanupPlayer(context, true, true);
            MusicPreferance.playingPojoSongForPlayer = null;
            MusicPreferance.saveLastSong(context, null);
            MusicPreferance.playlist.clear();
            MusicPreferance.shuffledPlaylist.clear();
        }


        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is not in the foreground, no player notifications reach its views.
        removeObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-registers for player notifications each time the screen returns to the foreground.
        addObserver();

        // Shows the saved last song again when it is still playing, since notifications sent while
        // paused were not received.
        loadAlreadyPlayng();
    }


    //---------- initViews ----------//
    private void init() {

        // Runtime permission checks only exist from Android 6.0 (API 23). Below that, permissions
        // are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission();
        }

        // The loader is non-cancelable and shared through BufferData. Seek, next, previous and the
        // first-song start use whether it is showing as a guard against repeated actions; radio
        // start only avoids showing it twice.
        universalProgressLoader = new ProgressDialog(context);
        universalProgressLoader.setMessage("Loading");
        universalProgressLoader.setCanceledOnTouchOutside(false);
        universalProgressLoader.setIndeterminate(true);
        universalProgressLoader.setCancelable(false);


        // The ad view's visibility is then set by the AdListener attached in listner.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Must be found before viewPagerData, because its response callback sets the adapter on
        // mPager.
        mPager = (ViewPager) findViewById(R.id.pager);

        viewPagerData();


        /* Auto-scroll the pager every 3 seconds */
        final Handler handler = new Handler();
        // The handler was created on the main thread, since init runs from onCreate, so Update
        // changes the pager on the UI thread while the timer thread only posts to it. Example with
        // four banners, where NUM_PAGES is 5: pages 0, 1, 2 and 3 are shown, then currentPage is
        // 4, which equals NUM_PAGES - 1, so it resets and page 0 is shown again.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First fires after 3000 ms and then every 3000 ms until onDestroy cancels the timer.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);


        // Starts selected, but onCreate then sets it from the stored "onair" flag.
        offradio = (ImageView) findViewById(R.id.offradio);
        offradio.setSelected(true);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player_mt);
        rl_fragments = (RelativeLayout) findViewById(R.id.rl_fragments);
        rel_player = (RelativeLayout) findViewById(R.id.player);
        rl_fragments_header = (RelativeLayout) findViewById(R.id.rl_fragments_header);
        rl_fragments_bottom_player = (RelativeLayout) findViewById(R.id.rl_fragments_bottom_player);
        rel_main = (RelativeLayout) findViewById(R.id.main);


        // The screen always starts on the player panel, with the fragment area hidden.
        rl_player.setVisibility(View.VISIBLE);
        rl_fragments.setVisibility(View.GONE);

        fav = (ImageView) findViewById(R.id.fav);
        playlist = (ImageView) findViewById(R.id.playlist_icon);
        botm_fav = (ImageView) findViewById(R.id.botm_fav);
        botm_playlist = (ImageView) findViewById(R.id.botm_plylist);


        sb_player = (SeekBar) findViewById(R.id.sb_player);
        sb_player_botm = (SeekBar) findViewById(R.id.sb_player_botm);

        // Both seek bars are handed to BufferData in turn, the bottom one last, together with the
        // shared loader.
        BufferData.getInstance().setSb_progress(sb_player);
        BufferData.getInstance().setUniversalProgressLoader(universalProgressLoader);
        BufferData.getInstance().setSb_progress(sb_player_botm);

        tv_current_duration = (TextView) findViewById(R.id.tv_current_duration);
        tv_current_duration_botm = (TextView) findViewById(R.id.tv_current_duration_botm);
        tv_song_name = (TextView) findViewById(R.id.tv_song_name);
        tv_song_name.setSelected(true);

        // Shown as zero until updateProgress writes the first position, in the same HH:MM:SS form.
        tv_current_duration.setText("00:00:00");
        tv_current_duration_botm.setText("00:00:00");

        iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        btn_repeat = (ImageView) findViewById(R.id.btn_repeat);
        bottom_repeat = (ImageView) findViewById(R.id.botm_repeat);

        btn_pre = (ImageView) findViewById(R.id.btn_previous);
        btn_nex = (ImageView) findViewById(R.id.btn_next);
        btn_shuffle = (ImageView) findViewById(R.id.btn_shuffle);
        botm_shuffle = (ImageView) findViewById(R.id.botm_shuffle);
        btn_more = (ImageView) findViewById(R.id.btn_more);

        tv_bottom_player_song_name = (TextView) findViewById(R.id.tv_bottom_player_song_name);
        tv_bottom_player_song_name.setSelected(true);

        iv_bottom_play_pause = (ImageView) findViewById(R.id.iv_bottom_play_pause);

        btn_menu = (ImageView) findViewById(R.id.btn_menu);


        btn_player = (Button) findViewById(R.id.btn_player);
        btn_bottom_player_previous = (Button) findViewById(R.id.btn_bottom_player_previous);
        btn_bottom_player_next = (Button) findViewById(R.id.btn_bottom_player_next);

        // The top and bottom buttons share one stored flag per mode. Only "1" selects them, and
        // any other value, including the "" default, clears them.
        String isRepeat = Prefs.getPrefInstance().getValue(HomeActivity.this, "isRepear", "");
        String isSuffel = Prefs.getPrefInstance().getValue(HomeActivity.this, "isdhuffel", "");

        if (isRepeat.equals("1")) {
            btn_repeat.setSelected(true);
            bottom_repeat.setSelected(true);
        } else {
            btn_repeat.setSelected(false);
            bottom_repeat.setSelected(false);
        }

        if (isSuffel.equals("1")) {
            btn_shuffle.setSelected(true);
            botm_shuffle.setSelected(true);
        } else {
            btn_shuffle.setSelected(false);
            botm_shuffle.setSelected(false);
        }


    }


    //---------- setListeners ----------//
    private void listner() {
        iv_play_pause.setOnClickListener(this);
        fav.setOnClickListener(this);
        playlist.setOnClickListener(this);
        botm_fav.setOnClickListener(this);
        botm_playlist.setOnClickListener(this);
        // Both play buttons start unselected. updateTitle selects them once MediaController
        // reports that audio is playing.
        iv_play_pause.setSelected(false);
        offradio.setOnClickListener(this);
        btn_menu.setOnClickListener(this);
        btn_repeat.setOnClickListener(this);
        bottom_repeat.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_nex.setOnClickListener(this);
        btn_shuffle.setOnClickListener(this);
        botm_shuffle.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        iv_bottom_play_pause.setOnClickListener(this);
        iv_bottom_play_pause.setSelected(false);
        btn_player.setOnClickListener(this);
        btn_bottom_player_previous.setOnClickListener(this);
        btn_bottom_player_next.setOnClickListener(this);
        rl_fragments_bottom_player.setOnClickListener(this);

        // Swiping up on the mini player slides the player panel up from 2000 px below while the
        // fragment panel slides 2000 px up and out. When the animation stops, the fragment panel
        // is hidden and moved back to its rest position, so it does not start off-screen the next
        // time it is shown.
        rl_fragments_bottom_player.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeTop() {

                rl_player.setVisibility(View.VISIBLE);

                ViewAnimator
                        .animate(rl_player).duration(200).translationY(2000f, 0f)
                        .andAnimate(rl_fragments).duration(200).translationY(0f, -2000f)
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                rl_fragments.setVisibility(View.GONE);
                                ViewAnimator
                                        .animate(rl_fragments).duration(200).translationY(2000f, 0f)
                                        .start();

                            }

                        })
                        .start();
            }
        });


        // Seeking only happens while audio is not paused. The showing loader blocks a second seek
        // until updateProgress dismisses it. The bar runs from 0 to 100, so the progress is turned
        // into a fraction, for example 37 to 0.37. The short delay lets the loader appear first.
        sb_player_botm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (!MediaController.getInstance().isAudioPaused()) {
                    ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                    if (progressDialog != null) {
                        Utils.getInstance().d("not null");
                        if (!progressDialog.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progressDialog.show();
                            // Read into a final local before posting, because the runnable runs
                            // 100 ms later.
                            final int progress = seekBar.getProgress();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingPojoSongForPlayer(), progress / 100.0f);
                                }
                            }, 100);
                        }
                    }
                }
            }
        });


        // Same seek handling as the bottom bar, for the seek bar on the full player.
        sb_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (!MediaController.getInstance().isAudioPaused()) {
                    ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                    if (progressDialog != null) {
                        Utils.getInstance().d("not null");
                        if (!progressDialog.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progressDialog.show();
                            final int progress = seekBar.getProgress();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingPojoSongForPlayer(), progress / 100.0f);
                                }
                            }, 100);
                        }
                    }
                }


            }
        });

        // The banner is hidden when it is closed, fails to load or sends the user out of the app,
        // and shown again whenever an ad loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAdView.setVisibility(View.GONE);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    //---------- manageViewTouches ----------//
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_menu:
                // A top-level menu fragment: pushFragment clears the back stack and does not add
                // this one, so back from it returns to the player through the "Outer" tag.
                pushFragment(new FragmentMore(this, rl_fragments_header, rl_fragments, rl_fragments), "more", false);
                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_play_pause:
                // Without a network connection nothing changes and only a toast is shown.
                if (!CheckNetwork.isInternetAvailable(context)) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    // Starting song playback switches the radio indicators off.
                    offradio.setSelected(false);
                    btn_menu.setSelected(false);

                    // Any radio stream is stopped and released. With a song already loaded, this
                    // toggles play and pause. Otherwise the full song list is fetched so playback
                    // starts from its first entry.
                    MediaPlayer mediaplayer = BufferData.getInstance().getAudioplayer();

                    if (mediaplayer != null) {
                        mediaplayer.stop();
                        mediaplayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                    }
                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                        PlayPauseEvent(v);
                    } else {
                        getAllSongs();
                    }


                }

                break;

            // Same handling as the full player's play button.
            case R.id.iv_bottom_play_pause:
                if (!CheckNetwork.isInternetAvailable(context)) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    offradio.setSelected(false);
                    btn_menu.setSelected(false);

                    MediaPlayer mediaplayer = BufferData.getInstance().getAudioplayer();

                    if (mediaplayer != null) {
                        mediaplayer.stop();
                        mediaplayer.release();
                        BufferData.getInstance().setAudioplayer(null);
                    }
                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                        PlayPauseEvent(v);
                    } else {
                        getAllSongs();
                    }

                }
                break;
            // Each repeat button flips only its own selection, but both write the shared
            // "isRepear" flag, so the other button shows the new value only after the next init.
            case R.id.btn_repeat:
                if (btn_repeat.isSelected()) {
                    btn_repeat.setSelected(!btn_repeat.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isRepear", "0");

                } else {
                    btn_repeat.setSelected(!btn_repeat.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isRepear", "1");
                }
                break;

            case R.id.botm_repeat:
                if (bottom_repeat.isSelected()) {
                    bottom_repeat.setSelected(!bottom_repeat.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isRepear", "0");

                } else {
                    bottom_repeat.setSelected(!bottom_repeat.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isRepear", "1");
                }
                break;

            // Works like the repeat buttons, with the shared "isdhuffel" flag.
            case R.id.btn_shuffle:
                if (btn_shuffle.isSelected()) {
                    btn_shuffle.setSelected(!btn_shuffle.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isdhuffel", "0");

                } else {
                    btn_shuffle.setSelected(!btn_shuffle.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isdhuffel", "1");
                }

                break;

            case R.id.botm_shuffle:
                if (botm_shuffle.isSelected()) {
                    botm_shuffle.setSelected(!botm_shuffle.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isdhuffel", "0");

                } else {
                    botm_shuffle.setSelected(!botm_shuffle.isSelected());
                    Prefs.getPrefInstance().setValue(HomeActivity.this, "isdhuffel", "1");
                }

                break;
            // Acts only when a song is loaded and the shared loader is not already showing, so
            // fast repeated taps cannot skip several songs. After 500 ms, MediaController moves to
            // the next song and the screen is refilled from whatever song it then reports as
            // playing.
            case R.id.btn_next:
                if (!CheckNetwork.isInternetAvailable(context)) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                        ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                        if (progressDialog != null) {
                            Utils.getInstance().d("not null");
                            if (!progressDialog.isShowing()) {
                                Utils.getInstance().d("not showing");
                                progressDialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MediaController.getInstance().playNextSong();
                                        loadSongsDetails(MediaController.getInstance().getPlayingPojoSongForPlayer());
                                    }
                                }, 500);
                            }
                        }
                    }
                }
                break;
            // Same as btn_next, except that the mini-player button does not check the network
            // first.
            case R.id.btn_bottom_player_next:
                if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                    ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                    if (progressDialog != null) {
                        Utils.getInstance().d("not null");
                        if (!progressDialog.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaController.getInstance().playNextSong();
                                    loadSongsDetails(MediaController.getInstance().getPlayingPojoSongForPlayer());
                                }
                            }, 500);
                        }
                    }
                }
                break;
            // Like btn_next, but calls playPreviousSong.
            case R.id.btn_previous:
                if (!CheckNetwork.isInternetAvailable(context)) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                        ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                        if (progressDialog != null) {
                            Utils.getInstance().d("not null");
                            if (!progressDialog.isShowing()) {
                                Utils.getInstance().d("not showing");
                                progressDialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MediaController.getInstance().playPreviousSong();
                                        loadSongsDetails(MediaController.getInstance().getPlayingPojoSongForPlayer());
                                    }
                                }, 500);
                            }
                        }
                    }
                }
                break;
            // Like btn_bottom_player_next, but steps back a song.
            case R.id.btn_bottom_player_previous:
                if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null) {
                    ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                    if (progressDialog != null) {
                        Utils.getInstance().d("not null");
                        if (!progressDialog.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaController.getInstance().playPreviousSong();
                                    loadSongsDetails(MediaController.getInstance().getPlayingPojoSongForPlayer());
                                }
                            }, 500);
                        }
                    }
                }
                break;

            // Shows the player panel directly, without animation and without changing the fragment
            // stack.
            case R.id.btn_player:
                rl_player.setVisibility(View.VISIBLE);
                rl_fragments.setVisibility(View.GONE);
                break;

            // Opens the favourites screen as a top-level fragment: the back stack is cleared and
            // no entry is added.
            case R.id.fav:
                pushFragment(new FragmentMoreNew(context, rl_fragments_header, "1"), "myFav", false);
                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);

                break;

            // Opens favourites as an inner fragment added to the back stack, so back pops it
            // instead of returning to the player.
            case R.id.botm_fav:
                pushInnerFragment(new FragmentMyFav(context, rl_fragments_header, false), "myFav", true);
                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);

                break;

            // Top-level, yet added to the back stack: the back stack is cleared first, so
            // afterwards it holds only this entry.
            case R.id.playlist_icon:
                pushFragment(new FragmentMoreNew(context, rl_fragments_header, true), "myPlaylist", true);

                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);

                break;

            case R.id.botm_plylist:
                pushInnerFragment(new FragmentMyPlaylist(context, rl_fragments_header, false, "1"), "myPlaylist", true);

                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);
                break;

            // The fragment receives both GIF views and the radio indicator, so it can change them
            // from its own screen.
            case R.id.btn_more:
                pushFragment(new FragmentMoreNew(this, rl_fragments_header, rl_fragments, rl_fragments, gifview_bottom_player, iv_main_player_gifview, offradio), "more", false);
                rl_player.setVisibility(View.GONE);
                rl_fragments.setVisibility(View.VISIBLE);

                break;


            // Same slide as the swipe-up gesture, over 500 ms. Because rl_fragments is hidden
            // before the animation starts, only the player's slide is seen.
            case R.id.rl_fragments_bottom_player:

                rl_fragments.setVisibility(View.GONE);
                rl_player.setVisibility(View.VISIBLE);
                ViewAnimator
                        .animate(rl_player).duration(500).translationY(2000f, 0f)
                        .andAnimate(rl_fragments).duration(500).translationY(0f, -2000f)
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                rl_fragments.setVisibility(View.GONE);
                                ViewAnimator
                                        .animate(rl_fragments).duration(500).translationY(2000f, 0f)
                                        .start();

                            }

                        })
                        .start();

                break;


            // The reverse slide: the fragment panel drops in from above and the player slides
            // down. It happens only after a fragment has been pushed, so the container has
            // something to show.
            case R.id.rl_player_mt:
                if (isFragmentLoaded) {
                    rl_fragments.setVisibility(View.VISIBLE);
                    ViewAnimator
                            .animate(rl_fragments).duration(500).translationY(-2000f, 0f)
                            .andAnimate(rl_player).duration(500).translationY(0f, 2000f)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    rl_player.setVisibility(View.GONE);

                                    ViewAnimator
                                            .animate(rl_player).duration(500).translationY(-2000f, 0f)
                                            .start();

                                }

                            })
                            .start();


                }

                break;

            case R.id.offradio:

                if (!CheckNetwork.isInternetAvailable(context)) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    // playAudio runs before the indicators flip, so the stream toggles first; a
                    // stream that cannot be started leaves them as they are. btn_menu is flipped
                    // together with offradio, and "onair" keeps the state that onCreate reads.
                    if (!playAudio()) {
                        break;
                    }

                    // The stored "onair" value follows the new state of offradio: "1" when it
                    // becomes selected, "0" when it is cleared.
                    if (offradio.isSelected()) {
                        offradio.setSelected(!offradio.isSelected());
                        btn_menu.setSelected(!btn_menu.isSelected());
                        Prefs.getPrefInstance().setValue(HomeActivity.this, "onair", "0");
                    } else {
                        offradio.setSelected(!offradio.isSelected());
                        btn_menu.setSelected(!btn_menu.isSelected());
                        Prefs.getPrefInstance().setValue(HomeActivity.this, "onair", "1");
                    }


                }


                break;


        }
    }

    /**
     * The clicked button is selected while playing and cleared while paused. The other play button
     * is set later, by updateTitle, when a play-state notification arrives.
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
     * Works as a toggle for the radio stream. If a stored radio player is playing, it is stopped,
     * released and cleared, and the loader is dismissed. Otherwise a new player is prepared from
     * RADIO_URL. Any playing song is paused first so the two never sound together. Returns false
     * when the stream cannot be started (RADIO_URL not yet fetched, or its request failed).
     */
    private boolean playAudio() {

        // A playing song is paused and its GIFs stopped before the radio is stopped or started, so
        // song and radio do not sound together.
        if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null && !MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
            iv_main_player_gifview.stopAnimation();
            gifview_bottom_player.stopAnimation();
        }

        try {
            audioPlayer = BufferData.getInstance().getAudioplayer();


            // Only a player that is playing counts as "on". A stored player that is not playing
            // falls through, and a new stream is started.
            if (audioPlayer != null) {
                Log.d("mytag", "audioPlayer != null");
                if (audioPlayer.isPlaying()) {
                    Log.d("mytag", "audioPlayer.isPlaying()");
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    BufferData.getInstance().setAudioplayer(audioPlayer);


                    ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // true here means the radio was switched off, and onClick flips the indicators
                    // to off.
                    return true;
                }
            }


            // The loader is made non-cancelable here. It stays up until the polling timer sees
            // playback advance, or until the stream fails to start.
            ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            // A new player is created on each start. BufferData holds it only after onPrepared, so
            // the stop branch above finds it only once it has been prepared.
            audioPlayer = new MediaPlayer();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.i("mytag", "Play method Url : " + RADIO_URL);

            // RADIO_URL is filled by getRadioUrl's background request. Until that request
            // completes, or if it failed, it is null and this throws.
            audioPlayer.setDataSource(RADIO_URL);
            // prepareAsync returns at once. The listeners set below are called back on this (main)
            // thread's looper, so they are in place before preparation can report.
            audioPlayer.prepareAsync();

            // BufferData is cleared only if it still holds this player, so a newer player stored
            // there is not removed.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    if (audioPlayer != null) {
                        if (BufferData.getInstance().getAudioplayer() == audioPlayer) {
                            BufferData.getInstance().setAudioplayer(null);
                        }
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                }
            });

            // Buffering percentages are only logged.
            audioPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int buffer) {

                    Log.i("mytag", "buffer :" + buffer);


                }
            });

            // The timer is started before playback so it can close the loader once the position
            // moves. The song check repeats here because a song may have started while the stream
            // was buffering.
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    startRadioTimer();
                    Utils.getInstance().d("Prepared");

                    audioPlayer.start();

                    if (MediaController.getInstance().getPlayingPojoSongForPlayer() != null && !MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingPojoSongForPlayer());
                        iv_main_player_gifview.stopAnimation();
                        gifview_bottom_player.stopAnimation();
                    }
                    BufferData.getInstance().setAudioplayer(audioPlayer);

                    Utils.getInstance().d("Player set to ");

                }
            });

        } catch (Exception e) {
            // A failed start releases the half-built player, dismisses the loader and returns
            // false, so onClick leaves the radio indicators and the stored flag as they were.
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;

            }
            BufferData.getInstance().getUniversalProgressLoader().dismiss();
            return false;
        }
        return true;
    }


    /**
     * Called from the loader-dismiss runnable, so polling stops once the stream has been seen
     * playing.
     */
    private void stopRadioTimer() {
        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                    Log.e("tmessages", e.toString());
                }
            }
        }
    }


    /**
     * Polls from time 0 every 17 ms on the timer's own thread. Each tick only posts work to the UI
     * thread, where the MediaPlayer and dialog are touched.
     */
    private void startRadioTimer() {
        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                }
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (sync) {

                        // Polls every 17 ms from the timer thread and hops to the UI thread.
                        // getCurrentPosition() is in milliseconds. Once the stream is past 2 ms, a
                        // loader still showing is dismissed and polling stops 100 ms later;
                        // otherwise polling goes on.
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayer mediaPlayer = BufferData.getInstance().getAudioplayer();
                                // Example: a position of 3 ms counts as started, while 0 to 2 ms
                                // does not, and polling goes on.
                                if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 2) {
                                    final ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                stopRadioTimer();
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0, 17);
        }
    }


    /**
     * Static, so it can be called from timer threads or code that has no activity, using the
     * handler shared by the whole application.
     */
    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of exactly 0 posts at once. Any other value is passed to postDelayed in
     * milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            DJBambino.applicationHandler.post(runnable);
        } else {
            DJBambino.applicationHandler.postDelayed(runnable, delay);
        }
    }


    /**
     * Static, like offRadio. It works on the panels of the most recently initialised activity, so
     * it needs init to have run.
     */
    public static void visiblePlayer() {
        rl_player.setVisibility(View.VISIBLE);
        rl_fragments.setVisibility(View.GONE);
    }


    private void CheckPermission() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();

        // A label is collected only when addPermission returns false, that is, when the permission
        // is missing and no rationale should be shown. A missing permission is always added to
        // permissionsList.
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Phone");
        }
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE)) {
            permissionsNeeded.add("Call");
        }

        // If nothing is missing, no request is made. If any missing permission returned false from
        // addPermission, an OK dialog is shown once per such permission after the first (the loop
        // starts at 1) and the method returns. Otherwise it is requested directly.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    showMessageOKCancel("Sample Radio needs some permissions from your device.",
                            new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                                }
                            });
                }
                return;
            }

            // Checked again because requestPermissions exists only from API 23, although init
            // already calls this method only on API 23 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }

            return;
        }
    }


    /**
     * OK runs the given listener, while Cancel only closes the dialog, since its listener is null.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Below API 23, nothing is added and the result is true. On API 23 or later, a permission that
     * is not granted is always added to the list, and the result is false only when the system
     * says no rationale should be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Utils.getInstance().d("permision in Home");
        Utils.getInstance().d("permision in Home code " + requestCode);
        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // Both permissions are first entered as granted, so one missing from the results
                // counts as granted. The results then overwrite them. If either one ends up
                // denied, a single toast is shown.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ) {

                } else {
                    Toast.makeText(context, "Some Permission is Denied", Toast.LENGTH_SHORT).show();

                }

            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Start, play-state change and reset all lead to updateTitle. A reset whose second argument is
     * true asks updateTitle to do nothing when no song is loaded. Progress changes only move the
     * bars and time labels.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {

        if (id == NotificationManager.audioDidStarted || id == NotificationManager.audioPlayStateChanged || id == NotificationManager.audioDidReset) {
            boolean stop = false;
            if (id == NotificationManager.audioDidReset && (Boolean) args[1]) {
                stop = true;
            }
            updateTitle(stop);
        } else if (id == NotificationManager.audioProgressDidChanged) {
            updateProgress(MediaController.getInstance().getPlayingPojoSongForPlayer());
        }
    }

    /**
     * Registers for five notification ids. removeObserver drops the same five, so the two must be
     * kept in step when ids are added.
     */
    public void addObserver() {
        TAG_Observer = MediaController.getInstance().generateObserverTag();
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.newaudioloaded);

    }

    /**
     * Undoes addObserver for the same five ids, from onPause and onDestroy.
     */
    public void removeObserver() {
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded);
    }

    /**
     * s_duration holds milliseconds as text, as getAllSongs stores them, and Long.valueOf parses
     * it. A value of 0 is shown as 00:00:00 instead of being formatted. A duration appears only
     * when a total-duration view has been assigned.
     */
    public void loadSongsDetails(PojoSongForPlayer pojoSongForPlayer) {

        tv_song_name.setText(pojoSongForPlayer.getS_name());
        tv_bottom_player_song_name.setText(pojoSongForPlayer.getS_name());
        if (tv_total_duration != null) {
            long duration = Long.valueOf(pojoSongForPlayer.getS_duration());
            if (duration != 0) {
                tv_total_duration.setText(Utils.getInstance().milliToString(duration));
            } else {
                tv_total_duration.setText("00:00:00");
            }
        }
        updateProgress(pojoSongForPlayer);

    }

    /**
     * Starts both GIFs and passes the new song's URL to the fragment in the container if it is one
     * of the listed song-list types. Any other fragment is left alone.
     */
    @Override
    public void newSongLoaded(Object... args) {

        songDetail = (PojoSongForPlayer) args[0];
        iv_main_player_gifview.startAnimation();
        gifview_bottom_player.startAnimation();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof FragmentSingleGenre) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((FragmentSingleGenre) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof FragmentFeaturedDjsSong) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((FragmentFeaturedDjsSong) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof FragmentMyFav) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((FragmentMyFav) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof FragmentMyPlaylistSong) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((FragmentMyPlaylistSong) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof Single_Genere) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((Single_Genere) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof FragmentLtinSingles) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((FragmentLtinSingles) fragment).onLoadSong(songDetail.getS_url());
        }
        if (fragment instanceof Fragment_english_single) {
            Utils.getInstance().d("url" + songDetail.getS_url());
            ((Fragment_english_single) fragment).onLoadSong(songDetail.getS_url());
        }
    }

    /**
     * Returns early before init has found the seek bars. audioProgress is a fraction turned into a
     * percent, for example 0.375 to 37, and audioProgressSec is shown as HH:MM:SS, for example
     * 3725 s as 01:02:05.
     */
    private void updateProgress(PojoSongForPlayer mSongDetail) {
        if (sb_player == null) {
            return;
        }
        progressValue = (int) (mSongDetail.audioProgress * 100);

        sb_player.setProgress(progressValue);
        sb_player_botm.setProgress(progressValue);
        String songDuration = String.format("%02d:%02d:%02d", mSongDetail.audioProgressSec / 3600, mSongDetail.audioProgressSec % 3600 / 60, mSongDetail.audioProgressSec % 60);
        tv_current_duration.setText(songDuration);
        tv_current_duration_botm.setText(songDuration);

        // While the loader is up, a check after 500 ms closes it once playback is past the first
        // seconds of a minute. Example: 00:00:03 gives "03" and 3 % 60 = 3, both above 1, so it
        // closes. At 00:01:01 it stays until a later update.
        final ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
        if (progressDialog != null && progressDialog.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The label is read when the check runs, 500 ms later, so it may already show
                    // a newer position than the one that posted the check.
                    String time = tv_current_duration.getText().toString();
                    String singlesec = time.substring(time.length() - 2);
                    int progressSeconds = mSongDetail.audioProgressSec % 60;

                    if (Integer.parseInt(singlesec) > 1 && progressSeconds > 1) {
                        progressDialog.dismiss();
                    }
                }
            }, 500);
        }
    }


    /**
     * Restores the saved last song only when MediaController reports that audio is not paused. The
     * play buttons come from updateTitle, and the labels are then refilled from the saved song.
     */
    private void loadAlreadyPlayng() {
        boolean isPaused = MediaController.getInstance().isAudioPaused();
        PojoSongForPlayer mPojoSongForPlayer = MusicPreferance.getLastSong(context);
        if (mPojoSongForPlayer != null && !isPaused) {
            songDetail = mPojoSongForPlayer;
            updateTitle(false);

            loadSongsDetails(mPojoSongForPlayer);
        }
    }

    /**
     * With shutdown true and no song loaded, nothing changes. Otherwise the bars, both play
     * buttons and the labels are set from the song MediaController reports as playing.
     */
    private void updateTitle(boolean shutdown) {
        PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingPojoSongForPlayer();
        if (mSongDetail == null && shutdown) {
            return;
        }
        updateProgress(mSongDetail);
        if (MediaController.getInstance().isAudioPaused()) {
            iv_play_pause.setSelected(false);
            iv_bottom_play_pause.setSelected(false);

        } else {
            iv_play_pause.setSelected(true);
            iv_bottom_play_pause.setSelected(true);

        }

        PojoSongForPlayer mSongDetail1 = MediaController.getInstance().getPlayingPojoSongForPlayer();
        loadSongsDetails(mSongDetail1);
        if (tv_total_duration != null) {
            long duration = Long.valueOf(mSongDetail1.getS_duration());

            if (duration != 0) {
                tv_total_duration.setText(Utils.getInstance().milliToString(duration));

            } else {
                tv_total_duration.setText("00:00:00");
            }
        }

    }

    /**
     * Only a "file" URI with a non-empty path acts: the current player is cleaned up, the screen
     * is updated and MusicPreferance's playing song is started. http and content URIs are only
     * logged. Any exception, such as from a URI with no scheme, is caught and printed.
     */
    private void getIntentData() {
        try {
            Uri data = getIntent().getData();
            if (data != null) {
                if (data.getScheme().equalsIgnoreCase("file")) {
                    if (!TextUtils.isEmpty(data.getPath().toString())) {
                        MediaController.getInstance().cleanupPlayer(context, true, true);
                        updateTitle(false);
                        MediaController.getInstance().playAudio(MusicPreferance.playingPojoSongForPlayer);
                    }
                }
                if (data.getScheme().equalsIgnoreCase("http")) {
                    LogWriter.info(TAG, data.getPath().toString());
                }
                if (data.getScheme().equalsIgnoreCase("content")) {
                    LogWriter.info(TAG, data.getPath().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks that a fragment has been shown and empties the whole back stack. The pop is queued
     * before this commit, so it runs first and the new fragment, and its entry when one is asked
     * for, remain. commitAllowingStateLoss lets the change happen even after the state has been
     * saved.
     */
    private void pushFragment(Fragment fragment, String tag, boolean addToBackStack) {
        isFragmentLoaded = true;
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack)
            ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();

    }

    /**
     * Keeps the existing back stack. Unlike pushFragment it uses commit(), which throws if called
     * after the activity's state has been saved.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fm1 = getSupportFragmentManager();
        FragmentTransaction ft = fm1.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        if (addToBackStack)
            ft.addToBackStack(tag);
        ft.commit();
    }


    private void registerUser() {
        RestClient restClient = RestClient.getInstance();
        // The callback is set on RestClient before the request below is sent, so it is in place
        // for that request's reply.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String failMessage) {

            }

            @Override
            public void onNetworkError(String error) {

            }
        });

        // Sends the stored user id ("" when there is none), the Firebase token and the platform
        // name. org.json drops a key put with a null value, so gcm_id is left out while the token
        // has not been issued yet.
        JSONObject parms = new JSONObject();
        try {
            parms.put("u_id", Prefs.getPrefInstance().getValue(HomeActivity.this, "user_id", ""));
            parms.put("gcm_id", FirebaseInstanceId.getInstance().getToken());
            parms.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        restClient.doPostRequest(context, "https://radio-api.example/app/api/add_user", parms.toString());


    }

    /**
     * Posts an empty JSON body and, when the status is "1", adds the ID, name and link of each
     * entry to radiodata. Any parse error is swallowed and the loader is still dismissed.
     */
    private void getRadioData() {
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
            protected String doInBackground(Void... strings) {
                String response = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    response = WebInterface.getInstance().doPostRequest("https://radio-api.example/app/api/Pages/radio", jsonObject.toString());
                    Log.i("mytag", "Response : " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            String ID = jsonObject1.getString("ID");
                            String name = jsonObject1.getString("name");
                            String link = jsonObject1.getString("link");

                            radiodata.add(new GsonRadioData(ID, name, link));

                        }
                    }
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    //------ All Songs Data ------//
    private void getAllSongs() {
        // Final because the delayed runnable started from onPostExecute still uses the list after
        // this method has returned.
        final ArrayList<PojoSongForPlayer> songList = new ArrayList<>();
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
            protected String doInBackground(Void... strings) {
                String response = null;
                final JSONObject jsonObject = new JSONObject();
                try {
                    // Sends the stored user id, or "" when none is stored, as the only request
                    // field.
                    jsonObject.put("u_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    response = WebInterface.getInstance().doPostRequest("https://radio-api.example/app/api/all_songs", jsonObject.toString());
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Utils.getInstance().d("Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");

                    Utils.getInstance().d("data length : " + jsonArray.length());

                    int songCount;

                    // At most the first 150 songs are used. For example, a response with 320
                    // entries gives a 150-song playlist.
                    if (jsonArray.length() > 150) {
                        songCount = 150;
                    } else {
                        songCount = jsonArray.length();
                    }

                    for (int i = 0; i < songCount; i++) {
                        final JSONObject jsonObject2 = jsonArray.optJSONObject(i);

                        String song_id = jsonObject2.getString("song_id");
                        Utils.getInstance().d("data song_id : " + song_id);

                        String song_name = jsonObject2.getString("song_name");
                        Utils.getInstance().d("data song_name : " + song_name);

                        String song_url = jsonObject2.getString("song_url");
                        Utils.getInstance().d("data song_url : " + song_url);

                        String song_time = jsonObject2.getString("song_time");
                        Utils.getInstance().d("data song_time : " + song_time);

                        String image = jsonObject2.getString("image");
                        Utils.getInstance().d("data image : " + image);

                        String artist_name = jsonObject2.getString("artist_name");
                        Utils.getInstance().d("data artist_name : " + artist_name);

                        // The song time text is turned into milliseconds and kept as text, which
                        // is the form that loadSongsDetails later parses with Long.valueOf.
                        long timeDur = Utils.getInstance().strToMilli(song_time);

                        String final_time = String.valueOf(timeDur);


                        songList.add(new PojoSongForPlayer(song_name, final_time, song_url, image, artist_name, song_id));

                    }

                    // Playback starts from the first song, behind the same loader guard as next
                    // and previous. If that song is already playing, it is paused instead.
                    // Otherwise the whole list becomes the playlist with the "All" source and -1
                    // as the last argument.
                    if (songList.size() > 0) {

                        final PojoSongForPlayer mDetail = songList.get(0);
                        final ProgressDialog progressDialog = BufferData.getInstance().getUniversalProgressLoader();
                        if (mDetail != null) {
                            if (progressDialog != null) {
                                Utils.getInstance().d("not null");
                                if (!progressDialog.isShowing()) {
                                    Utils.getInstance().d("not showing");
                                    progressDialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (MediaController.getInstance().isPlayingAudio(mDetail) && !MediaController.getInstance().isAudioPaused()) {
                                                MediaController.getInstance().pauseAudio(mDetail);
                                            } else {
                                                MediaController.getInstance().setPlaylist(songList, mDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                                            }
                                            // After 500 ms, the screen is updated from
                                            // MediaController's current song and then from the
                                            // first song of the list.
                                            songDetail = mDetail;
                                            updateTitle(false);

                                            loadSongsDetails(mDetail);
                                        }
                                    }, 500);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    private void viewPagerData() {
        Log.d("urtag", "viewpager");


        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        if (pd == null) {
            pd.show();
        }
        // Retrofit delivers enqueue callbacks on Android's main thread, so the adapter can be set
        // on mPager directly. A failure is ignored and the pager stays empty.
        Call<Get_Viewpager_Response> viewpagerResponseCall = APIUtils.getAPIService().getViewpager_response();
        viewpagerResponseCall.enqueue(new Callback<Get_Viewpager_Response>() {
            @Override
            public void onResponse(Call<Get_Viewpager_Response> call, Response<Get_Viewpager_Response> response) {

                // Only a successful response with status 1 replaces the banner list. pd is
                // dismissed on any successful response, whatever its status.
                if (response.isSuccessful() && response != null) {

                    int status = response.body().getStatus();

                    pd.dismiss();

                    if (status == 1) {
                        view_pager_details = response.body().getData();

                        // One more than the banner count. See NUM_PAGES for how the auto-scroll
                        // uses the extra one.
                        NUM_PAGES = view_pager_details.size() + 1;


                        viewpager_adapter = new Viewpager_adapter(HomeActivity.this, view_pager_details);
                        mPager.setAdapter(viewpager_adapter);

                    }
                }

            }

            @Override
            public void onFailure(Call<Get_Viewpager_Response> call, Throwable t) {
            }
        });

    }

    /**
     * The slider's current position selects the item in imageArraylist, and that item's id chooses
     * the screen: "4" opens sign-up, while "5" and "6" open the sponsor screen with the item's id
     * and title under different tags. Any other id does nothing. Each opens as a top-level
     * fragment with the fragment panel shown.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        if (imageArraylist.size() > 0) {
            Utils.getInstance().d("click");
            int customViewPage = mDemoSlider.getCurrentPosition();
            Log.d("mytag", "CustomView Pager Position : " + customViewPage);
            MoreSlider moreSlider = imageArraylist.get(customViewPage);
            String title = moreSlider.getTitle();
            String id = moreSlider.getId();
            switch (id) {
                case "4":
                    pushFragment(new FragmentSignUp(context, rl_fragments_header, true), "info", false);
                    rl_player.setVisibility(View.GONE);
                    rl_fragments.setVisibility(View.VISIBLE);

                    break;
                case "5": {
                    pushFragment(new FragmentSingleSponsor(context, rl_fragments_header, true, moreSlider.getId(), title), "Acme Store", false);
                    rl_player.setVisibility(View.GONE);
                    rl_fragments.setVisibility(View.VISIBLE);
                }
                break;

                case "6": {
                    pushFragment(new FragmentSingleSponsor(context, rl_fragments_header, true, moreSlider.getId(), title), "Acme Audio", false);
                    rl_player.setVisibility(View.GONE);
                    rl_fragments.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }
}
