/*
 * Shows the splash layout, registers this device with the server in the background, and after four
 * seconds opens HomeActivity. During onCreate it asks SingletonCueClass to fill its cue list,
 * fetches the Firebase messaging token, and subscribes to a topic. It then stores the Android ID
 * and the token in Prefs and posts them through RestClient. registerUser reads the ID back from
 * Prefs, so it must run after the ID has been stored.
 */
package torsavan.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.torsavan.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import torsavan.utility.Prefs;
import torsavan.utility.RestClient;
import torsavan.utility.SingletonCueClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The delayed runnable runs on the main thread after 4000 ms whether or not the
        // registration request below has answered by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                // finish removes the splash from the back stack, so Back from HomeActivity does
                // not return here.
                finish();
            }
        }, 4000);

 /*
 * Create PojoCueArrayList in the singleton
 * class so it can be read anywhere later
 * */
        SingletonCueClass.getInstance().setPojoCueArrayList();


        // getToken can return null if no token has been issued yet; that null is then stored under
        // "gcm" and used again when the payload is built.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("dj_topic");

        Log.d("mytag", "Refreshed token: " + refreshedToken);

        /*
        * Get android Unique ID
        * */
        android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

          /*
       * Store this ID in preference
       * */
        Prefs.getPrefInstance().setValue(SplashActivity.this, "user_id", android_id);
        Prefs.getPrefInstance().setValue(SplashActivity.this, "gcm", refreshedToken);
        Log.d("GCMID", "GCM" + refreshedToken);

        registerUser();

    }


   /*
   * Register User with Android Unique ID
   * */

    private void registerUser() {
        RestClient restClient = RestClient.getInstance();
        // The callbacks are set on RestClient before doPostRequest is called, so they are in place
        // when this request reports back.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String response) {

            }

            @Override
            public void onNetworkError(String msg) {

            }
        });

//****** payload: "u_id" is the android unique key, "gcm_id" the reg id and "device" the platform

        JSONObject jsonObject = new JSONObject();
        try {
            // u_id is read back from Prefs, where onCreate stored the Android ID just before
            // calling this method; the "" default applies only if nothing was stored.
            jsonObject.put("u_id", Prefs.getPrefInstance().getValue(SplashActivity.this, "user_id", ""));
            // If the token is null, JSONObject.put removes the key, so the payload then carries
            // only u_id and device.
            jsonObject.put("gcm_id", FirebaseInstanceId.getInstance().getToken());
            jsonObject.put("device", "android");
            Log.d("mytag", "DeviceID" + android_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        restClient.doPostRequest(SplashActivity.this, "https://api-host.example/app/api/add_user", jsonObject.toString());

    }
}
