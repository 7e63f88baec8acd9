/*
 * Shows the playlist layout and, when its "more" text is tapped, swaps the bio screen into the
 * shared container R.id.fragment. The constructor stores the context and the shared header layout.
 * onCreateView inflates the view, hands that header to CustomHeader.setOuterFragment, and then
 * runs init before listner, because the click handler is attached to the view that init looks up.
 * The bio fragment gets the same context and header.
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

/**
 * The suppression covers the argument-taking constructor; its fields are not kept in fragment
 * arguments, so they exist only on instances built through that constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentPlaylist extends Fragment {
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private TextView tv_more;
    private RecyclerView rv_more;
    @SuppressLint("ValidFragment")
    public FragmentPlaylist(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        init();
        listner();
        return rootView;
    }

    private void init() {
        tv_more= (TextView) rootView.findViewById(R.id.tv_more);
    }

    private void listner() {
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushInnerFragment(new FragmentBio(context, rl_fragments_header), "bio", true);
            }
        });
    }
    /**
     * The replace is built first, and then popBackStack(null, POP_BACK_STACK_INCLUSIVE) is
     * enqueued ahead of this commit. Every earlier back-stack entry is cleared, and when
     * isShouldAddToBackStack is true the stack is left with this one entry, named tag.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isShouldAddToBackStack) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (isShouldAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        // The commit still goes through if the activity has already saved its state, but this
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
