package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.payments.transactions.FeeSettings;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.data.model.payments.transactions.FeeTransactions;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL that the
 * backend_url setting names.
 */
@Singleton
public class DataManager {

    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();

        // fees
        @GET("fees/settings")
        Single<FeeSettings> getFeeSettings();

        @GET("fees/transactions")
        Single<FeeTransactions> getFeeTransactions(@Query("state") String state, @Query("search") String search, @Query("batch") String batch);

        @GET("fees/instalments")
        Single<FeeTransactions> getInstalments(@Query("studentId") int studentId);

        @POST("fees/payments")
        Single<FeeTransaction> recordPayment(@Body JsonObject request);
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

    // fees
    /** The tutor's current tax rate, -1 until the fee settings have been loaded. */
    private double taxRate = -1;
    private int smsEnabledByDefault;

    /** Loads the fee settings and keeps them for getTaxRate() and isSmsEnabledByDefault(). */
    public Single<FeeSettings> getFeeSettings() {
        return api.getFeeSettings().doOnSuccess(settings -> {
            taxRate = settings.getTaxRate();
            smsEnabledByDefault = settings.getSmsEnabledByDefault();
        });
    }

    public double getTaxRate() {
        return taxRate;
    }

    public int isSmsEnabledByDefault() {
        return smsEnabledByDefault;
    }

    /** state: paid, unpaid or upcoming; search and batch narrow the list when not null. */
    public Single<FeeTransactions> getFeeTransactions(String state, String search, String batch) {
        return api.getFeeTransactions(state, search, batch);
    }

    public Single<FeeTransactions> getInstalments(int studentId) {
        return api.getInstalments(studentId);
    }

    public Single<FeeTransaction> recordPayment(JsonObject request) {
        return api.recordPayment(request);
    }
}
