/*
 * Shows inbox messages, each with its text, date and time drawn in a font loaded from the asset
 * "font/font.ttf". Rows only display data and have no click listeners. Two helpers replace the
 * shared fragment container: pushFragment clears the back stack first, and pushInnerFragment
 * passes an id and a name to the new fragment in a Bundle.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Model.GsonInboxPojo;

import java.util.ArrayList;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder> {


    /**
     * The constructor replaces this initial list with the caller's, so the adapter shows the
     * host's list as is.
     */
    private ArrayList<GsonInboxPojo> arrayList = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private LinearLayout ll_header;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    /**
     * bean holds whichever item was bound last and is overwritten on every bind, so it means
     * something only inside onBindViewHolder.
     */
    private GsonInboxPojo bean;
    private Activity caller;

    public InboxAdapter(Context context, ArrayList<GsonInboxPojo> arrayList, FragmentManager fragmentManager, LinearLayout ll_header, Toolbar toolbar, DrawerLayout drawerLayout) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.ll_header = ll_header;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inbox, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bean = arrayList.get(position);

        // A Typeface is created from the asset on each bind and applied to all three text views of
        // the row.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        holder.tv_msg.setTypeface(font);
        holder.tv_date.setTypeface(font);
        holder.tv_time.setTypeface(font);

        String msg = bean.getMsg();
        Log.i("mytag", "Message : " + msg);
        String time = bean.getTime();

        String date = bean.getDate();

        // Message, date and time are shown exactly as stored in the item, with no formatting.
        holder.tv_msg.setText(msg);

        holder.tv_date.setText(date);
        holder.tv_time.setText(time);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_msg, tv_time,tv_date;
        public ViewHolder(View view) {
            super(view);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
    /**
     * Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry. The pop
     * is queued before this transaction commits, so the replacement lands on an emptied stack and
     * becomes the new base screen.
     */
    private void pushFragment(Fragment fragment, String fragmentName, boolean addToBackStack) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, fragmentName);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * albumId and albumName travel under the Bundle keys "id" and "genere_name", attached before
     * the transaction so the fragment has them when it is created.
     */
    private void pushInnerFragment(Fragment fragment, String fragmentName, boolean addToBackStack, String albumId, String albumName) {

        FragmentTransaction ft = fragmentManager.beginTransaction();


        Bundle bundle = new Bundle();
        bundle.putString("id", albumId);
        bundle.putString("genere_name", albumName);
        fragment.setArguments(bundle);

        ft.replace(R.id.fragment, fragment, fragmentName);

        if (addToBackStack) {
            ft.addToBackStack(fragmentName);
        }
        // commitAllowingStateLoss lets the commit go ahead after the host's state is saved, at the
        // risk of losing the transaction on restore.
        ft.commitAllowingStateLoss();
    }


}
