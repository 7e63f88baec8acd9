/*
 * Shows biography text fetched from the backend. onCreateView inflates the layout and switches the
 * shared header to a "Biography" title with the logo hidden. It then runs init, which looks up the
 * text view and starts getdata if a network is available. getdata posts an empty JSON body on a
 * background thread, shows a progress dialog meanwhile, and writes the reply's data.text field
 * into the text view. The dialog is kept in a field so onDestroy can dismiss it if the fragment
 * goes away while loading.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.CheckNetwork;
import torsavan.utility.WebInterface;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentBio extends Fragment {
    private View rootView;
    private Context context;
    private TextView tv_more;
    private RelativeLayout rl_fragments_header;
    /**
     * Set in getdata's onPreExecute; null until the first request starts.
     */
    private ProgressDialog mProgressDialog;

    @SuppressLint("ValidFragment")
    public FragmentBio(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_biography, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView tv_name_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_header.setVisibility(View.VISIBLE);
        tv_name_header.setText("Biography");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        init();
        listner();
        return rootView;
    }

    private void init() {
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        // Without a network the request is skipped and only a toast is shown, so the text view
        // keeps the text from its layout.
        if (CheckNetwork.isInternetAvailable(context)) {
            getdata();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void getdata() {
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
            protected String doInBackground(Void... params) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends the string "{}" as the body; any exception is logged and leaves
                    // response null.
                    response = WebInterface.getInstance().doPostRequest("https://backend.example/api/biography", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // parsed.
                mProgressDialog.dismiss();
                try {
                    // A null or malformed reply, or one without a data object or text string,
                    // throws here. The exception is swallowed and the text view stays unchanged.
                    JSONObject json = new JSONObject(s);
                    JSONObject jsonObject = json.getJSONObject("data");
                    String text = jsonObject.getString("text");
                    tv_more.setText(text);
                } catch (Exception e) {

                }
            }
        }.execute();
    }

    private void listner() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the fragment is destroyed before any request started, so the
        // dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
