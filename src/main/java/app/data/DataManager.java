package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import java.util.HashMap;
import java.util.Map;

import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse;
import co.valmera.app.data.model.login_signup_otp.OrgSettingsResponse;
import io.reactivex.Completable;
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

        // otp login
        @GET("org/settings")
        Single<OrgSettingsResponse> getOrgSettings();

        @POST("otp/generate")
        Single<GenerateOtpResponse> generateOtp(@Body Map<String, Object> request);

        @POST("otp/verify")
        Completable verifyOtp(@Body Map<String, Object> request);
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

    // otp login
    private OrgSettingsResponse orgSettingsResponse;
    private String otpMobile = "";
    private String otpEmail = "";

    /** The organization's settings, kept for the screens that read them. */
    public Single<OrgSettingsResponse> fetchOrgSettings() {
        return api.getOrgSettings().doOnSuccess(response -> orgSettingsResponse = response);
    }

    /** Asks the backend to send a code to the mobile number (otpMode 0) or e-mail (1). */
    public Single<GenerateOtpResponse> generateOtp(String credential, int orgId, int otpMode, boolean viaCall,
                                                   String eventType, int resendCount, String countryCode) {
        Map<String, Object> request = new HashMap<>();
        request.put("credential", credential);
        request.put("orgId", orgId);
        request.put("otpMode", otpMode);
        request.put("viaCall", viaCall);
        request.put("eventType", eventType);
        request.put("resendCount", resendCount);
        request.put("countryCode", countryCode);
        return api.generateOtp(request);
    }

    /** Completes when the backend accepts the code for the session. */
    public Completable verifyOtp(String credential, String otp, int otpMode, long sessionId) {
        Map<String, Object> request = new HashMap<>();
        request.put("credential", credential);
        request.put("otp", otp);
        request.put("otpMode", otpMode);
        request.put("sessionId", sessionId);
        return api.verifyOtp(request);
    }

    public OrgSettingsResponse getOrgSettingsResponse() {
        return orgSettingsResponse;
    }

    public String getOtpMobile() {
        return otpMobile;
    }

    public void setOtpMobile(String otpMobile) {
        this.otpMobile = otpMobile;
    }

    public String getOtpEmail() {
        return otpEmail;
    }

    public void setOtpEmail(String otpEmail) {
        this.otpEmail = otpEmail;
    }
}
