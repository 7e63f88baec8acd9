/*
 * Builds the social-media menu screen: it takes over the shared header to show a text title
 * instead of the logo, then fetches the list of social links in the background when a network is
 * available. Each link in the response is stored in preferences under a fixed key, which other
 * screens such as FragmentSoundCloud read back, and its display name is kept in a title field of
 * this fragment. Tapping one of the four platform rows replaces the fragment container with that
 * platform's screen, passing the title captured from the response. Titles are set only once the
 * fetch completes, so a tap before then, or while offline, passes a null title.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonSocialPojo;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the class has only constructors with arguments
 * and no empty constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentSocialMedia extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private FragmentManager fm;
    private RelativeLayout ll_fb, ll_insta, ll_twitter, ll_youtube, ll_vimeo, ll_snapchat, ll_website, ll_sound_cloud;
    private RelativeLayout rel_player,rel_fragments;
    private RelativeLayout rl_fragments_header;
    private ArrayList<GsonSocialPojo> socialList = new ArrayList<>();
    private String fb, insta, twit, vimeo, snap, web, sound, you;
    private String title_fb, title_insta, title_twit, title_vimeo, title_snap, title_website, title_sound_cloud, title_you;
    private ProgressDialog mProgressDialog;


    /**
     * Header-only constructor, used by FragmentSoundCloud's menu button; rel_player and
     * rel_fragments stay null here.
     */
    public FragmentSocialMedia(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @SuppressLint("ValidFragment")
    public FragmentSocialMedia(Context context, RelativeLayout rl_fragments_header,RelativeLayout rel_player,RelativeLayout rel_fragments) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.rel_player=rel_player;
        this.rel_fragments = rel_fragments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_media, container, false);
        // The header is forced visible and put in inner style; its logo is hidden and its title
        // shown instead.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(),rl_fragments_header);
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        name_fragment.setVisibility(View.VISIBLE);
        // The typeface is loaded from the app's assets each time the view is created.
        Typeface tyfont = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        name_fragment.setTypeface(tyfont);
        name_fragment.setText("Social Media");
        ImageView img = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        img.setVisibility(View.GONE);

        // init must run before listner, because listner attaches handlers to the row views that
        // init looks up.
        init();
        // When offline only a toast is shown; the rows still get click handlers, but their titles
        // stay null.
        if(CheckNetwork.isInternetAvailable(context)) {
            getdata();
        }else {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        listner();
        return rootView;
    }

    /**
     * Only the Facebook, Instagram, Twitter and YouTube rows are looked up, so only these four can
     * respond to taps.
     */
    private void init() {
        Button btn_player = (Button) rootView.findViewById(R.id.btn_player);
        Button btn_menu = (Button) rootView.findViewById(R.id.btn_menu);

        ll_fb = (RelativeLayout) rootView.findViewById(R.id.ll_fb);
        ll_insta = (RelativeLayout) rootView.findViewById(R.id.ll_insta);
        ll_twitter = (RelativeLayout) rootView.findViewById(R.id.ll_twitter);
        ll_youtube = (RelativeLayout) rootView.findViewById(R.id.ll_youtube);
    }

    /**
     * All four rows share this fragment as their listener; onClick tells them apart by view id.
     */
    private void listner() {
        ll_fb.setOnClickListener(this);
        ll_insta.setOnClickListener(this);
        ll_twitter.setOnClickListener(this);
        ll_youtube.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row opens its platform fragment in inner mode (false), using the tag as the
        // back-stack name so Back returns to this menu.
        switch (view.getId()) {
            case R.id.ll_fb:
                pushInnerFragment(new FragmentFacebook(context, rl_fragments_header,false,title_fb), "FACEBOOK",true);
                 break;
            case R.id.ll_insta:
                 pushInnerFragment(new FragmentInstagram(context, rl_fragments_header, false, title_insta), "INSTAGRAM",true);
                 break;
            case R.id.ll_twitter:
                 pushInnerFragment(new FragmentTwitter(context, rl_fragments_header, false, title_twit), "TWITTER",true);
                 break;
            case R.id.ll_youtube:
                 pushInnerFragment(new FragmentYoutube(context, rl_fragments_header, false, title_you), "YOUTUBE",true);
                 break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Re-shows the shared header when this fragment leaves its activity, so the next screen
        // starts with it visible.
        rl_fragments_header.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the whole back stack before committing, so the new fragment becomes the only entry.
     * The pop is queued before the commit and therefore runs first. commitAllowingStateLoss lets
     * the change go through even after the activity has saved its state.
     */
    private void pushFragment(Fragment fragment, String titleBar, boolean addToBackStack) {
        fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, titleBar);
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            ft.addToBackStack(titleBar);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Unlike pushFragment, this keeps the existing back stack. A plain commit throws
     * IllegalStateException if it is called after the activity has saved its state.
     */
    private void pushInnerFragment(Fragment fragment, String titleBar, boolean addToBackStack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment, fragment, titleBar);

        if (addToBackStack){
            ft.addToBackStack(titleBar);
        }
        ft.commit();

    }

    /**
     * Runs the request off the UI thread; the progress dialog and the parsing run on the UI thread
     * before and after it.
     */
    private void getdata() {
        AsyncTask<Void, Void, String> executor = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                // Back can cancel the dialog, but touching outside it does not.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }
            @Override
            protected String doInBackground(Void... params) {
                // The POST body is an empty JSON object.
                JSONObject obj = new JSONObject();
                String finalResponse = null;
                try {
                    finalResponse = WebInterface.getInstance().doPostRequest("https://app.example/api/social_links", obj.toString());
                    Log.i("mytag", "Response : "+finalResponse);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.i("mytag"," Final Response : "+finalResponse);
                return finalResponse;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed before parsing, so it closes even when the response is
                // null or malformed.
                mProgressDialog.dismiss();
                // A null or malformed response, or a missing key, throws inside this try; the
                // exception is swallowed and every link and title keeps its previous value.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // org.json's getString converts non-string values, so both "1" and the number
                    // 1 pass this check.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject yields null for a non-object entry; the following
                            // getString then throws, and the remaining entries are skipped.
                            JSONObject subObject = jsonArray.optJSONObject(i);
                            String id = subObject.getString("social_id");
                            String name = subObject.getString("social_name");
                            String link = subObject.getString("social_link");
                            // Each social_id maps to one platform: 1 Instagram, 2 Facebook, 3
                            // Twitter, 4 YouTube, 5 Snapchat, 6 Vimeo, 7 website, 8 SoundCloud.
                            // For example,
                            // {"social_id":"2","social_name":"Facebook","social_link":L} sets fb
                            // to L and title_fb to "Facebook", and saves L under the key "fb". The
                            // checks are independent, so a repeated id overwrites the earlier
                            // entry, and an unknown id is ignored.
                            if (id.equals("1")){
                                insta = link;
                                title_insta = name;
                                Prefs.getPrefInstance().setValue(context,"insta",insta);
                            }
                            if (id.equals("2")){
                                fb = link;
                                title_fb = name;
                                Prefs.getPrefInstance().setValue(context,"fb",fb);
                            }
                            if (id.equals("3")){
                                twit = link;
                                title_twit = name;
                                Prefs.getPrefInstance().setValue(context,"twit",twit);
                            }
                            if (id.equals("4")){
                                you = link;
                                title_you = name;
                                // The YouTube link is stored under the key "youtube", not under
                                // the field name.
                                Prefs.getPrefInstance().setValue(context,"youtube",you);
                            }
                            if (id.equals("5")){
                                snap = link;
                                title_snap = name;
                                Prefs.getPrefInstance().setValue(context,"snap",snap);
                            }
                            if (id.equals("6")){
                                vimeo = link;
                                title_vimeo = name;
                                Prefs.getPrefInstance().setValue(context,"vimeo",vimeo);
                            }
                            if (id.equals("7")){
                                web = link;
                                title_website = name;
                                Prefs.getPrefInstance().setValue(context,"web",web);
                            }
                            if (id.equals("8")){
                                sound = link;
                                title_sound_cloud = name;
                                // FragmentSoundCloud reads this "sound" key to choose the page it
                                // loads.
                                Prefs.getPrefInstance().setValue(context,"sound",sound);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        executor.execute();
    }
}
