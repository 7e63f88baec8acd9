/*
 * Shows the share screen. It sets a fixed title on the shared header, fetches the share text from
 * the backend when the network is up, and when the share image is tapped opens the system chooser
 * with that text as plain text. One constructor finds the header in the Activity passed as
 * context; the other takes the header directly. shareText is filled in getdata's onPostExecute and
 * read at tap time, so a tap before the response arrives, or with no connection, shares a null
 * text.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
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

import torsavan.CustomView.CustomHeader;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentShareApp extends Fragment {

    private View rootView;
    private Context context;
    private ProgressDialog mProgressDialog;

    private LinearLayout ll_header;
    private RelativeLayout rl_fragments_header;
    private DrawerLayout drawerLayout;
    private FragmentManager fm;
    private ImageView img_logo;
    private Toolbar toolbar;
    /**
     * Stays null until a response with status "1" and at least one "text" entry has been parsed.
     */
    private String shareText;
    ImageView img_share;

    @SuppressLint("ValidFragment")
    public FragmentShareApp(Context context, LinearLayout ll_header, Toolbar toolbar, DrawerLayout drawerLayout, FragmentManager fm) {
        this.context = context;
        this.ll_header = ll_header;
        // Requires context to be an Activity whose layout already contains
        // R.id.rl_fragments_header when this constructor runs.
        this.rl_fragments_header = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_fragments_header);
        this.fm = fm;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
    }

    @SuppressLint("ValidFragment")
    public FragmentShareApp(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_app, container, false);
        // The header is shown, titled "Share My App" and stripped of its logo before being passed
        // to CustomHeader.setInnerFragment.
        rl_fragments_header.setVisibility(View.VISIBLE);

        TextView tv_name_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);

        img_share= (ImageView) rootView.findViewById(R.id.share_app);

        tv_name_header.setVisibility(View.VISIBLE);
        tv_name_header.setText("Share My App");
        ImageView img_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        img_logo.setVisibility(View.GONE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        // Without a connection only a toast is shown and no request is made, so shareText stays
        // null.
        if(CheckNetwork.isInternetAvailable(context)) {
            getdata();
        }else{
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();

        }

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ACTION_SEND intent with plain-text type and shareText as EXTRA_TEXT; wrapping
                // it in a chooser lets the user pick the target app each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, "Share "));

            }
        });


        return rootView;
    }

    /**
     * Posts an empty JSON object to the share page endpoint off the main thread, showing a dialog
     * from onPreExecute until onPostExecute.
     */
    public void getdata() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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
            protected String doInBackground(Void... params) {

                JSONObject jsonObject = new JSONObject();
                // Stays null if the request throws. Parsing then fails in onPostExecute, and the
                // catch leaves shareText unchanged.
                String response = null;
                try {
                    response = WebInterface.getInstance().doPostRequest("https://backend.example/music/api/Pages/share", jsonObject.toString());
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
                mProgressDialog.dismiss();

                try {
                    JSONObject jObject = new JSONObject(s);

                    // Only status "1" is read. Each entry overwrites shareText, so with entries
                    // whose "text" values are "x" and then "y" the result is "y". An entry without
                    // "text" throws and stops the loop, keeping the last value stored.
                    if (jObject.getString("status").equals("1")) {

                        JSONArray jarry = jObject.getJSONArray("data");
                        // looping through All Data
                        for (int i = 0; i < jarry.length(); i++) {

                            JSONObject c = jarry.optJSONObject(i);

                            shareText = c.getString("text");

                        }
                    }

                } catch (Exception e) {

                }

            }
        };
        task.execute();

    }
}
