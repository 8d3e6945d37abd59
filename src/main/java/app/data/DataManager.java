package app.data;

import android.content.Context;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;
import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL that the
 * backend_url setting names.
 */
@Singleton
public class DataManager {

    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();

        @POST("analytics/youtube")
        Completable sendVideoAnalytics(@Body RequestBody event);
    }

    private final Api api;

    @Inject
    public DataManager(Context context) {
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.backend_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Single<CreditInfo> getCreditInfo() {
        return api.getCreditInfo();
    }

    // youtube analytics
    public Completable sendVideoAnalytics(JSONObject event) {
        return api.sendVideoAnalytics(RequestBody.create(event.toString(), MediaType.get("application/json")));
    }
}
