/*
 * Collects a name, an e-mail and a phone number, checks them in a fixed order, and posts them with
 * the stored user id to the VIP sign-up endpoint. onCreateView prepares the shared header, then
 * calls init, which binds the fields, and then listner, which attaches the submit handler and so
 * depends on init having run. VarifyData stops at the first failing check, marks that field and
 * focuses it. Only when every check passes and a network is present does submitData start an
 * AsyncTask: it shows a progress dialog, posts JSON on a background thread, and toasts the
 * server's msg on the main thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavan.R;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.CheckNetwork;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The VIP list sign-up: a name, e-mail and phone form sent with the user's id; the server's msg is
 * toasted.
 */
@SuppressLint("ValidFragment")
public class FragmentSignUp extends Fragment {
    private View rootView;
    private Context context;
    private EditText et_name, et_email, et_number;
    private Button btnSubmit;
    private RelativeLayout rl_fragments_header;
    /**
     * Created anew in each onPreExecute and dismissed in onPostExecute; Back can cancel it, but
     * touches outside cannot.
     */
    private ProgressDialog mProgressDialog;
    private boolean isOuter = false;

    @SuppressLint("ValidFragment")
    public FragmentSignUp(Context context, RelativeLayout rl_fragments_header, boolean isOuter) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.isOuter = isOuter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        if (isOuter) {
            CustomHeader.setOuterFragment(getActivity(), rl_fragments_header);
        } else {
            CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        }
        TextView tv_name_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_header.setVisibility(View.VISIBLE);
        tv_name_header.setText("Vip List");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        init();
        // Must run after init, since the listener goes on the button that init looks up.
        listner();
        return rootView;
    }

    private void init() {
        et_name = (EditText) rootView.findViewById(R.id.et_sign_up_name);
        et_email = (EditText) rootView.findViewById(R.id.et_sign_up_email);
        et_number = (EditText) rootView.findViewById(R.id.et_sign_up_number);
        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
    }

    private void listner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VarifyData();
            }
        });
    }

    private void VarifyData() {
        // The id is not checked; if the preference is absent, the default given here is what gets
        // sent.
        String u_id = Prefs.getPrefInstance().getValue(context, "user_id", "");
        String full_name = et_name.getText().toString();
        String email = et_email.getText().toString();
        String phone_no = et_number.getText().toString();
        // Checks run in order: name, then e-mail, then phone, then network. For example, an empty
        // name together with a bad e-mail marks only the name field.
        if (full_name.isEmpty()) {
            et_name.setError("Please Enter Full Name");
            et_name.requestFocus();
        } else if (!Utils.getInstance().isValidEmail(email)) {
            et_email.setError("Please Enter valid Email");
            et_email.requestFocus();
        } else if (phone_no.isEmpty()) {
            et_number.setError("Please Enter Phone Number");
            et_number.requestFocus();
        } else if (CheckNetwork.isInternetAvailable(context)) {
            // Reached only when all three fields have passed.
            submitData(u_id, full_name, email, phone_no);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitData(final String u_id, final String full_name, final String email, final String phone_no) {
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
                // These four keys form the request body the endpoint receives.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", u_id);
                    jsonObject.put("name", full_name);
                    jsonObject.put("email", email);
                    jsonObject.put("mob_no", phone_no);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    // doPostRequest blocks until the response arrives, which is why it runs in
                    // doInBackground and not on the main thread.
                    return WebInterface.getInstance().doPostRequest("https://api-host.example/app/api/vip_signup", jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception thrown above leaves null as the value passed to onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                try {
                    // A null or non-JSON response makes this constructor throw; the catch below
                    // then ends the handler with no message shown, after the dialog has already
                    // been dismissed.
                    JSONObject jsonObject = new JSONObject(s);
                    // Both "1" (signed up) and "0" (refused) carry a msg for the user.
                    Utils.getInstance().toast(getActivity(), jsonObject.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
