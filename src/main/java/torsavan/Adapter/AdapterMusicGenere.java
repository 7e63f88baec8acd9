/*
 * Lists music genres by name and, when a row is tapped, opens FragmentSingleGenre for that genre
 * inside the R.id.fragment container. Binding reads the genre's id, name and image from the list
 * entry. The click replaces the current fragment, passes the id and name as arguments, and adds
 * the change to the back stack under the tag "Single". The new fragment also receives the context,
 * header layout and offradio view given to this adapter.
 */
package torsavan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Fragments.FragmentSingleGenre;
import torsavan.Model.PojoAlbum;

import java.util.ArrayList;

public class AdapterMusicGenere extends RecyclerView.Adapter<AdapterMusicGenere.ViewHolder> {
    /**
     * This is overwritten on every bind, so it holds whichever entry was bound last, not the row
     * being clicked.
     */
    private PojoAlbum bean;
    private Activity caller;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private LinearLayout ll_header;
    private Context context;
    private ArrayList<PojoAlbum> arrayList;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private ImageView offradio;

    public AdapterMusicGenere(Context context, ArrayList<PojoAlbum> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragments_header, ImageView offradio) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
        this.offradio = offradio;
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView genere_name;
        public TextView genere_title;
        public RelativeLayout single_row_more_list;

        public ViewHolder(View itemView) {
            super(itemView);
            genere_name = (TextView) itemView.findViewById(R.id.genere_name);
            genere_title = (TextView) itemView.findViewById(R.id.genere_title);
            single_row_more_list = (RelativeLayout) itemView.findViewById(R.id.single_row_more_list);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_genere_select, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterMusicGenere.ViewHolder holder, int position) {
        // id, title and image are copied into final locals so each row's listener keeps its own
        // genre values, even though bean changes on the next bind.
        bean = arrayList.get(position);
        final String id = bean.getGenres_id();
        final String title = bean.getGenres_name();
        String total_genres = bean.getTotal_genres();
        final String image = bean.getImage();
        // The genre name is the text shown; the whole row layout, not the text, is the click
        // target.
        holder.genere_name.setText(title);

        holder.single_row_more_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With shouldAdd true, the back button returns to this genre list. The tag
                // "Single" names both the fragment and its back stack entry.
                pushInnerFragment(new FragmentSingleGenre(context, rl_fragments_header, image, offradio), "Single", true, id, title);
            }
        });

    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    private void pushFragment(Fragment fragment, String tag, boolean shouldAdd) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        // The pop is queued ahead of the commit, so every back stack entry is cleared first and
        // the new fragment starts a fresh stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (shouldAdd) {
            ft.addToBackStack(tag);
        }

        ft.commitAllowingStateLoss();

    }

    private void pushInnerFragment(Fragment fragment, String tag, boolean shouldAdd, String id, String title) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("id", id);
        // The bundle carries the genre id under "id" and its name under "genere_name".
        // setArguments has to run before the fragment is attached, so it is done before the
        // transaction is committed.
        args.putString("genere_name", title);
        fragment.setArguments(args);
        ft.replace(R.id.fragment, fragment, tag);
        if (shouldAdd) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();

    }
}
