/*
 * Shows the images of one gallery folder in a three-column grid. The constructor supplies the
 * folder id and title; onCreateView puts the title in the shared header and hides its logo, then
 * init sets up the grid and calls getGalleryImages. That posts the folder id as JSON on a
 * background thread, turns each reply entry's image field into a GalleryImages item, and attaches
 * AdapterGalleryNew only when the reply has status "1" and parses fully. No connection check is
 * made first; a failed request leaves the grid empty.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Adapter.AdapterGalleryNew;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GalleryImages;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentGalleryNew extends Fragment {

    private Context context;
    private View rootView;
    private RecyclerView rv_gallery;
    private RelativeLayout rl_fragments_header;
    private ArrayList<GalleryImages> galleryImagesArrayList ;
    private ProgressDialog mProgressDialog;
    private String f_id,name;
    private boolean outer;

    @SuppressLint("ValidFragment")
    public FragmentGalleryNew(Context context, RelativeLayout rl_fragments_header,boolean outer,String f_id,String name) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.outer = outer;
        this.f_id  = f_id;
        this.name  = name;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_new, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView txtvwName = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        txtvwName.setVisibility(View.VISIBLE);
        txtvwName.setText(name);
        ImageView imgvwLogo = (ImageView)rl_fragments_header.findViewById(R.id.logo);
        imgvwLogo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        rv_gallery = (RecyclerView) rootView.findViewById(R.id.rv_gallery);
        rv_gallery.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) rv_gallery.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Three images per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        rv_gallery.setLayoutManager(layoutManager);
        getGalleryImages();
    }

    private void getGalleryImages() {

        // A new list before each request keeps results from piling up across calls.
        galleryImagesArrayList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Built from getActivity() rather than the constructor's context.
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                try {
                    String url = "https://api.example/app/api/folders/images";
                    JSONObject jsonObject = new JSONObject();
                    // The request body is {"folder_id": f_id}; a null f_id makes put drop the key.
                    jsonObject.put("folder_id",f_id);
                    response = WebInterface.getInstance().doPostRequest(url,jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the raw reply, including null when the request failed.
                Utils.getInstance().d("Geners Response:: " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog closes before parsing, so it goes away on success and on failure
                // alike.
                mProgressDialog.dismiss();
                try {
                    // A null or non-JSON reply throws here; the catch prints it and the grid stays
                    // empty, as it does for any status other than "1".
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject gives null for a non-object entry, so getString throws
                            // and one bad entry leaves the whole grid without an adapter. Example:
                            // entries {image}, 5, {image} add the first image, then throw on the
                            // second.
                            String image = jsonArray.optJSONObject(i).getString("image");
                            galleryImagesArrayList.add(new GalleryImages(image));
                        }
                        // The adapter gets the collected images and the fragment manager.
                        AdapterGalleryNew adapterGallery = new AdapterGalleryNew(context, galleryImagesArrayList, getFragmentManager());
                        rv_gallery.setAdapter(adapterGallery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
