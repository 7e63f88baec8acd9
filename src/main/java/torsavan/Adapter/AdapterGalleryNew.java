/*
 * Shows gallery images loaded from URL strings through Universal Image Loader, and opens a sliding
 * popup when one is tapped. Each bound row's click listener remembers that row's position. The
 * popup puts a horizontal RecyclerView driven by AdapterImagesGallerySlider over the same list,
 * starts it at that position, and wires left and right arrow images to move one item at a time.
 * The position helper field is replaced on each popup and read by the arrow listeners when they
 * are clicked.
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

import torsavan.CustomView.RecyclerViewPositionHelper;
import torsavan.Model.GalleryImages;

import java.util.ArrayList;

public class AdapterGalleryNew extends RecyclerView.Adapter<AdapterGalleryNew.ViewHolder> {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private Context context;
    private ArrayList<GalleryImages> arrayList;
    private DisplayImageOptions options;
    private RecyclerViewPositionHelper mRecyclerViewHelper;

    public AdapterGalleryNew( Context context, ArrayList<GalleryImages> arrayList,
                             FragmentManager fragmentManager) {

        this.context = context;
        this.arrayList = arrayList;
        this.fragmentManager = fragmentManager;


        // One placeholder drawable covers loading, an empty URI and a failed load. Images are
        // cached in memory and on disk and rotated by their EXIF data. They are decoded as
        // RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterGalleryNew.ViewHolder holder, final int position) {

        // position is final so the click listener captures the index this row had when it was
        // bound, and the popup opens at that index.
        final String image = arrayList.get(position).getImage();
        ImageLoader.getInstance().displayImage(image, holder.iv_gallery_image, options);

        holder.iv_gallery_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showImagesPopup(position);

            }
        });

    }

    private void showImagesPopup(int startPosition) {

        // The dialog is built on the adapter's context, so that context has to be one that can
        // show windows, such as an activity.
        final android.support.v7.app.AppCompatDialog dialog = new AppCompatDialog(context);

        dialog.setContentView(R.layout.custom_dialog_image_gallery);

        dialog.show();
        final RecyclerView rv_image_gallery = (RecyclerView) dialog.findViewById(R.id.rv_image_gallery);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_image_gallery.setLayoutManager(mLayoutManager); // set LayoutManager to RecyclerView
        // This is called before the adapter is set; the layout manager keeps the requested index
        // and applies it at the first layout that has data.
        rv_image_gallery.scrollToPosition(startPosition);
        // The slider gets the same list instance, so the popup shows the same images in the same
        // order as this adapter.
        final AdapterImagesGallerySlider adapter = new AdapterImagesGallerySlider(context, arrayList, startPosition);
        rv_image_gallery.setAdapter(adapter);
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(rv_image_gallery);

            ImageView iv_left = (ImageView) dialog.findViewById(R.id.iv_left);
            ImageView iv_right = (ImageView) dialog.findViewById(R.id.iv_right);


            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back one item from the index the helper reports as last visible: from
                    // 3 it scrolls to 2, and at 0 nothing happens.
                    int position = mRecyclerViewHelper.findLastVisibleItemPosition();
                    if (position != 0) {
                        rv_image_gallery.scrollToPosition(position - 1);
                    }
                }
            });

            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 5 images count is 5: a reported index of 3 scrolls to 4, while at index
                    // 4 the check fails and the list stays put.
                    int count = adapter.getItemCount();
                    int position = mRecyclerViewHelper.findLastVisibleItemPosition();
                    if (position < count - 1) {
                        rv_image_gallery.scrollToPosition(position + 1);
                    }
                }
            });


        }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }
}
