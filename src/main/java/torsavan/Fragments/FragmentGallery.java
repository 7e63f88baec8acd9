/*
 * Shows gallery folders in a two-column grid. onCreateView shows the shared header, titles it
 * "Gallery" in the asset font and hides its logo; init sets up the grid and, only when
 * CheckNetwork reports a connection, calls getGalleryImages. That GETs the folder list on a
 * background thread and turns each entry's id, name and image into a GalleryFolder. The adapter is
 * attached only when a status "1" reply parses fully; with no connection a toast is shown and
 * nothing is requested.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterGallery;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GalleryFolder;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentGallery extends Fragment {

    private Context context;
    private View rootView;
    private RecyclerView rv_gallery;
    private RelativeLayout rl_fragments_header;
    private ArrayList<GalleryFolder> galleryFolderArrayList ;
    private ProgressDialog mProgressDialog;

    @SuppressLint("ValidFragment")
    public FragmentGallery(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_new, container, false);
        // This screen sets the header visible itself before styling it.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView txtvwName = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        txtvwName.setVisibility(View.VISIBLE);
        // The typeface is built from font/font.ttf in the assets on every view creation.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
        txtvwName.setTypeface(typeface);
        txtvwName.setText("Gallery");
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
        // Two folders per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        rv_gallery.setLayoutManager(layoutManager);
        // Without a connection no request is made and the grid is left with no adapter.
        if (CheckNetwork.isInternetAvailable(context))//returns true if internet available
        {
            getGalleryImages();
        }
        else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    private void getGalleryImages() {

        // A new list before each request keeps results from piling up across calls.
        galleryFolderArrayList = new ArrayList<>();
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
                    String url = "https://api.example/app/api/folders";
                    // Any exception leaves response null, which onPostExecute then fails to parse.
                    response = WebInterface.getInstance().doGet(url);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the raw reply, including null.
                Utils.getInstance().d("Geners Response:: " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    // A null or non-JSON reply throws here; the catch prints it and the grid stays
                    // empty.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an entry that is not an object, and
                            // getString then throws. Example: with three entries whose second is a
                            // plain string, the first folder is added, the second throws, and no
                            // adapter is ever set.
                            JSONObject object = jsonArray.optJSONObject(i);
                            String id = object.getString("folder_id");
                            String name = object.getString("folder_name");
                            String image = object.getString("folder_image");
                            // Constructor order is image, id, name, not the order the fields are
                            // read.
                            galleryFolderArrayList.add(new GalleryFolder(image, id, name));
                        }
                        // The adapter gets the header and fragment manager along with the folders.
                        AdapterGallery adapterGallery = new AdapterGallery(context, rl_fragments_header, galleryFolderArrayList, getFragmentManager());
                        rv_gallery.setAdapter(adapterGallery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the fragment is destroyed during a load.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
