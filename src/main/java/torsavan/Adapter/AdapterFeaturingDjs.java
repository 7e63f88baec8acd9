/*
 * Shows GsonFeaturingDjs2 entries as rows with name and picture, and turns a tap on a row into a
 * fragment transaction. onBindViewHolder wires the row's click to open(bean), which packs the
 * bean's fields into a Bundle and hands a new fragment to pushInnerFragment. A subclass overrides
 * open to send a different fragment and arguments while reusing the same rows and the same push
 * step. Every push uses the FragmentManager and header layout passed in.
 */
package torsavan.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Fragments.FragmentFeaturedDjsSong;
import torsavan.Model.GsonFeaturingDjs2;
import torsavan.utility.Utils;

import java.util.ArrayList;

/**
 * Featured DJs: each cell shows the DJ's picture and name. Tapping a cell opens that DJ's songs
 * (FragmentFeaturedDjsSong) with id, name, image and instagram in its arguments.
 * AdapterFeaturedArtist is the same list opening an artist's songs.
 */
public class AdapterFeaturingDjs extends RecyclerView.Adapter<AdapterFeaturingDjs.ViewHolder> {

    /**
     * Protected so that a subclass's open can build its fragment with the same context and header.
     */
    protected Context context;
    private ArrayList<GsonFeaturingDjs2> arrayList;
    private FragmentManager fragmentManager;
    protected RelativeLayout rl_fragments_header;

    public AdapterFeaturingDjs(Context context, ArrayList<GsonFeaturingDjs2> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featuring_djs, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listener below captures this row's bean. The listener is replaced on
        // each bind, so a recycled row opens the bean it now shows.
        final GsonFeaturingDjs2 bean = arrayList.get(position);

        holder.tv_title.setText(bean.getName());
        Utils.getInstance().loadGlide(context, holder.iv_icon, bean.getImage());

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(bean);
            }
        });
    }

    /**
     * The default target is the DJ's songs screen. The tag and the back-stack name are both
     * "Featuring", so Back returns to this list.
     */
    protected void open(GsonFeaturingDjs2 bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        bundle.putString("image", bean.getImage());
        bundle.putString("instagram", bean.getInstagram());
        pushInnerFragment(new FragmentFeaturedDjsSong(context, rl_fragments_header), "Featuring", bundle);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RelativeLayout rl_main;
        ImageView iv_icon;
        LinearLayout ll_arrow_count;

        public ViewHolder(View view) {
            super(view);

            ll_arrow_count = (LinearLayout) view.findViewById(R.id.ll_arrow_count);
            // The row layout's arrow and count block is always hidden in this list.
            ll_arrow_count.setVisibility(View.GONE);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Arguments are set before the commit because a fragment must get its Bundle before it is
     * attached. commitAllowingStateLoss still switches screens when the tap comes after the
     * activity saved its state, though the change may then not be restored.
     */
    protected void pushInnerFragment(Fragment fragment, String fragmentName, Bundle arguments) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragment.setArguments(arguments);
        ft.replace(R.id.fragment, fragment, fragmentName);
        ft.addToBackStack(fragmentName);
        ft.commitAllowingStateLoss();
    }
}
