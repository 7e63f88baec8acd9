/*
 * Shows the notifications list: it fetches notification messages over HTTP and lists them in a
 * RecyclerView. onCreateView makes the shared header visible, titles it "Notifications", hides the
 * logo and puts it in inner mode, then init sets up the list and starts the fetch only when a
 * network is available. An AsyncTask issues a GET in the background, and onPostExecute turns each
 * data entry into a GsonInboxPojo and binds the list to an InboxAdapter. The five-argument
 * constructor also keeps the toolbar, drawer and fragment manager, and passes them on to the
 * adapter or to pushFragment.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import torsavan.Adapter.InboxAdapter;
import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonInboxPojo;
import torsavan.utility.CheckNetwork;
import torsavan.utility.RestClient;
import torsavan.utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the argument constructors carry state that a
 * no-arg re-creation would lose.
 */
@SuppressLint("ValidFragment")
public class FragmentInbox extends Fragment {
    private View rootView;
    private Context context;
    private RecyclerView rv_inbox;
    private ProgressDialog mProgressDialog;
    private InboxAdapter adapter;
    private LinearLayout ll_header;
    private FragmentManager fm;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Rebuilt at the start of every fetch so that a reload does not append to earlier entries.
     */
    private ArrayList<GsonInboxPojo> inboxList = new ArrayList<>();
    private RelativeLayout rl_fragments_header;

    RestClient restClient;

    /**
     * With this constructor context and rl_fragments_header stay null, and onCreateView
     * dereferences both.
     */
    public FragmentInbox() {
    }

    @SuppressLint("ValidFragment")
    public FragmentInbox(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @SuppressLint("ValidFragment")
    public FragmentInbox(Context context, LinearLayout ll_header, Toolbar toolbar, DrawerLayout drawerLayout, FragmentManager fm) {
        this.context = context;
        this.ll_header = ll_header;
        this.rl_fragments_header = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_fragments_header);
        this.fm = fm;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        // The title font is read from assets/font/font.ttf each time the view is created.
        tv_name_fragment.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font.ttf"));
        tv_name_fragment.setText("Notifications");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        init();
        return rootView;
    }

    private void init() {
        rv_inbox = (RecyclerView) rootView.findViewById(R.id.rv_inbox);
        rv_inbox.setLayoutManager(new LinearLayoutManager(context));
        // Without a connection only a toast is shown and the list stays empty with no adapter.
        if (CheckNetwork.isInternetAvailable(context)) {
            initRestClient();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the R.id.fragment container and clears the back stack first, so with setBackStack
     * only this transaction can be popped.
     */
    private void pushFragment(Fragment fragment, String tagname, boolean setBackStack) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tagname);
        // popBackStack and the commit below are both queued on the FragmentManager in that order,
        // so the clearing runs before the replacement.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (setBackStack) {
            transaction.addToBackStack(tagname);
        }

        transaction.commitAllowingStateLoss();
    }

    /*
   * call api
   * */
    private void initRestClient() {
        inboxList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String result = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // A plain GET with no body or user id; an exception leaves result null, and
                    // the parse in onPostExecute then fails silently.
                    result = WebInterface.getInstance().doGet("https://music.example/app/api/notifications");
                    Log.i("mytag", "Response : " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("mytag", " Final Response : " + result);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                mProgressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    Log.i("mytag", "Post Inbox Response : " + s);
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // If status is not "1", the loop is skipped and the adapter is still set, with
                    // an empty list.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            String message = jsonObject1.getString("message");
                            String created_at = jsonObject1.getString("created_at");
                            String updated_at = jsonObject1.getString("updated_at");

                            // Arguments go in the order updated_at, created_at, message; for
                            // example, a data entry
                            // {"message":"Hi","created_at":"a","updated_at":"b"} becomes
                            // GsonInboxPojo("b","a","Hi").
                            GsonInboxPojo inboxGson = new GsonInboxPojo(updated_at, created_at, message);
                            inboxList.add(inboxGson);
                        }
                    }
                    Log.i("mytag", "Array List size  : " + inboxList.size());
                    // The adapter is created only after the loop, so a missing field in any entry
                    // throws into the catch and no list is shown at all.
                    adapter = new InboxAdapter(context, inboxList, getFragmentManager(), ll_header, toolbar, drawerLayout);
                    rv_inbox.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing if the fragment is destroyed mid-request.
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
