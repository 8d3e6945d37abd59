package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.student.ContactErrorModel;
import co.valmera.app.data.model.user.User;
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

        @POST("batches/students")
        Single<List<ContactErrorModel>> updateStudents(@Body JsonObject request);
    }

    private final Api api;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    @Inject
    public DataManager(Context context) {
        preferences = context.getSharedPreferences("valmera", Context.MODE_PRIVATE);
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

    // signed-in user and org
    public User getCurrentUser() {
        return gson.fromJson(preferences.getString("current_user", null), User.class);
    }

    public void setCurrentUser(User user) {
        preferences.edit().putString("current_user", gson.toJson(user)).apply();
    }

    public String getHelpAndSupportDeeplink() {
        return preferences.getString("help_and_support_deeplink", null);
    }

    public void setHelpAndSupportDeeplink(String deeplink) {
        preferences.edit().putString("help_and_support_deeplink", deeplink).apply();
    }

    // batch students
    /** Adds the contacts to the batch; answers with those the backend rejected. */
    public Single<List<ContactErrorModel>> updateStudents(String batchCode, List<ContactErrorModel> contacts) {
        JsonObject request = new JsonObject();
        request.addProperty("batchCode", batchCode);
        request.add("students", gson.toJsonTree(contacts));
        return api.updateStudents(request);
    }
}
