/*
 * Shows a list of comments, each row holding the comment text and the user id stored with that
 * comment. addItem appends to the same list the adapter was given and then redraws, so the
 * caller's list grows as well.
 */
package torsavan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Model.GsonComment2;

import java.util.ArrayList;

public class AdapterCommentList extends RecyclerView.Adapter<AdapterCommentList.ViewHolder> {
    private ArrayList<GsonComment2> arrayList;
    private Context mContext;

    public AdapterCommentList(ArrayList<GsonComment2> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GsonComment2 bean = arrayList.get(position);
        holder.tv_comment.setText(bean.getComment());
        // The user field shows the raw user id from the bean, not a display name.
        holder.tv_user_name.setText(bean.getUser_id());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_user_name, tv_comment;

        public ViewHolder(View view) {
            super(view);

            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        }
    }

    public void addItem(GsonComment2 bean) {
        arrayList.add(bean);
        // notifyDataSetChanged rebinds every visible row rather than only the newly added last
        // one.
        notifyDataSetChanged();

    }
}
