/*
 * Lists video movie entries, each showing a name, a date and an image loaded through
 * Utils.loadGlide. Tapping a row replaces the shared fragment container with a
 * FragmentSingleVideoscreen for that entry's name and data link, added to the back stack under the
 * tag "Featuring". addItem appends entries one at a time and refreshes the whole list after each
 * append.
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

import torsavan.Fragments.FragmentSingleVideoscreen;
import torsavan.Model.PojoVideoMovies;
import torsavan.utility.Utils;

import java.util.ArrayList;

public class AdapterVideoMovies extends RecyclerView.Adapter<AdapterVideoMovies.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's, so addItem also grows the
     * host's list.
     */
    private ArrayList<PojoVideoMovies> arrayList = new ArrayList<>();
    private Context mContext;
    private RelativeLayout rl_fragment_header;
    private FragmentManager fragmentManager;

    public AdapterVideoMovies(Context mContext, ArrayList<PojoVideoMovies> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragment_header) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        this.fragmentManager = fragmentManager;
        this.rl_fragment_header = rl_fragment_header;
    }

    @Override
    public AdapterVideoMovies.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_movies, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterVideoMovies.ViewHolder holder, int position) {
        // bean is final so the click listener opens the entry bound to this row, not whichever
        // entry the holder shows later.
        final PojoVideoMovies bean = arrayList.get(position);
        holder.tv_user_name.setText(bean.getName());
        String date = bean.getDate();
        Utils.getInstance().d("date : "+date);
        holder.tv_date.setText(date);

        Utils.getInstance().loadGlide(mContext,holder.iv_user_emoji,bean.getImage());
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's name and data link reach the fragment through its constructor rather
                // than through a Bundle.
                pushInnerFragment(new FragmentSingleVideoscreen(mContext, rl_fragment_header, false, bean.getName(), bean.getData_link()), "Featuring", true);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Appends to the end and rebinds every row; as with any RecyclerView notify call, this must
     * run on the main thread.
     */
    public void addItem(PojoVideoMovies bean) {
        arrayList.add(bean);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_user_name, tv_time, tv_date, tv_comment;
        public ImageView iv_user_emoji;
        public RelativeLayout ll_main;

        public ViewHolder(View view) {
            super(view);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            iv_user_emoji = (ImageView) view.findViewById(R.id.iv_user_emoji);
            ll_main = (RelativeLayout)view.findViewById(R.id.ll_main);
        }
    }
    /**
     * Replaces whatever sits in R.id.fragment and optionally records the change under fragmentName
     * so Back can undo it; commitAllowingStateLoss lets the commit go ahead even after the host's
     * state is saved.
     */
    private void pushInnerFragment(Fragment fragment, String fragmentName, boolean addToBackStack) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, fragmentName);

        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        ft.commitAllowingStateLoss();
    }
}
