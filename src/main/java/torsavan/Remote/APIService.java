package torsavan.Remote;

import retrofit2.Call;
import retrofit2.http.GET;

import torsavan.Model.Get_Viewpager_Response;

/**
 * The app's Retrofit calls, relative to APIUtils.BASE_URL.
 */
public interface APIService {

    @GET("slider")
    Call<Get_Viewpager_Response> getViewpager_response();
}
