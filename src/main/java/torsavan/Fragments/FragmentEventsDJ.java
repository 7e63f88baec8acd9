/*
 * Shows the events screen. onCreateView marks the shared header as an inner screen titled "Events"
 * with the logo hidden, then init sets up the list and, when online, calls getEvents. getEvents
 * POSTs an empty JSON object in an AsyncTask behind a progress dialog. On a status of "1" it turns
 * each entry of data into a PojoEventsDj and attaches a new AdapterEventsDj holding them. Without
 * a network, only a toast appears and the list stays empty.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.Adapter.AdapterEventsDj;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.PojoEventsDj;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The events list: POSTs to events and lists each event's name, date, place and picture.
 */
@SuppressLint("ValidFragment")
public class FragmentEventsDJ extends Fragment {
    private View rootView;
    private Context context;
    private RecyclerView rv_events;
    private AdapterEventsDj adapterEventsDj;
    /**
     * The adapter built in onPostExecute holds this same list object.
     */
    private ArrayList<PojoEventsDj> pojoEventsDjArrayList = new ArrayList<>();
    private RelativeLayout rl_fragments_header;
    /**
     * Created anew in each onPreExecute and dismissed in onPostExecute of the same load.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The header is the activity's shared one, passed in so this screen can set its title and tag.
     */
    @SuppressLint("ValidFragment")
    public FragmentEventsDJ(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_events_dj, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        // Tags the header "Inner"; HomeActivity's Back handling reads the tag and goes back
        // instead of showing the player.
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        name_fragment.setVisibility(View.VISIBLE);
        name_fragment.setText("Events");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        rv_events = (RecyclerView) rootView.findViewById(R.id.rv_events);
        // The layout manager is set before any adapter exists, so the list can lay out as soon as
        // onPostExecute attaches one.
        rv_events.setLayoutManager(new LinearLayoutManager(context));
        if (CheckNetwork.isInternetAvailable(context)) {
            getEvents();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEvents() {
        // A fresh list per call, so a reload does not duplicate the events.
        pojoEventsDjArrayList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                // Back cancels only the dialog: the request keeps running, and onPostExecute still
                // fills the list.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // Any exception leaves response null, which is logged and passed to
                    // onPostExecute.
                    response = WebInterface.getInstance().doPostRequest("https://api-host.example/app/api/events", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    // A null response makes this constructor throw, and the catch below then
                    // leaves the list empty with no adapter set.
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than "1" is dropped without a message.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each getString throws if its key is missing. The catch then skips
                            // the adapter, so none of the events parsed so far are shown.
                            JSONObject object = jsonArray.optJSONObject(i);
                            String event_name = object.getString("event_name");
                            String event_date = object.getString("event_date");
                            String event_place = object.getString("event_place");
                            String image = object.getString("image");
                            pojoEventsDjArrayList.add(new PojoEventsDj(event_name, event_date, event_place, image));
                        }
                        // Created only after the loop, so the adapter sees the complete list at
                        // once.
                        adapterEventsDj = new AdapterEventsDj(context, pojoEventsDjArrayList);
                        rv_events.setAdapter(adapterEventsDj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
