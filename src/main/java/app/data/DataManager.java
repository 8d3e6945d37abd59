package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.chat.ConversationsModel;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;
import co.valmera.app.data.model.tutordashboard.TutorProfile;
import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL that the
 * backend_url setting names.
 */
@Singleton
public class DataManager {

    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();

        // tutor home
        @GET("tutor/profile")
        Single<TutorProfile> getTutorProfile();

        @GET("tutor/dashboard")
        Single<TutorDashboardModel> getTutorDashboard();

        @GET("tutor/conversations")
        Single<ConversationsModel> getConversations();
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

    // tutor home
    private volatile TutorProfile tutorProfile;

    /** Loads the signed-in tutor's profile and keeps it as the current user. */
    public Single<TutorProfile> fetchTutorProfile() {
        return api.getTutorProfile().doOnSuccess(profile -> tutorProfile = profile);
    }

    /** The signed-in tutor, once fetchTutorProfile has loaded them; else null. */
    public TutorProfile getTutorProfile() {
        return tutorProfile;
    }

    public Single<TutorDashboardModel> getTutorDashboard() {
        return api.getTutorDashboard();
    }

    public Single<ConversationsModel> getConversations() {
        return api.getConversations();
    }
}
