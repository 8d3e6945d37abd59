package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.shared.core.data.network.env.EnvironmentHolder;
import co.valmera.app.data.model.credit.CreditInfo;
import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL of the environment
 * that EnvironmentHolder holds (at first the backend_url setting; the build-info screen changes it).
 */
@Singleton
public class DataManager {

    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();
    }

    private final Api api;

    @Inject
    public DataManager(Context context, EnvironmentHolder environment) {
        HttpUrl start = HttpUrl.get(environment.getBaseUrl());
        // Each call goes to the base URL saved at the time of the call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String path = request.url().toString().substring(start.toString().length());
            return chain.proceed(request.newBuilder()
                    .url(HttpUrl.get(environment.getBaseUrl()).resolve(path)).build());
        }).build();
        api = new Retrofit.Builder()
                .baseUrl(start)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Single<CreditInfo> getCreditInfo() {
        return api.getCreditInfo();
    }
}
