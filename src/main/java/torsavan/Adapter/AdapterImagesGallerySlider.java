/*
 * Binds each gallery image URL into a row of the popup slider, using Universal Image Loader with
 * fixed placeholder, caching and decoding options. AdapterGalleryNew creates it with the shared
 * image list and the tapped index, which is kept as startPosition. A private helper can also open
 * the gallery dialog and give its list a horizontal layout manager.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import torsavan.Model.GalleryImages;

import java.util.ArrayList;

public class AdapterImagesGallerySlider extends RecyclerView.Adapter<AdapterImagesGallerySlider.ViewHolder> {


    private String[] mlist;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private Context context;
    private ArrayList<GalleryImages> arrayList;
    private DisplayImageOptions options;
    private int startPosition;

    public AdapterImagesGallerySlider(Context context, ArrayList<GalleryImages> arrayList,
                                      int position) {

        this.context = context;
        this.arrayList = arrayList;
        // The caller scrolls its own RecyclerView to this same index.
        this.startPosition = position;


        // These are the same options as in AdapterGalleryNew: one placeholder drawable for
        // loading, an empty URI and failure, memory and disk caching, EXIF rotation, and RGB_565
        // decoding at 2 bytes per pixel.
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

    @Override
    public AdapterImagesGallerySlider.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_slider_gallery, parent, false);
        AdapterImagesGallerySlider.ViewHolder viewHolder = new AdapterImagesGallerySlider.ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final AdapterImagesGallerySlider.ViewHolder holder1, int position) {

        // The row at index position shows the image string of the entry at that index. An empty
        // string shows the placeholder through showImageForEmptyUri.
        String image = arrayList.get(position).getImage();
        ImageLoader.getInstance().displayImage(image, holder1.iv_gallery_image, options);

        // Setting a listener makes the image clickable, so taps are consumed by the image even
        // though the handler body is empty.
        holder1.iv_gallery_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_gallery_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_gallery_image = (ImageView) itemView.findViewById(R.id.iv_gallery_image);

        }
    }


    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    private void showImagesPopup() {

        final android.support.v7.app.AppCompatDialog dialog = new AppCompatDialog(context);

        dialog.setContentView(R.layout.custom_dialog_image_gallery);

        dialog.show();
        RecyclerView rv_image_gallery = (RecyclerView) dialog.findViewById(R.id.rv_image_gallery);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The layout is horizontal with reverseLayout false, so items run left to right in list
        // order.
        rv_image_gallery.setLayoutManager(mLayoutManager); // set LayoutManager to RecyclerView


    }
}
