/*
 * Builds a scrolling menu of sixteen icon-and-title rows and sends each tap to the matching
 * screen. init fills moreArrayList from two parallel arrays and hands the list to AdapterMore.
 * listner adds a touch listener that reads the tapped row's title from that same list. Most titles
 * open a new fragment through pushInnerFragment, which replaces R.id.fragment and adds a
 * back-stack entry. "Music Player" instead calls HomeActivity.visiblePlayer and changes no
 * fragment. Titles and switch cases must match exactly.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Activites.HomeActivity;
import torsavan.Adapter.AdapterMore;
import torsavan.CustomView.CustomHeader;
import torsavan.CustomView.RecyclerItemClickListener;
import torsavan.Model.More;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentMore extends Fragment {

    private View rootView;
    private Context context;
    /**
     * rl_player and rl_fragments are passed on only to FragmentRadio; the header layout goes to
     * almost every destination.
     */
    private RelativeLayout rl_fragments_header, rl_player, rl_fragments, rl_fragments_bottom_player;
    private Boolean isouter = false;
    private TextView tv_more;
    private RelativeLayout rel_more;
    private RecyclerView rv_more;
    /**
     * Kept as a field so the click handler can find the More at a tapped position; its order
     * matches the adapter's rows.
     */
    private ArrayList<More> moreArrayList;


    @SuppressLint("ValidFragment")
    public FragmentMore(Context context, RelativeLayout rl_fragments_header, RelativeLayout rl_player, RelativeLayout rl_fragments) {

        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.rl_player = rl_player;
        this.rl_fragments = rl_fragments;
    }

    public FragmentMore(Context context, RelativeLayout rl_fragments, boolean isOuter) {
        this.context = context;
        this.rl_fragments = rl_fragments;
        isouter = isOuter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);
        // Every time the view is created, the header is put back to outer style, so it is restored
        // on Back from an inner screen.
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        init();
        listner();
        return rootView;
    }

    private void init() {
        rv_more = (RecyclerView) rootView.findViewById(R.id.rv_more);
        // LinearLayoutManager with only a context lays rows out vertically.
        rv_more.setLayoutManager(new LinearLayoutManager(context));

        // Titles pair with imgs by index, and both arrays hold 16 entries. The loop runs to
        // imgs.length, so a shorter titles array throws. The switch below matches these exact
        // strings, so renaming a title silently drops its action.
        String titles[] = {"Mission", "Music Player", "Music Genres", "Featured Djs", "Featured Artist", "On Air Live Radio", "My Favourites", "My Playlist"
                , "Sponsor", "UStream Live Video", "Social Media", "Vip List (Sign in)", "Bookings", "Media Gallery", "Settings", "Inbox(Notification)"};
        // The icon at index i shows beside titles[i]; for example, i = 1 pairs menu_musicplayer
        // with "Music Player".
        int[] imgs = {R.drawable.menu_6, R.drawable.menu_musicplayer, R.drawable.menu_mixofmonth, R.drawable.menu_featuredjs,
                R.drawable.menu_featureartist, R.drawable.menu_videos, R.drawable.menu_myfavorite, R.drawable.menu_playlist, R.drawable.menu_sponsors, R.drawable.menu_videos, R.drawable.menu_socialmedia, R.drawable.menu_signup, R.drawable.menu_booking, R.drawable.menu_gallary, R.drawable.menu_settings, R.drawable.menu_inbox};

        moreArrayList = new ArrayList<>();
        // Each iteration adds one More, so the list holds one row per icon.
        for (int i = 0; i < imgs.length; i++) {
            More more = new More(imgs[i], titles[i]);
            moreArrayList.add(more);
        }

        // The adapter shows the same list object the click handler reads, so a position maps to
        // the same entry in both.
        AdapterMore adapterMore = new AdapterMore(moreArrayList, context);
        rv_more.setAdapter(adapterMore);
    }

    private void listner() {
        // RecyclerItemClickListener resolves a touch to the position of the row under it and
        // passes that row's view.
        rv_more.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Actions are chosen by title, not position, so changing the order of both arrays
                // together keeps each row's action.
                String title = moreArrayList.get(position).getTitle();
                RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
                // Marks the row's main layout as pressed to show which item was tapped.
                rl_main.setPressed(true);
                // Every current title has a case; there is no default, so a new title without a
                // case does nothing when tapped.
                switch (title) {

                    case "Mission":
                        // The false argument selects the inner header style in
                        // FragmentMission.onCreateView.
                        pushInnerFragment(new FragmentMission(context, rl_fragments_header, false), "Mixes", true);
                        break;
                    case "Music Genres":
                        pushInnerFragment(new FragmentMusicGeners(context, rl_fragments_header, false, null), "MUSIC GENRES", true);
                        break;
                    case "Featured Djs":
                        pushInnerFragment(new FragmentFeaturedDjs(context, rl_fragments_header, false), "Featured Djs", true);
                        break;
                    case "Featured Artist":
                        pushInnerFragment(new FragmentFeaturedArtist(context, rl_fragments_header, false), "Featured Artist", true);
                        break;
                    case "On Air Live Radio":
                        // Uses the four-layout constructor's extra fields; with the three-argument
                        // constructor rl_player stays unset.
                        pushInnerFragment(new FragmentRadio(context, rl_fragments_header, rl_player, rl_fragments), "On Air Live Radio", true);
                        break;
                    case "My Favourites":
                        pushInnerFragment(new FragmentMyFav(context, rl_fragments_header, false), "myFav", true);
                        break;
                    case "My Playlist":
                        pushInnerFragment(new FragmentMyPlaylist(context, rl_fragments_header, false), "myPlaylist", true);
                        break;
                    case "Music Player":
                        // A static call on the activity; no fragment changes and no back-stack
                        // entry is added.
                        HomeActivity.visiblePlayer();
                        break;
                    case "Social Media":
                        pushInnerFragment(new FragmentSocialMedia(context, rl_fragments_header), "socialMedia", true);
                        break;
                    case "Vip List (Sign in)":
                        pushInnerFragment(new FragmentSignUp(context, rl_fragments_header, false), "signup", true);
                        break;
                    case "Media Gallery":
                        pushInnerFragment(new FragmentGallery(context, rl_fragments_header), "Media Gallery", true);
                        break;
                    case "UStream Live Video":
                        pushInnerFragment(new Fragment_Video(context, rl_fragments_header), "UStream Live Video", true);
                        break;
                    case "Settings":
                        pushInnerFragment(new FragmentSettingsDJ(context, rl_fragments_header), "settings", true);
                        break;
                    case "Sponsor":
                        pushInnerFragment(new FragmentSponsor(context, rl_fragments_header, false), "Sponsor", true);
                        break;
                    case "Bookings":
                        pushInnerFragment(new FragmentBooking(context, rl_fragments_header), "socialMedia", true);
                        break;
                    case "Inbox(Notification)":
                        pushInnerFragment(new FragmentInbox(context, rl_fragments_header), "Notification", true);
                        break;
                }

            }
        }));
    }

    /**
     * Unlike the FragmentMixes version, this keeps the existing back stack, so each menu pick adds
     * one more entry.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean backStack) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        // The tag is also used as the back-stack entry name; several destinations share or reuse
        // tag strings.
        if (backStack) ft.addToBackStack(tag);
        // A plain commit throws IllegalStateException if the activity has already saved its state.
        ft.commit();
    }


}
