/*
 * Shows the terms and conditions text from the backend in a fragment that reuses the host's header
 * bar. onCreateView inflates the layout, retitles the shared header and hides its logo. It then
 * calls init, which finds the text view, and initRestClient, which opens a loading dialog, sets
 * the response callback on RestClient and issues the GET. The callback fills the text view on
 * success and closes the dialog on every outcome.
 */
package torsavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;
import com.google.gson.Gson;

import torsavan.CustomView.CustomHeader;
import torsavan.Model.GsonProfilePojo;
import torsavan.utility.RestClient;
import torsavan.utility.Utils;

/**
 * The terms and conditions: GETs Pages/terms and shows its "data" text.
 */
@SuppressLint("ValidFragment")
public class FragmentTandC extends Fragment {
    private View rootView;
    private Context context;
    private ProgressDialog mProgressDialog;
    RestClient restClient;
    private TextView tv_t_and_c;
    private RelativeLayout rl_fragments_header;

    /**
     * The caller supplies the context and the host's header view; context must be an Activity,
     * since onNetworkError casts it.
     */
    @SuppressLint("ValidFragment")
    public FragmentTandC(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tandc, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView tv_name_fragment = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_fragment.setVisibility(View.VISIBLE);
        tv_name_fragment.setText("Terms and Conditions");
        ImageView iv_logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        iv_logo.setVisibility(View.GONE);
        init();
        return rootView;
    }

    private void init() {
        // Must run after rootView is inflated in onCreateView; the text view is found by the id
        // tv_profile.
        tv_t_and_c = (TextView) rootView.findViewById(R.id.tv_profile);
        initRestClient();
    }

    private void initRestClient() {
        // The dialog can be dismissed with back but not by touching outside it; each callback
        // below dismisses it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        restClient = RestClient.getInstance();
        // The callback is set through RestClient's static setter before doGetRequest, so it is in
        // place when the response to this request arrives.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String jSonResponse) {
                Gson gson = new Gson();
                // The body is parsed into GsonProfilePojo, and its data field is shown as the
                // whole terms text.
                GsonProfilePojo gsonProfilePojo = gson.fromJson(jSonResponse, GsonProfilePojo.class);
                Utils.getInstance().d(gsonProfilePojo.getData());
                tv_t_and_c.setText(gsonProfilePojo.getData());
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(String jSonResponse) {
                // A failed response only closes the dialog and leaves the text view as inflated.
                mProgressDialog.dismiss();
            }

            @Override
            public void onNetworkError(String message) {
                Utils.getInstance().toast((Activity) context, message);
                mProgressDialog.dismiss();
            }
        });
        restClient.doGetRequest(context, "https://backend.example/music/api/Pages/terms");
    }

}
