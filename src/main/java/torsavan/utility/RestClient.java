/*
 * Runs GET and POST calls off the main thread and reports each outcome to one static listener. A
 * request first checks connectivity, then fetches the body through WebInterface inside an
 * AsyncTask, and onPostExecute parses it as JSON and routes it to onSuccess, onFail or
 * onNetworkError. The listener is read only when a result arrives. Callers must therefore set it
 * before starting a request, and whichever listener is set at that moment receives the callback.
 */
package torsavan.utility;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClient
{
    private static RestClient instance;

    public static RestClient getInstance()
    {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;

    }

    /**
     * Logs the request body, then posts it in the background; when offline nothing is sent, and
     * only onNetworkError fires, provided a listener is set.
     */
    public void doPostRequest(Context context, final String url, final String json)
    {


        Utils.getInstance().d("Json" + json);
        if (Utils.getInstance().isConnectivity(context)) {
            // to perform this method in background

            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(Void... voids) {
                    String response = null;
                    try {

                        // An IOException leaves response null, which onPostExecute reports as
                        // "Response Null".
                        response = WebInterface.getInstance().doPostRequest(url, json);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return response;
                }


                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    // Runs on the main thread; with no listener set, the result is dropped.
                    if (restClientInterface != null) {
                        if (response != null) {

                            Utils.getInstance().d("Response" + response);

                            try {
                                JSONObject jsonres = new JSONObject(response);
                                // Only a "status" of exactly "1" counts as success, and the
                                // listener then gets the whole raw body, e.g.
                                // {"status":"1","data":[]}; {"status":"0","msg":"Bad key"} calls
                                // onFail("Bad key") instead.
                                if (jsonres.getString("status").equals("1")) {
                                    restClientInterface.onSuccess(response);
                                } else {
                                    restClientInterface.onFail(jsonres.getString("msg"));
                                }
                            } catch (JSONException ex) {
                                // A body that is not JSON, or lacks "status" or "msg", counts as a
                                // failure.
                                ex.printStackTrace();
                                restClientInterface.onFail(ex.getMessage());
                            }
                        } else {
                            restClientInterface.onFail("Response Null");
                        }
                    }
                }
            }.execute();


        } else if (restClientInterface != null) {


            restClientInterface.onNetworkError("No Internet Connection");
        }
    }

    /**
     * Callback contract for both request methods: onSuccess gets the unparsed body; onFail gets a
     * server message, parse error text or "Response Null"; onNetworkError gets the offline notice.
     */
    public interface getRestClientInterface {
        void onSuccess(String response);

        void onFail(String message);

        void onNetworkError(String error);
    }

    /**
     * Shared by every request from every caller, so setting it also redirects callbacks for
     * requests already in flight.
     */
    public static getRestClientInterface restClientInterface;

    public static void setRestClientInterface(getRestClientInterface restClientInterface) {
        RestClient.restClientInterface = restClientInterface;
    }

    /**
     * Same flow as doPostRequest, but fetches the URL with a GET and logs nothing before sending.
     */
    public void doGetRequest(Context context, final String url) {

        if (Utils.getInstance().isConnectivity(context)) {
            // to perform this method in background

            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(Void... voids) {
                    String response = null;
                    try {

                        response = WebInterface.getInstance().doGet(url);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    if (restClientInterface != null) {
                        if (response != null) {

                            Utils.getInstance().d("Response" + response);

                            try {
                                JSONObject jsonres = new JSONObject(response);
                                if (jsonres.getString("status").equals("1")) {
                                    restClientInterface.onSuccess(response);
                                } else {
                                    restClientInterface.onFail(jsonres.getString("msg"));
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                restClientInterface.onFail(ex.getMessage());
                            }
                        } else {
                            restClientInterface.onFail("Response Null");
                        }
                    }
                }
            }.execute();

        } else if (restClientInterface != null) {
            restClientInterface.onNetworkError("No Internet Connection");
        }
    }
}
