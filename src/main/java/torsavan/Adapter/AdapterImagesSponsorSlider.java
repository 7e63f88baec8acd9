/*
 * Shows sponsor slider entries as image rows, loading each one through the Glide helper in Utils
 * from the entry's image value. The adapter reads only the list given to its constructor: its size
 * sets the item count, and each bound position reads the entry at that index. A private helper
 * opens the image gallery dialog and makes its list scroll horizontally.
 */
package torsavan.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsavan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import torsavan.Model.MoreSlider;
import torsavan.utility.Utils;

import java.util.ArrayList;

public class AdapterImagesSponsorSlider extends RecyclerView.Adapter<AdapterImagesSponsorSlider.ViewHolder> {


    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private Context context;
    private ArrayList<MoreSlider> arrayList;
    private DisplayImageOptions options;


    public AdapterImagesSponsorSlider(Context context, ArrayList<MoreSlider> arrayList
                                     ) {

        this.context = context;
        this.arrayList = arrayList;


        // Builds Universal Image Loader options: one placeholder for loading, an empty URI and
        // failure, both caches on, EXIF rotation applied and RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sl) // resource or drawable
                .showImageForEmptyUri(R.drawable.sl) // resource or drawable
                .showImageOnFail(R.drawable.sl) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_gallery_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_gallery_image = (ImageView) itemView.findViewById(R.id.iv_gallery_image);

        }
    }


    @Override
    public AdapterImagesSponsorSlider.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as AdapterImagesGallerySlider, so both sliders rely on the
        // iv_gallery_image view id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_slider_gallery, parent, false);
        AdapterImagesSponsorSlider.ViewHolder viewHolder = new AdapterImagesSponsorSlider.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterImagesSponsorSlider.ViewHolder holder1, int position) {

        // Each bind asks Utils to load the entry's image into the recycled ImageView, so a reused
        // row gets the image of its new position.
        final MoreSlider bean = arrayList.get(position);

        Utils.getInstance().loadGlide(context, holder1.iv_gallery_image, bean.getImage());

        // A listener with an empty body still makes the image clickable, so taps stop at the
        // image.
        holder1.iv_gallery_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    private void showImagesPopup() {

        final AppCompatDialog dialog = new AppCompatDialog(context);

        dialog.setContentView(R.layout.custom_dialog_image_gallery);

        // The dialog is shown before its RecyclerView is looked up and configured; both come from
        // custom_dialog_image_gallery.
        dialog.show();
        RecyclerView rv_image_gallery = (RecyclerView) dialog.findViewById(R.id.rv_image_gallery);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_image_gallery.setLayoutManager(mLayoutManager); // set LayoutManager to RecyclerView


    }
}
