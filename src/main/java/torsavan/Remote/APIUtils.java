/*
 * Builds one Retrofit instance on first use and hands out APIService proxies from it. Gson
 * converts the reply bodies, and a custom executor posts every callback to the main thread.
 */
package torsavan.Remote;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit service of the app's API. Callbacks run on the main thread.
 */
public class APIUtils {

    public static final String BASE_URL = "https://api-host.example/app/api/";

    /**
     * Built on the first getAPIService call and shared by every later call, so the base URL,
     * converter and executor are fixed once it exists.
     */
    private static Retrofit retrofit = null;

    public static APIService getAPIService() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            // Posting each callback to the main looper lets Retrofit callbacks
                            // touch views directly.
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build();
        }
        // create runs on every call, so each caller gets a new proxy over the same shared
        // Retrofit.
        return retrofit.create(APIService.class);
    }
}
