/*
 * Binds menu entries to rows of row_more, each showing the entry's title text and an icon set from
 * its drawable resource id. The item count is the size of the list given at construction.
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

import torsavan.Model.More;

import java.util.ArrayList;

public class AdapterMore extends RecyclerView.Adapter<AdapterMore.ViewHolder> {

    private ArrayList<More> listMenuItems;
    private Context context;

    public AdapterMore(ArrayList<More> listMenuItems, Context context) {

        this.listMenuItems = listMenuItems;
        this.context = context;
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView iv_menu_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per inflated row and reused on every later bind of
            // that holder.
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_menu_icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        final More bean = listMenuItems.get(position);


        holder.tv_title.setText(bean.getTitle());
        // getImage supplies a resource id, so the icon is set at once with no image loader.
        holder.iv_menu_icon.setImageResource(bean.getImage());


    }

    @Override
    public int getItemCount() {

        return listMenuItems.size();
    }

}
