/*
 * Settings menu with five text entries. Four of them open another screen (terms, privacy policy,
 * support, how to use the app) by replacing the content of R.id.fragment and pushing a back-stack
 * entry, so Back returns to this menu. onCreateView inflates the layout, passes the shared header
 * to CustomHeader.setInnerFragment, then runs init to resolve the views before listner attaches
 * handlers to them. Each screen opened from here receives the same context and header layout.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.RestClient;

@SuppressLint("ValidFragment")
public class FragmentSettingsDJ extends Fragment {
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    RestClient restClient;

    private TextView tv_t_and_c , tv_privacy , tv_support , tv_development ,tv_use_app  ;
    @SuppressLint("ValidFragment")
    public FragmentSettingsDJ(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sttings_dj, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        init();
        listner();
        return rootView;
    }

    private void init() {
        // The entries are mapped by position: tv_settings_1 to terms, 2 to privacy, 3 to support,
        // 4 to development and 5 to how to use the app.
        tv_t_and_c = (TextView) rootView.findViewById(R.id.tv_settings_1);
        tv_privacy = (TextView) rootView.findViewById(R.id.tv_settings_2);
        tv_support = (TextView) rootView.findViewById(R.id.tv_settings_3);
        tv_development = (TextView) rootView.findViewById(R.id.tv_settings_4);
        tv_use_app = (TextView) rootView.findViewById(R.id.tv_settings_5);

    }

    private void listner() {
        tv_t_and_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label string serves as both the fragment tag and the back-stack entry name.
                pushFragment(new FragmentTandC(context, rl_fragments_header), "Terms and Conditions", true);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new FragmentPrivacyDJ(context, rl_fragments_header), "Privacy Policy", true);
            }
        });
        tv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new FragmentSupportDJ(context, rl_fragments_header), "Support", true);
            }
        });
        tv_development.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_use_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new FragmentHowUseApp(context, rl_fragments_header), "HOW TO USE THIS APP", true);
            }
        });
    }

    /**
     * Unlike FragmentPlaylist.pushInnerFragment, this one does not clear the back stack. Each call
     * adds one entry on top of the existing ones, so Back from the opened screen pops just that
     * entry and restores this menu.
     */
    private void pushFragment(Fragment fragment, String tag, boolean isShouldAddToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (isShouldAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        // The commit still goes through if the activity has already saved its state, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
