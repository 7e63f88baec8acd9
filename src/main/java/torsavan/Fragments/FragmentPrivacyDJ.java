/*
 * Loads a page text from the backend through RestClient and shows it in one text view of the terms
 * layout, with a progress dialog while the request runs. onCreateView inflates the layout, passes
 * the shared header to CustomHeader.setInnerFragment and then calls init, which finds the text
 * view before starting the request. The response handler is registered through a static setter on
 * RestClient before doGetRequest is issued, so this request's outcome reaches the callbacks
 * defined here.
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
import com.google.gson.Gson;

import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonProfilePojo;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

@SuppressLint("ValidFragment")
public class FragmentPrivacyDJ extends Fragment {
    private View rootView;
    private Context context;
    private ProgressDialog mProgressDialog;
    RestClient restClient;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView tv_t_and_c;
    private RelativeLayout rl_fragments_header;
    @SuppressLint("ValidFragment")
    public FragmentPrivacyDJ(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tandc, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        init();
        return rootView;
    }

    private void init() {
        // In fragment_tandc, the view with id tv_profile is the one that receives the page text.
        tv_t_and_c = (TextView) rootView.findViewById(R.id.tv_profile);
        initRestClient();
    }

    private void initRestClient() {
        // Pressing Back can cancel the dialog (setCancelable true), but touching outside it cannot
        // (setCanceledOnTouchOutside false).
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // Registered before doGetRequest so that success, failure and network error are all routed
        // to these handlers, each of which dismisses the dialog.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String jSonResponse) {
                Gson gson = new Gson();
                // The JSON body is parsed into GsonProfilePojo, and its getData() string is logged
                // and then shown; the dialog is dismissed only after the text is set.
                GsonProfilePojo gsonProfilePojo = gson.fromJson(jSonResponse, GsonProfilePojo.class);
                Utils.getInstance().d(gsonProfilePojo.getData());
                tv_t_and_c.setText(gsonProfilePojo.getData());
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String jSonResponse) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String message) {
                // The cast requires the context passed to the constructor to be an Activity.
                Utils.getInstance().toast((Activity) context, message);
                mProgressDialog.dismiss();
            }
        });
        restClient.doGetRequest(context, "https://backend.example/music/api/Pages/privacy");
    }

    private void listner() {
    }

}
