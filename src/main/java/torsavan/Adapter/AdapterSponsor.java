/*
 * Lists MoreSlider entries as sponsor rows with title and image. On a tap it replaces the
 * R.id.fragment container with a FragmentSingleSponsor for that entry. onBindViewHolder copies the
 * entry's id and title into final locals that the click listener captures. pushInnerFragment runs
 * the transaction through the FragmentManager passed in, and the opened screen shares the header
 * layout.
 */
package torsavan.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Fragments.FragmentSingleSponsor;
import torsavan.Model.MoreSlider;
import torsavan.utility.Utils;

import java.util.ArrayList;

/**
 * Sponsor list: each row shows the sponsor's image and name. Tapping a row replaces R.id.fragment
 * with that sponsor's FragmentSingleSponsor and adds it to the back stack.
 */
public class AdapterSponsor extends RecyclerView.Adapter<AdapterSponsor.ViewHolder> {

    private ArrayList<MoreSlider> arrayList;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Handed to each FragmentSingleSponsor so the opened screen can use the same header.
     */
    private RelativeLayout rl_fragments_header;

    public AdapterSponsor(ArrayList<MoreSlider> arrayList, Context context, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.arrayList = arrayList;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_sponsor;
        public ImageView iv_sponsor_image;
        public TextView tv_sponsor_name;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_sponsor = (RelativeLayout) itemView.findViewById(R.id.rl_sponsor);
            iv_sponsor_image = (ImageView) itemView.findViewById(R.id.iv_sponsor_image);
            tv_sponsor_name = (TextView) itemView.findViewById(R.id.tv_sponsor_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sponsor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoreSlider bean = arrayList.get(position);
        // Only id and title are captured, not the bean, so the listener opens the sponsor shown
        // when this row was last bound.
        final String id = bean.getId();
        final String title = bean.getTitle();
        holder.tv_sponsor_name.setText(title);
        Utils.getInstance().loadGlide(context, holder.iv_sponsor_image, bean.getImage());

        holder.rl_sponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true puts the screen on the back stack under the tag "Sponsor"; the false goes
                // to FragmentSingleSponsor unchanged.
                pushInnerFragment(new FragmentSingleSponsor(context, rl_fragments_header, false, id, title), "Sponsor", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * With shouldAdd false, Back could not restore the replaced screen. commitAllowingStateLoss
     * still commits after the activity saved its state, and the change may then not be restored.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean shouldAdd) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        if (shouldAdd) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }
}
