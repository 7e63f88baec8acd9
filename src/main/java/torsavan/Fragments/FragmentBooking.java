/*
 * Collects a booking request in a form and posts it to the backend as JSON. onCreateView gives the
 * shared header a "Bookings" title, then init looks up the fields and wires the date and time
 * fields to pickers. listner then wires the submit button and the four party type check boxes,
 * which keep partyType in step with the one checked box. On submit, VarifyData checks the fields
 * in a fixed order and either marks the first bad one or calls submitData. submitData posts on a
 * background thread behind a progress dialog and toasts the server's message.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import torsavan.CustomView.CustomHeader;
import torsavan.utility.Prefs;
import torsavan.utility.Utils;
import torsavan.utility.WebInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentBooking extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private View rootView;
    private Context context;
    /**
     * The four check boxes act as one choice group; their checked state is mirrored into
     * partyType.
     */
    private CheckBox cb_night_club, cb_lounge, cb_festival, cb_private_function;
    /**
     * Name, phone, email, date, time, address, city, state, zip and country inputs, all read as
     * plain strings on submit.
     */
    private EditText et_name, et_number, et_email, edt_date, edt_time,
            et_address, et_city, et_state, et_zipCode, et_country;
    private Button btnSubmit;
    private RelativeLayout rl_fragments_header;
    /**
     * Created anew on each submit in onPreExecute; onDestroy dismisses it if it is set.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Keeps the context and header for onCreateView. The context is also used for preferences, the
     * header font, the pickers and the progress dialog.
     */
    @SuppressLint("ValidFragment")
    public FragmentBooking(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_dj, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header);
        TextView tv_name_header = (TextView) rl_fragments_header.findViewById(R.id.name_fragment);
        tv_name_header.setVisibility(View.VISIBLE);
        // Loads the header typeface from the app's assets each time the view is created.
        tv_name_header.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font.ttf"));
        tv_name_header.setText("Bookings");
        ImageView logo = (ImageView) rl_fragments_header.findViewById(R.id.logo);
        // The logo is hidden here, so setting its image only has an effect if something shows the
        // logo again.
        logo.setVisibility(View.GONE);
        logo.setImageResource(R.drawable.logo_white);
        init();
        listner();
        return rootView;
    }

    private void init() {
        cb_night_club = (CheckBox) rootView.findViewById(R.id.cb_night_club);
        cb_lounge = (CheckBox) rootView.findViewById(R.id.cb_lounge);
        cb_festival = (CheckBox) rootView.findViewById(R.id.cb_festival);
        cb_private_function = (CheckBox) rootView.findViewById(R.id.cb_private_function);
        et_name = (EditText) rootView.findViewById(R.id.et_booking_details1);
        et_number = (EditText) rootView.findViewById(R.id.et_booking_details2);
        et_email = (EditText) rootView.findViewById(R.id.et_booking_details3);
        edt_date = (EditText) rootView.findViewById(R.id.edt_date);
        edt_time = (EditText) rootView.findViewById(R.id.edt_time);
        et_address = (EditText) rootView.findViewById(R.id.et_booking_details6);
        et_city = (EditText) rootView.findViewById(R.id.et_booking_details7);
        et_state = (EditText) rootView.findViewById(R.id.et_booking_details8);
        et_zipCode = (EditText) rootView.findViewById(R.id.et_booking_details9);
        et_country = (EditText) rootView.findViewById(R.id.et_booking_details10);

        // Both a click and gaining focus open the picker. This way the picker appears on the first
        // tap, and also when focus moves into the field without a tap.
        edt_time.setOnClickListener(this);
        edt_time.setOnFocusChangeListener(this);
        edt_date.setOnClickListener(this);
        edt_date.setOnFocusChangeListener(this);



        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);

    }

    private void listner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VarifyData();
            }
        });
        // The party type checkboxes behave as a single-choice group
        cb_private_function.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this box unchecks the other three. Each of their listeners then fires
                // with isChecked false, but clears partyType only when it still holds that box's
                // own label, so the value just set survives. Example: with Lounge checked, tapping
                // Private Function sets partyType to "Private Function"; the Lounge listener then
                // sees a label that isn't "Lounge" and leaves it alone.
                if (isChecked) {
                    partyType = "Private Function";
                    cb_festival.setChecked(false);
                    cb_lounge.setChecked(false);
                    cb_night_club.setChecked(false);
                } else if ("Private Function".equals(partyType)) {
                    partyType = null;
                }
            }
        });
        cb_festival.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partyType = "Festival";
                    cb_private_function.setChecked(false);
                    cb_lounge.setChecked(false);
                    cb_night_club.setChecked(false);
                } else if ("Festival".equals(partyType)) {
                    partyType = null;
                }
            }
        });
        cb_lounge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partyType = "Lounge";
                    cb_festival.setChecked(false);
                    cb_private_function.setChecked(false);
                    cb_night_club.setChecked(false);
                } else if ("Lounge".equals(partyType)) {
                    partyType = null;
                }
            }
        });

        cb_night_club.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the other three listeners. The label strings set here are sent
                // unchanged as party_type, so changing a label changes what the server receives.
                if (isChecked) {
                    partyType = "Night Club";
                    cb_festival.setChecked(false);
                    cb_lounge.setChecked(false);
                    cb_private_function.setChecked(false);
                } else if ("Night Club".equals(partyType)) {
                    partyType = null;
                }
            }
        });
    }

    /**
     * Holds the label of the checked party type box, or null when none is checked. Written and
     * compared by the check box listeners and read by VarifyData.
     */
    String partyType = null;

    private void VarifyData() {

        // The user id comes from saved preferences under "user_id" and defaults to an empty
        // string, which fails the first check below.
        String u_id = Prefs.getPrefInstance().getValue(context, "user_id", "");
        String full_name = et_name.getText().toString();
        String phone_no = et_number.getText().toString();
        String email = et_email.getText().toString();
        String date = edt_date.getText().toString();
        String time = edt_time.getText().toString();
        String address = et_address.getText().toString();
        String city = et_city.getText().toString();
        String state = et_state.getText().toString();
        String zipCode = et_zipCode.getText().toString();
        String country = et_country.getText().toString();
        String party_type = partyType;
        if (!u_id.isEmpty() && !full_name.isEmpty() && Utils.getInstance().isValidEmail(email)
                && !date.isEmpty() && !time.isEmpty() && !address.isEmpty() && !city.isEmpty() &&
                !state.isEmpty() && !zipCode.isEmpty() &&
                !country.isEmpty() && party_type != null && !party_type.isEmpty()) {
            Utils.getInstance().d(u_id + "\n" + full_name + "\n" + phone_no + "\n" + email + "\n" + date + "\n" + time + "\n" + address + "\n" + city + "\n" + state + "\n" + zipCode + "\n" + country + "\n" + party_type);
            submitData(u_id,full_name,phone_no,email,date, time,address,city,state,zipCode,country,party_type);
        } else if (full_name.isEmpty()) {
            et_name.setError("Please Enter Full Name");
            et_name.requestFocus();
        } else if (!Utils.getInstance().isValidEmail(email)) {
            et_email.setError("Please Enter valid Email");
            et_email.requestFocus();
        } else if (date.isEmpty()) {
            edt_date.setError("Please Enter valid Date");
            edt_date.requestFocus();
        } else if (time.isEmpty()) {
            edt_time.setError("Please Enter Time");
            edt_time.requestFocus();
        } else if (address.isEmpty()) {
            et_address.setError("Please Enter Address");
            et_address.requestFocus();
        } else if (city.isEmpty()) {
            et_city.setError("Please Enter City");
            et_city.requestFocus();
        } else if (state.isEmpty()) {
            et_state.setError("Please Enter State");
            et_state.requestFocus();
        } else if (zipCode.isEmpty()) {
            et_zipCode.setError("Please Enter Zip Code");
            et_zipCode.requestFocus();
        } else if (country.isEmpty()) {
            et_country.setError("Please Enter Country");
            et_country.requestFocus();
        } else if (party_type == null || party_type.isEmpty()) {
            Utils.getInstance().toast(getActivity(), "please select party type");
        }

    }

    /**
     * The final parameters carry the values read on the main thread at submit time into the
     * background task.
     */
    private void submitData(final String u_id, final String full_name, final String phone_no, final String email,
                            final String date, final String time, final String address, final String city, final String state,
                            final String zipCode, final String country, final String party_type) {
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
                // Builds the request body. The phone number is sent under "mob_no" and the zip
                // code under "zip", not under the local variable names.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", u_id);
                    jsonObject.put("name", full_name);
                    jsonObject.put("mob_no", phone_no);
                    jsonObject.put("email", email);
                    jsonObject.put("date", date);
                    jsonObject.put("time", time);
                    jsonObject.put("address", address);
                    jsonObject.put("city", city);
                    jsonObject.put("state", state);
                    jsonObject.put("zip", zipCode);
                    jsonObject.put("country", country);
                    jsonObject.put("party_type", party_type);
                    Utils.getInstance().d("mytag" + jsonObject.toString());
                    return WebInterface.getInstance().doPostRequest("https://backend.example/api/booking", jsonObject.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when building or sending the request throws; onPostExecute then
                // receives null.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed first, so the dialog closes whatever the reply contains.
                mProgressDialog.dismiss();

                try {
                    // A null reply makes this constructor throw; the catch below logs it and
                    // nothing is shown to the user.
                    JSONObject jsonObject = new JSONObject(s);
                    // Status "1" and status "0" both toast the server's msg text; any other status
                    // shows nothing. The form is not cleared after a send.
                    if (jsonObject.getString("status").equals("1")) {
                        Utils.getInstance().toast(getActivity(), jsonObject.getString("msg"));
                    }
                    if (jsonObject.getString("status").equals("0")) {
                        Utils.getInstance().toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_date:
                edt_date.setError(null);
                datePick(view.getId());
                break;
            case R.id.edt_time:
                edt_time.setError(null);
                // date_bool tells timePick whether a date has already been chosen. When the date
                // field is blank, no minimum time is applied.
                String date = edt_date.getText().toString().trim();
                boolean date_bool = true;
                if (date.equals(null) || date.equals("")) {
                    date_bool = false;
                }
                timePick(view.getId(), date_bool);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.edt_date:
                    edt_date.setError(null);
                    datePick(view.getId());
                    break;
                case R.id.edt_time:
                    edt_time.setError(null);
                    String date = edt_date.getText().toString().trim();
                    boolean date_bool = true;

                    if (date.equals(null) || date.equals("")) {
                        date_bool = false;
                    }
                    timePick(view.getId(), date_bool);
                    break;
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        edt_time.setText(hourString + ":" + minuteString);
    }

    private void timePick(int txt_id, boolean date_bool) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) context, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        // When today is selected, past times cannot be picked
        if (date_bool) {
            String date = edt_date.getText().toString().trim();
            // Formats today in the same yyyy/MM/dd pattern that onDateSet writes into edt_date, so
            // a plain string compare detects that today was picked. If one format changes without
            // the other, the match fails and no minimum time is set.
            String date_match = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
            if (date.equals(date_match)) {
                // For today, the earliest time that can be picked is one minute after now; for
                // example, at 14:30 the minimum is 14:31.
                tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) + 1, now.get(Calendar.SECOND));
            }
        }
        // The picker is shown through the activity's platform fragment manager, not the support
        // manager that holds this fragment.
        tpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        tpd.dismissOnPause(true);
        // Replaces the listener passed in from context, so this fragment receives the chosen time
        // in onTimeSet.
        tpd.setOnTimeSetListener(this);
    }

    private void datePick(int txt_id) {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at today's date; the listener is replaced with this fragment below, as
        // in timePick.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar calender1 = Calendar.getInstance();
        // Makes today the earliest selectable date, so past dates cannot be picked.
        datePickerDialog.setMinDate(calender1);
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Clears the time whenever a date is chosen, because a time picked for another day may be
        // earlier than the minimum timePick enforces for today.
        edt_time.setText(null);
        // The picker's months are zero-based, so one is added. For example, monthOfYear 0 and
        // dayOfMonth 5 become "01" and "05".
        int monthOfYear_plus1 = monthOfYear + 1;
        String dayString = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        String monthString = monthOfYear_plus1 < 10 ? "0" + monthOfYear_plus1 : "" + monthOfYear_plus1;
        // Builds the yyyy/MM/dd string that timePick compares against today.
        String d_string = "" + year + "/" + monthString + "/" + dayString;
        edt_date.setText(d_string);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no submit has started yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
