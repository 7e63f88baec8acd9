/*
 * Lists GalleryFolder entries as rows of R.layout.row_gallery_folder, each with the folder's name
 * and cover, and opens a folder on tap. The tap builds a FragmentGalleryNew from the bean's id and
 * name plus the shared header layout. pushInnerFragment then replaces the R.id.fragment container
 * with it through the FragmentManager given at construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Fragments.FragmentGalleryNew;
import torsavan.Model.GalleryFolder;
import torsavan.utility.Utils;

import java.util.ArrayList;

/**
 * Gallery folders: each cell shows the folder's cover image and name. Tapping a cell opens that
 * folder's images (FragmentGalleryNew) as an inner screen.
 */
public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.ViewHolder> {

    private Context context;
    /**
     * Passed on to each folder screen so it can set up the same header; this adapter never changes
     * it itself.
     */
    private RelativeLayout rl_fragments_header;
    private ArrayList<GalleryFolder> arrayList;
    private FragmentManager fragmentManager;

    public AdapterGallery(Context context, RelativeLayout rl_fragments_header, ArrayList<GalleryFolder> arrayList, FragmentManager fragmentManager) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_gallery_folder;
        ImageView iv_gallery_folder;
        TextView tv_gallery_folder_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_gallery_folder = (LinearLayout) itemView.findViewById(R.id.ll_gallery_folder);
            iv_gallery_folder = (ImageView) itemView.findViewById(R.id.iv_gallery_folder);
            tv_gallery_folder_name = (TextView) itemView.findViewById(R.id.tv_gallery_folder_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listener captures the folder bound at this moment. Rebinding a
        // recycled row sets a new listener holding the new folder.
        final GalleryFolder bean = arrayList.get(position);
        holder.tv_gallery_folder_name.setText(bean.getName());
        Utils.getInstance().loadGlide(context, holder.iv_gallery_folder, bean.getImage());

        holder.ll_gallery_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal true makes each opened folder a back-stack entry tagged "Gallery",
                // so Back returns to the folder list. The false is passed through to
                // FragmentGalleryNew as is.
                pushInnerFragment(new FragmentGalleryNew(context, rl_fragments_header, false, bean.getId(), bean.getName()), "Gallery", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * replace drops whatever fragment R.id.fragment holds. With addToBackStack false, Back would
     * not bring back the previous screen. The commit may run after the activity saved its state,
     * and the change can then be lost on restore.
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
