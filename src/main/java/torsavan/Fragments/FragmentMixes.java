/*
 * Shows the mixes screen under the outer header style. A tap on its "more" text opens FragmentBio
 * in the R.id.fragment container. Before the new screen is added, the whole back stack is cleared,
 * so Back from the bio returns straight to the state before it.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;

@SuppressLint("ValidFragment")
public class FragmentMixes extends Fragment {

    private View rootView;
    private RelativeLayout rl_fragments_header;
    private Context context;
    private TextView tv_more;
    private RecyclerView rv_more;

    @SuppressLint("ValidFragment")
    public FragmentMixes(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mixes, container, false);
        // Set again each time the view is created, so coming back to this screen restores the
        // outer header.
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        init();
        listner();
        return rootView;
    }

    private void init() {
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
    }

    private void listner() {
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bio screen gets the same context and header layout, so it can restyle the
                // shared header itself.
                pushInnerFragment(new FragmentBio(context, rl_fragments_header), "bio", true);
            }
        });
    }

    private void pushInnerFragment(Fragment fragment, String tag, boolean backStack) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replacing the screen in R.id.fragment removes the fragment shown there now, usually this
        // one.
        ft.replace(R.id.fragment, fragment, tag);
        // Clear the whole back stack before adding the new entry
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop is queued before this transaction is committed, so it runs first. With backStack
        // true, the Bio replace then becomes the only back-stack entry.
        if (backStack) ft.addToBackStack(tag);
        // Unlike commit, this still goes through after the activity has saved its state, but then
        // the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

}
