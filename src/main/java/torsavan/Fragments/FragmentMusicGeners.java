/*
 * Lists music genres fetched from the web service in a vertical RecyclerView, one row per genre.
 * onCreateView shows and titles the shared header, styling it as an outer or inner page according
 * to isOuter, then init sets up the list and starts the download only when CheckNetwork reports a
 * connection. The response is parsed into PojoAlbum items that go to an AdapterMusicGenere, which
 * also gets the fragment manager, header and offradio.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterMusicGenere;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.PojoAlbum;
import torsavan.utility.CheckNetwork;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentMusicGeners extends Fragment {

    private RecyclerView rv_playlist;
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private ProgressDialog mProgressDialog;

    /**
     * Replaced with a new empty list at the start of each get_geners call, so a repeated load does
     * not append onto earlier genres.
     */
    private ArrayList<PojoAlbum> generelist = new ArrayList<>();

    private AdapterMusicGenere adapter;

    /**
     * Chooses CustomHeader.setOuterFragment or setInnerFragment in onCreateView.
     */
    private boolean isOuter = false;

    private LinearLayout ll_header;

    private Toolbar toolbar;

    private DrawerLayout drawerLayout;

    RestClient restClient;

    private ImageView offradio;

    public FragmentMusicGeners() {

    }

    @SuppressLint("ValidFragment")
    public FragmentMusicGeners(Context context, RelativeLayout rl_fragments_header, boolean isOuter,ImageView offradio) {
        this.context = context;
        this.isOuter = isOuter;
        this.rl_fragments_header = rl_fragments_header;
        this.offradio=offradio;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);

        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        // The header title font is loaded from the app's assets each time the view is created.
        name_fragment.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font.ttf"));

        name_fragment.setVisibility(View.VISIBLE);
        name_fragment.setText("Music Categories");

        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }

        init();
        return rootView;
    }

    private void init() {
        rv_playlist = (RecyclerView) rootView.findViewById(R.id.rv_album);

        // Fixed size lets the list skip re-measuring itself when items change, and turning off
        // change animations (next line) stops rows from cross-fading when they are rebound.
        rv_playlist.setHasFixedSize(true);

        ((SimpleItemAnimator) rv_playlist.getItemAnimator()).setSupportsChangeAnimations(false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rv_playlist.setLayoutManager(layoutManager);

        // Without a connection only a toast is shown and no adapter is ever attached, so the list
        // stays empty.
        if (CheckNetwork.isInternetAvailable(context)) {
            get_geners();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void get_geners() {
        generelist = new ArrayList<>();
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Cancelable by Back but not by touching outside, so the user can leave while the
                // request is still running.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                WebInterface webInterface = WebInterface.getInstance();
                try {
                    response = webInterface.doGet("https://music-app.example/api/genres");
                    Log.i("mytag", "Response : " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing so that a failed or empty response does not leave the
                // dialog on screen.
                mProgressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(s);
                    String status = obj.getString("status");

                    // Any status other than "1" skips the loop, and the adapter is then built over
                    // an empty list.
                    if (status.equals("1")) {
                        JSONArray jsonArray = obj.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj1 = jsonArray.optJSONObject(i);
                            String id = obj1.getString("genres_id");
                            String title = obj1.getString("genres_name");
                            String image = obj1.getString("image");
                            // Each entry maps to PojoAlbum(genres_id, genres_name, "", image); a
                            // "data" array of three genres gives three rows. A missing key throws
                            // and skips everything after it, adapter included.
                            generelist.add(new PojoAlbum(id, title, "", image));
                        }
                    }

                    // Built only after parsing, so a parse failure before this line leaves the
                    // RecyclerView without an adapter.
                    adapter = new AdapterMusicGenere(context, generelist, getFragmentManager(), rl_fragments_header,offradio);
                    rv_playlist.setAdapter(adapter);
                } catch (Exception e) {

                }
            }
        };
        asyncTask.execute();
    }
}
