package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import com.google.gson.JsonObject;
import io.reactivex.Single;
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

        // coupons: GraphQL-style {query, variables}
        @POST("graphql")
        Single<CouponBaseModel> couponQuery(@Body JsonObject query);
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

    // coupons
    private String accessToken;
    private String currencySymbol = "\u20B9";

    /** The signed-in user's token, which the GraphQL-style calls send; null before signing in. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Single<CouponBaseModel> fetchCoupon(JsonObject query) {
        return api.couponQuery(query);
    }

    public Single<CouponBaseModel> validateCouponAmount(JsonObject query) {
        return api.couponQuery(query);
    }

    public Single<CouponBaseModel> fetchCoupons(JsonObject query) {
        return api.couponQuery(query);
    }

    public Single<CouponBaseModel> fetchCouponCourses(JsonObject query) {
        return api.couponQuery(query);
    }

    public Single<CouponBaseModel> saveCoupon(JsonObject query) {
        return api.couponQuery(query);
    }
}
