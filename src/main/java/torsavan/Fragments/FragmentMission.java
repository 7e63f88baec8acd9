/*
 * Loads a profile text from a fixed REST endpoint and shows it in a single text view. onCreateView
 * inflates the layout and sets up the shared header: outer style when constructed with outer true,
 * inner style otherwise. It then calls init, which finds the text view, and then initRestClient.
 * initRestClient shows a blocking progress dialog, registers success, failure and network-error
 * callbacks on RestClient, and only then starts the GET request. Every callback dismisses the
 * dialog, and only a successful JSON reply changes the screen.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentMission extends Fragment {

    private View rootView;
    private TextView tv_profile;
    private Context context;
    private ProgressDialog mProgressDialog;
    RestClient restClient;
    /**
     * Defaults to false, so the drawer/toolbar constructor, which never sets it, takes the
     * inner-header branch in onCreateView.
     */
    private Boolean isOuter=false;
    private boolean delay;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    RelativeLayout rl_fragments_header;
    @SuppressLint("ValidFragment")
    public FragmentMission(Context context, DrawerLayout drawerLayout, Toolbar toolbar, boolean delay) {
        this.delay = delay;
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
    }
    public FragmentMission(Context context, RelativeLayout rl_fragments_header, boolean outer) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        isOuter = outer;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dj_profile, container, false);
        if (isOuter){
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        }
        else
        {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        // Must run after the inflate above, because init looks up views inside rootView.
        init();
        return rootView;
    }

    private void init() {
        tv_profile = (TextView) rootView.findViewById(R.id.tv_profile);
        initRestClient();
    }


    private void initRestClient() {
        // Built on the context passed to the constructor rather than getActivity().
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        // Back can dismiss the dialog but an outside tap cannot; the request still runs and a
        // later callback calls dismiss again.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // The callbacks are handed over through a static setter before the request is sent, so the
        // reply to the request below is delivered to this fragment.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String sucess) {
                mProgressDialog.dismiss();
                // If the reply is not JSON or has no "data" string, the exception is only printed
                // and the text view keeps its layout text.
                try {
                    JSONObject jsonObject = new JSONObject(sucess);
                    tv_profile.setText(jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String fail) {
                mProgressDialog.dismiss();

            }

            @Override
            public void onNetworkError(String fail) {
                // The constructor's context must be an Activity here, or this cast throws.
                Utils.getInstance().toast((Activity) context, fail);
                mProgressDialog.dismiss();
            }
        });

        // The result arrives later on one of the three callbacks registered above.
        restClient.doGetRequest(context, "https://app-api.example/app/api/Pages/profile");

    }

}
