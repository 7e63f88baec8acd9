/*
 * Binds a list of PojoEventsDj to rows of R.layout.row_event. onCreateViewHolder inflates a row,
 * and ViewHolder looks up its picture and three text views once. onBindViewHolder then fills them
 * from the bean at the row's position and loads the picture through Utils.loadGlide. The adapter
 * reads the list it was given on every bind and count, so the RecyclerView only shows later
 * changes to that list after it is told of them.
 */
package torsavan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Model.PojoEventsDj;
import torsavan.utility.Utils;

import java.util.ArrayList;

/**
 * Events list: each row shows the event's picture, name, date and place.
 */
public class AdapterEventsDj extends RecyclerView.Adapter<AdapterEventsDj.ViewHolder> {

    private Context context;
    private ArrayList<PojoEventsDj> arrayList;

    public AdapterEventsDj(Context context, ArrayList<PojoEventsDj> arrayList) {
        this.context = context;
        // The list is kept as passed, not copied; FragmentEventsDJ fills it completely before
        // handing it over.
        this.arrayList = arrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_event_image;
        public TextView tv_event_name, tv_event_date, tv_event_place;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_event_image = (ImageView) itemView.findViewById(R.id.iv_event_image);
            tv_event_name = (TextView) itemView.findViewById(R.id.tv_event_name);
            tv_event_date = (TextView) itemView.findViewById(R.id.tv_event_date);
            tv_event_place = (TextView) itemView.findViewById(R.id.tv_event_place);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoEventsDj bean = arrayList.get(position);
        holder.tv_event_name.setText(bean.getEvent_name());
        holder.tv_event_date.setText(bean.getEvent_date());
        holder.tv_event_place.setText(bean.getEvent_place());
        Utils.getInstance().loadGlide(context, holder.iv_event_image, bean.getImage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
