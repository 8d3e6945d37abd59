/*
 * Wraps the app's backend calls and a few values kept from their answers. A Retrofit service built
 * in the constructor declares the endpoints. Each call method shapes its arguments into a query or
 * JSON body and returns the Rx Single or Completable unsubscribed, so nothing is sent until the
 * caller subscribes. Some calls keep parts of the answer in fields (tutor profile, token, org
 * details, fee and org settings), which getters read later, giving null, -1 or the initial value
 * until then. The signed-in user and the live-class switches live in SharedPreferences.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.shared.core.data.network.env.EnvironmentHolder;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.batch.BatchSettings;
import co.valmera.app.data.model.student.ContactErrorModel;
import co.valmera.app.data.model.user.User;
import io.reactivex.Completable;
import co.valmera.app.R;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.freeresources.ResourceItem;
import co.valmera.app.data.model.freeresources.StudyMaterial;
import co.valmera.app.data.model.chat.ConversationsModel;
import co.valmera.app.data.model.tutordashboard.RechargeModel;
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;
import co.valmera.app.data.model.tutordashboard.TutorProfile;
import java.util.HashMap;
import java.util.Map;

import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse;
import co.valmera.app.data.model.login_signup_otp.OrgSettingsResponse;
import co.valmera.app.data.model.payments.transactions.FeeSettings;
import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.data.model.payments.transactions.FeeTransactions;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.bundlerecommendation.DataCart;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData;
import co.valmera.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel;
import com.google.gson.reflect.TypeToken;
import co.valmera.app.data.model.antmedia.SubmitPollData;
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.common.deeplink.ParamList;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.hms.responseModel.StreamUrlResponse;
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3;
import co.valmera.app.data.model.liveClasses.EndLiveClassRequestModel;
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.valmera.app.ui.common.liveclass.models.EntityRequest;
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData;
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData;
import co.valmera.app.data.model.liveClasses.Course;
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel;
import co.valmera.app.data.model.liveClasses.LiveSessionResponse;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.PUT;

import java.util.ArrayList;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL of the environment
 * that EnvironmentHolder holds (at first the backend_url setting; the build-info screen changes it).
 */
@Singleton
public class DataManager {

    /**
     * Retrofit turns each method into a request against the base URL. A Single parses the answer
     * body with Gson into the declared type; a Completable only waits for a successful status and
     * drops the body.
     */
    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();

        @POST("analytics/youtube")
        Completable sendVideoAnalytics(@Body RequestBody event);

        // batch settings
        @GET("batches/settings")
        Single<BatchSettings> getBatchSettings(@Query("batchId") String batchId);

        @POST("batches/permission")
        Single<BatchSettings> updateBatchPermission(@Body JsonObject body);

        @POST("batches/duplicate")
        Single<BatchSettings> duplicateBatch(@Body JsonObject body);

        @POST("batches/delete")
        Completable deleteBatch(@Body JsonObject body);

        @POST("batches/archive")
        Single<BatchSettings> archiveBatch(@Body JsonObject body);

        @POST("batches/coOwner")
        Single<BatchSettings> addCoOwner(@Body JsonObject body);

        @POST("batches/update")
        Single<BatchSettings> updateBatch(@Body JsonObject body);

        @POST("batches/students")
        Single<List<ContactErrorModel>> updateStudents(@Body JsonObject request);

        // freeresources
        @GET("freeResources/tags")
        Single<List<NameId>> getFreeResourceTags();

        @GET("freeResources/studyMaterial")
        Single<StudyMaterial> getStudyMaterial(@Query("tags") String tags);

        @GET("freeResources/videos")
        Single<List<ResourceItem>> getVideos(@Query("batchCode") String batchCode, @Query("folderId") Integer folderId,
                                             @Query("freeResource") boolean freeResource,
                                             @Query("parentFolderId") int parentFolderId, @Query("tags") String tags);

        @GET("freeResources/resourceStatus")
        Single<ResourceStatusResponseModel> getResourceStatus(@Query("videoId") String videoId, @Query("orgId") int orgId);

        /**
         * POST creates and PUT updates at the same path; NewFolderViewModel chooses between them
         * and puts id only into edits.
         */
        @POST("freeResources/folders")
        Single<ResourceItem> createFolder(@Body Map<String, Object> folder);

        @PUT("freeResources/folders")
        Single<ResourceItem> updateFolder(@Body Map<String, Object> folder);

        // tutor home
        @GET("tutor/profile")
        Single<TutorProfile> getTutorProfile();

        @GET("tutor/dashboard")
        Single<TutorDashboardModel> getTutorDashboard();

        @GET("tutor/conversations")
        Single<ConversationsModel> getConversations();

        @GET("tutor/recharge")
        Single<RechargeModel> getRecharge(@Query("live") boolean live);

        @POST("tutor/recharge")
        Single<RechargeModel> redeemCoins(@Body JsonObject body);

        // otp login
        @GET("org/settings")
        Single<OrgSettingsResponse> getOrgSettings();

        @POST("otp/generate")
        Single<GenerateOtpResponse> generateOtp(@Body Map<String, Object> request);

        @POST("otp/verify")
        Completable verifyOtp(@Body Map<String, Object> request);

        // fees
        @GET("fees/settings")
        Single<FeeSettings> getFeeSettings();

        @GET("fees/transactions")
        Single<FeeTransactions> getFeeTransactions(@Query("state") String state, @Query("search") String search, @Query("batch") String batch);

        @GET("fees/instalments")
        Single<FeeTransactions> getInstalments(@Query("studentId") int studentId);

        @POST("fees/payments")
        Single<FeeTransaction> recordPayment(@Body JsonObject request);

        // coupons: GraphQL-style {query, variables}
        @POST("graphql")
        Single<CouponBaseModel> couponQuery(@Body JsonObject query);
        // student home
        @GET("student/profile")
        Single<JsonObject> getStudentProfile();

        @GET("student/tabs")
        Single<BottomTabsResponse> getBottomTabs();

        @GET("student/batches")
        Single<List<NameId>> getStudentBatches();

        @GET("student/batches/lookup")
        Single<JsonObject> lookupBatch(@Query("code") String code);

        @POST("student/batches/join")
        Single<JsonObject> joinBatch(@Body JsonObject body);

        @GET("student/batches/details")
        Single<JsonObject> getStudentBatch(@Query("code") String code);

        @GET("student/stickyCard")
        Single<DynamicCardCommonResponseModel> getStickyCard();

        @POST("student/stickyCard/dismiss")
        Single<BaseResponseModel> dismissStickyCard();

        @POST("student/coupons/apply")
        Single<CourseCouponApplyModel> applyCoupon(@Body JsonObject body);

        @POST("student/coupons/release")
        Single<BaseResponseModel> releaseCoupon(@Body JsonObject body);

        @GET("student/gateways")
        Single<GatewaysPayloadData> getPaymentGateways(@Query("reference") String reference);

        @POST("student/orders")
        Single<DataCart> createOrder(@Body Map<String, Object> order);

        @GET("student/feedback")
        Single<JsonObject> getFeedbackStatus();

        @POST("student/feedback")
        Completable sendFeedback(@Body JsonObject body);

        @GET("student/categories")
        Single<JsonObject> getCategories();

        @POST("student/categories")
        Completable saveCategory(@Body JsonObject body);


        // live session
        @POST("live/hms/join")
        Single<JoinHMSSessionResponseModel> joinHmsSession(@Body JsonObject request);

        @POST("live/hms/join/v3")
        Single<JoinHmsSessionResponseV3> joinHmsSessionV3(@Body JsonObject request);

        @POST("live/start")
        Completable startLiveSession(@Body JsonObject request);

        @POST("live/start/entity")
        Completable startEntitySession(@Body JsonObject request);

        @POST("live/end")
        Single<EndLiveClassResponseModel> endLiveClass(@Body JsonObject request);

        @POST("live/stream-url")
        Single<StreamUrlResponse> fetchStreamUrl(@Body JsonObject request);

        @GET("live/existing")
        Single<GetExistingSessionResponseModel> fetchExistingSession(@Query("entityType") String entityType,
                                                                     @Query("sessionId") int sessionId);

        @POST("live/polls/submit")
        Completable submitPoll(@Body JsonObject request);

        @POST("live/handraise")
        Completable sendHandRaise(@Body JsonObject request);

        @POST("live/events")
        Completable logLiveEvent(@Body JsonObject request);

        // live classes
        @GET("liveClasses/data")
        Single<LiveDataResponseModel> getLiveClassData(@Query("entityId") int entityId, @Query("type") int type);

        /**
         * This method and createAgoraLiveSession post to the same path. They differ only in the
         * model that the answer is parsed into.
         */
        @POST("liveClasses/create")
        Single<CreateData> createLiveSession(@Body JsonObject request);

        @POST("liveClasses/create")
        Single<CreateLiveSessionResponseModel> createAgoraLiveSession(@Body JsonObject request);

        @POST("liveClasses/schedule")
        Single<CreateLiveSessionResponseModel> scheduleLiveSession(@Body JsonObject request);

        @GET("liveClasses/session")
        Single<LiveSessionResponse> getLiveSession(@Query("sessionId") int sessionId);

        @GET("liveClasses/existing")
        Single<ExistingData> getExistingLiveClass(@Query("sessionId") int sessionId);

        @POST("liveClasses/cancel")
        Completable cancelLiveSession(@Body JsonObject request);

        @GET("liveClasses/courses")
        Single<List<Course>> getLiveCourses(@Query("entityId") int entityId);
    }

    private final Api api;
    private final SharedPreferences preferences;
    /**
     * Used for the bodies built here and for the stored user. Retrofit's converter has its own
     * Gson instance.
     */
    private final Gson gson = new Gson();

    @Inject
    public DataManager(Context context, EnvironmentHolder environment) {
        // The Retrofit base is fixed here, but EnvironmentHolder can change later. start therefore
        // records the base of this moment, and the interceptor rewrites every request against the
        // current one. Retrofit requires the base URL to end in "/".
        HttpUrl start = HttpUrl.get(environment.getBaseUrl());
        // Each call goes to the base URL saved at the time of the call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Cutting off the start base leaves the relative part, query included. Example: with
            // start B1 and a request for B1 + "tutor/recharge?live=true", path becomes
            // "tutor/recharge?live=true". That path is then resolved against the current base B2.
            String path = request.url().toString().substring(start.toString().length());
            return chain.proceed(request.newBuilder()
                    .url(HttpUrl.get(environment.getBaseUrl()).resolve(path)).build());
        }).build();
        // Private preferences hold the signed-in user as JSON and the live-class switches read
        // further down.
        preferences = context.getSharedPreferences("valmera", Context.MODE_PRIVATE);
        // Gson parses each answer, and the RxJava2 adapter returns each call as a Single or
        // Completable.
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

    // youtube analytics
    public Completable sendVideoAnalytics(JSONObject event) {
        // Wrapping the JSONObject's text in a RequestBody keeps Gson from serialising the org.json
        // object itself; the text is sent as is.
        return api.sendVideoAnalytics(RequestBody.create(event.toString(), MediaType.get("application/json")));
    }

    // batch settings
    public Single<BatchSettings> getBatchSettings(String batchId) {
        return api.getBatchSettings(batchId);
    }

    public Single<BatchSettings> updateBatchPermission(String batchId, String permission, boolean enabled) {
        // Each batch body starts with batchId, then adds the fields of the one change.
        JsonObject body = batchBody(batchId);
        body.addProperty("permission", permission);
        body.addProperty("enabled", enabled);
        return api.updateBatchPermission(body);
    }

    public Single<BatchSettings> duplicateBatch(String batchId) {
        return api.duplicateBatch(batchBody(batchId));
    }

    public Completable deleteBatch(String batchId) {
        return api.deleteBatch(batchBody(batchId));
    }

    public Single<BatchSettings> archiveBatch(String batchId, boolean archived) {
        JsonObject body = batchBody(batchId);
        body.addProperty("archived", archived);
        return api.archiveBatch(body);
    }

    /** Adds the org's tutor with this mobile number as a co-owner. */
    public Single<BatchSettings> addCoOwner(String batchId, String mobile) {
        JsonObject body = batchBody(batchId);
        body.addProperty("mobile", mobile);
        return api.addCoOwner(body);
    }

    /** Changes what the changes name: name, startTime with endTime, or tabs (their new order). */
    public Single<BatchSettings> updateBatch(String batchId, Map<String, Object> changes) {
        // The changes map becomes the body. changes must not be null: toJsonTree(null) gives
        // JsonNull, and getAsJsonObject then throws. batchId is added last, so it replaces any
        // "batchId" key inside changes. Example: {"name": "Physics"} for batch "b7" sends
        // {"name":"Physics","batchId":"b7"}.
        JsonObject body = gson.toJsonTree(changes).getAsJsonObject();
        body.addProperty("batchId", batchId);
        return api.updateBatch(body);
    }

    private static JsonObject batchBody(String batchId) {
        JsonObject body = new JsonObject();
        body.addProperty("batchId", batchId);
        return body;
    }

    // signed-in user and org
    public User getCurrentUser() {
        // With nothing stored, getString gives null and Gson's fromJson returns null for null
        // input. Callers therefore see null when nobody is signed in.
        return gson.fromJson(preferences.getString("current_user", null), User.class);
    }

    public void setCurrentUser(User user) {
        // apply writes to disk in the background; later reads of these preferences see the new
        // value at once.
        preferences.edit().putString("current_user", gson.toJson(user)).apply();
    }

    /** The org's help-and-support deeplink, once the signed-in user's org is loaded; else null. */
    public String getHelpAndSupportDeeplink() {
        // The field is read once into a local, so the null check and the use see the same object
        // even if a profile load replaces the field meanwhile.
        OrganizationDetails org = organizationDetails;
        return org == null || org.getHelpAndSupport() == null ? null : org.getHelpAndSupport().getDeeplink();
    }

    // batch students
    /** Adds the contacts to the batch; answers with those the backend rejected. */
    public Single<List<ContactErrorModel>> updateStudents(String batchCode, List<ContactErrorModel> contacts) {
        JsonObject request = new JsonObject();
        request.addProperty("batchCode", batchCode);
        // The contacts are serialised as a JSON array under "students".
        request.add("students", gson.toJsonTree(contacts));
        return api.updateStudents(request);
    }

    // freeresources
    public Single<List<NameId>> getFreeResourceTags() {
        return api.getFreeResourceTags();
    }

    public Single<StudyMaterial> getStudyMaterial(List<NameId> tags) {
        return api.getStudyMaterial(selectedIds(tags));
    }

    public Single<List<ResourceItem>> getVideos(String batchCode, Integer folderId, boolean freeResource,
                                                int parentFolderId, List<NameId> tags) {
        return api.getVideos(batchCode, folderId, freeResource, parentFolderId, selectedIds(tags));
    }

    public Single<ResourceStatusResponseModel> getResourceStatus(String videoId, int orgId) {
        return api.getResourceStatus(videoId, orgId);
    }

    public Single<ResourceItem> createFolder(Map<String, Object> folder) {
        return api.createFolder(folder);
    }

    public Single<ResourceItem> updateFolder(Map<String, Object> folder) {
        return api.updateFolder(folder);
    }

    /** The ids of the selected tags, comma separated; null (no filter) when none is selected. */
    private static String selectedIds(List<NameId> tags) {
        List<String> ids = new ArrayList<>();
        for (NameId tag : tags) if (tag.isSelected()) ids.add(String.valueOf(tag.getId()));
        // tags must not be null. Example: tags 3 (selected), 5 (not) and 8 (selected) give "3,8".
        // With none selected, the null makes Retrofit drop the tags parameter.
        return ids.isEmpty() ? null : String.join(",", ids);
    }

    // tutor home
    private volatile TutorProfile tutorProfile;

    /** Loads the signed-in tutor's profile and keeps it as the current user, with their token and org. */
    public Single<TutorProfile> fetchTutorProfile() {
        // The fields are set only on success, in this order: profile, token, stored user, org.
        // Each subscription fetches again and overwrites them.
        return api.getTutorProfile().doOnSuccess(profile -> {
            tutorProfile = profile;
            accessToken = profile.getToken();
            setCurrentUser(profile.getUser());
            organizationDetails = profile.getOrganization();
        });
    }

    /** The signed-in tutor, once fetchTutorProfile has loaded them; else null. */
    public TutorProfile getTutorProfile() {
        // The field is volatile, so a value that fetchTutorProfile sets on the io thread is seen
        // by readers on other threads.
        return tutorProfile;
    }

    public Single<TutorDashboardModel> getTutorDashboard() {
        return api.getTutorDashboard();
    }

    public Single<ConversationsModel> getConversations() {
        return api.getConversations();
    }

    /** The tutor's coins and SMS credits, or live-class credits when live. */
    public Single<RechargeModel> getRecharge(boolean live) {
        return api.getRecharge(live);
    }

    /** Redeems the tutor's coins for this many SMS credits, or live-class minutes when live. */
    public Single<RechargeModel> redeemCoins(boolean live, int credits) {
        JsonObject body = new JsonObject();
        body.addProperty("live", live);
        body.addProperty("credits", credits);
        return api.redeemCoins(body);
    }

    // otp login
    private OrgSettingsResponse orgSettingsResponse;
    /**
     * These start as "", so the getters do not return null unless a setter passes one.
     */
    private String otpMobile = "";
    private String otpEmail = "";

    /** The organization's settings, kept for the screens that read them. */
    public Single<OrgSettingsResponse> fetchOrgSettings() {
        // The settings are kept only on success; before that, getOrgSettingsResponse gives null.
        return api.getOrgSettings().doOnSuccess(response -> orgSettingsResponse = response);
    }

    /** Asks the backend to send a code to the mobile number (otpMode 0) or e-mail (1). */
    public Single<GenerateOtpResponse> generateOtp(String credential, int orgId, int otpMode, boolean viaCall,
                                                   String eventType, int resendCount, String countryCode) {
        // Gson serialises this map with the keys as the body's field names.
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

    // fees
    /** The tutor's current tax rate, -1 until the fee settings have been loaded. */
    private double taxRate = -1;
    private int smsEnabledByDefault;

    /** Loads the fee settings and keeps them for getTaxRate() and isSmsEnabledByDefault(). */
    public Single<FeeSettings> getFeeSettings() {
        // The values are stored before the subscriber sees the answer, so the subscriber's success
        // handler already reads the new getTaxRate(). A failed load leaves -1 and 0.
        return api.getFeeSettings().doOnSuccess(settings -> {
            taxRate = settings.getTaxRate();
            smsEnabledByDefault = settings.getSmsEnabledByDefault();
        });
    }

    public double getTaxRate() {
        return taxRate;
    }

    /**
     * The backend's flag as received, 0 until the fee settings load.
     */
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

    // coupons
    private String accessToken;
    private String currencySymbol = "\u20B9";

    /** The signed-in user's token, which the GraphQL-style calls send; null until the user's profile is loaded. */
    public String getAccessToken() {
        // Within this class only fetchTutorProfile sets this field; getUserToken returns the same
        // field.
        return accessToken;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Single<CouponBaseModel> fetchCoupon(JsonObject query) {
        return signedInQuery(query);
    }

    public Single<CouponBaseModel> validateCouponAmount(JsonObject query) {
        return api.couponQuery(query);
    }

    public Single<CouponBaseModel> fetchCoupons(JsonObject query) {
        return signedInQuery(query);
    }

    public Single<CouponBaseModel> fetchCouponCourses(JsonObject query) {
        return signedInQuery(query);
    }

    public Single<CouponBaseModel> saveCoupon(JsonObject query) {
        return signedInQuery(query);
    }

    /** Sends the query with the user's token, first loading the tutor's profile that gives it when none is held. */
    private Single<CouponBaseModel> signedInQuery(JsonObject query) {
        // The check happens when this method is called, not when the Single is subscribed. Without
        // a held token the profile is fetched first, and its doOnSuccess stores the token, so
        // later calls skip the fetch.
        Single<String> token = accessToken != null ? Single.just(accessToken) : fetchTutorProfile().map(TutorProfile::getToken);
        return token.flatMap(value -> {
            // The query must carry a "variables" object; otherwise getAsJsonObject gives null and
            // this line throws. The token is written into the caller's own JsonObject and replaces
            // any earlier "token".
            query.getAsJsonObject("variables").addProperty("token", value);
            return api.couponQuery(query);
        });
    }

    // student home
    private String userMobile;
    private boolean hideBatchesFab;
    private OrganizationDetails organizationDetails;

    /** Loads the signed-in student's profile: keeps them as the current user, with their mobile and org. */
    public Completable fetchStudentProfile() {
        // The fields are set in this order inside doOnSuccess. If a key such as "mobile" is
        // missing, the lookup throws and RxJava turns that into an error of the Completable.
        // Fields set before that point stay changed.
        return api.getStudentProfile().doOnSuccess(profile -> {
            setCurrentUser(gson.fromJson(profile.get("user"), User.class));
            userMobile = profile.get("mobile").getAsString();
            hideBatchesFab = profile.get("hideBatchesFab").getAsBoolean();
            organizationDetails = gson.fromJson(profile.get("organization"), OrganizationDetails.class);
        }).ignoreElement();
    }

    public String getUserMobile() {
        return userMobile;
    }

    public boolean getHideBatchesFab() {
        return hideBatchesFab;
    }

    public OrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    public Single<BottomTabsResponse> getBottomTabs() {
        return api.getBottomTabs();
    }

    public Single<List<NameId>> getStudentBatches() {
        return api.getStudentBatches();
    }

    /** The answer for a batch code: "0" when the student is in the batch, else the batch's id. */
    public Single<String> lookupBatch(String code) {
        // A missing "batchId" in the answer throws inside map and fails the Single.
        return api.lookupBatch(code).map(answer -> answer.get("batchId").getAsString());
    }

    /** Joins the batch with this code; answers as lookupBatch. */
    public Single<String> joinBatch(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return api.joinBatch(body).map(answer -> answer.get("batchId").getAsString());
    }

    /** A batch the student is in, by its code: id, name, code. */
    public Single<JsonObject> getStudentBatch(String code) {
        return api.getStudentBatch(code);
    }

    public Single<DynamicCardCommonResponseModel> getStickyCard() {
        return api.getStickyCard();
    }

    public Single<BaseResponseModel> dismissStickyCard() {
        return api.dismissStickyCard();
    }

    public Single<CourseCouponApplyModel> applyCoupon(String couponCode, List<String> courses) {
        JsonObject body = new JsonObject();
        body.addProperty("couponCode", couponCode);
        // The course list is sent as a JSON array of strings.
        body.add("courses", gson.toJsonTree(courses));
        return api.applyCoupon(body);
    }

    public Single<BaseResponseModel> releaseCoupon(String couponCode) {
        JsonObject body = new JsonObject();
        body.addProperty("couponCode", couponCode);
        return api.releaseCoupon(body);
    }

    public Single<GatewaysPayloadData> getPaymentGateways(String reference) {
        return api.getPaymentGateways(reference);
    }

    public Single<DataCart> createOrder(Map<String, Object> order) {
        return api.createOrder(order);
    }

    public Single<Boolean> isFeedbackPending() {
        // An answer without "pending" throws inside map and fails the Single.
        return api.getFeedbackStatus().map(status -> status.get("pending").getAsBoolean());
    }

    public Completable sendFeedback(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        return api.sendFeedback(body);
    }

    /** Whether the student has still to choose a category. */
    public Single<Boolean> isCategoryPending() {
        // Example: {} or {"selected": null} give true; {"selected": "Science"} gives false. This
        // method and getCategories issue the same GET.
        return api.getCategories().map(answer -> !answer.has("selected") || answer.get("selected").isJsonNull());
    }

    public Single<List<String>> getCategories() {
        // The TypeToken keeps the List<String> element type that erasure would otherwise lose.
        return api.getCategories().map(answer ->
                gson.fromJson(answer.get("categories"), new TypeToken<List<String>>() { }.getType()));
    }

    public Completable saveCategory(String category) {
        JsonObject body = new JsonObject();
        body.addProperty("category", category);
        return api.saveCategory(body);
    }

    // live session
    /** The signed-in user's id as a number; -1 when nobody is signed in. */
    public int getUserId() {
        User user = getCurrentUser();
        // The stored id is a string, and Integer.parseInt throws NumberFormatException for one
        // that is not a whole number.
        return user == null || user.getId() == null ? -1 : Integer.parseInt(user.getId());
    }

    public String getUserName() {
        User user = getCurrentUser();
        // An empty name, not null, when nobody is signed in.
        return user == null ? "" : user.getName();
    }

    /** 1 for a tutor, 2 for a student (AppUtils.UserType). */
    public int getCurrentUserType() {
        User user = getCurrentUser();
        // Any user whose type is not "TUTOR", and nobody signed in, counts as a student.
        return user != null && "TUTOR".equals(user.getType()) ? 1 : 2;
    }

    /** 1 when the signed-in user is a tutor. */
    public int getUserType() {
        // This returns the same value as getCurrentUserType, as does getUserRole.
        return getCurrentUserType();
    }

    public int getUserRole() {
        return getCurrentUserType();
    }

    public boolean isStudentUser() {
        return getCurrentUserType() == 2;
    }

    public String getUserToken() {
        return accessToken;
    }

    public String getUserImage() {
        return null;
    }

    public String getPreferredVideoQuality() {
        // Defaults when a key was never written: quality "720" here, session setting null, live
        // class version 1, join version 0, live type 1 and start type 0.
        return preferences.getString("preferred_video_quality", "720");
    }

    public String getSessionSetting() {
        return preferences.getString("session_setting", null);
    }

    /** 1: classes are ended with the entity name (EndLiveClassRequestModel). */
    public int getLiveClassApiVersion() {
        return preferences.getInt("live_class_api_version", 1);
    }

    /** 1: join answers in the newer (V3) form. */
    public int getHmsJoinApiVersion() {
        return preferences.getInt("hms_join_api_version", 0);
    }

    /** 1: live classes run in HMS rooms. */
    public int getLiveType() {
        return preferences.getInt("live_type", 1);
    }

    /** 1: classes are started by entity name. */
    public int getSessionStartType() {
        return preferences.getInt("session_start_type", 0);
    }

    public String getStoredSessionId() {
        // "" when no session id has been stored.
        return preferences.getString("stored_session_id", "");
    }

    public void storeSessionId(String sessionId) {
        preferences.edit().putString("stored_session_id", sessionId).apply();
    }

    private JsonObject liveBody(Object request) {
        // A null request becomes an empty object, since toJsonTree(null) is JsonNull and
        // getAsJsonObject would throw. A non-null request must serialise to a JSON object. userId
        // is sent as a string, "-1" when nobody is signed in.
        JsonObject body = request == null ? new JsonObject() : gson.toJsonTree(request).getAsJsonObject();
        body.addProperty("userId", String.valueOf(getUserId()));
        return body;
    }

    private JsonObject joinBody(ParamList paramList) {
        // A join body is the ParamList's fields plus userId and userName; userName is "" when
        // nobody is signed in.
        JsonObject body = liveBody(paramList);
        body.addProperty("userName", getUserName());
        return body;
    }

    public Single<JoinHMSSessionResponseModel> joinHmsSession(ParamList paramList) {
        return api.joinHmsSession(joinBody(paramList));
    }

    public Single<JoinHmsSessionResponseV3> joinHmsSessionV3(ParamList paramList) {
        return api.joinHmsSessionV3(joinBody(paramList));
    }

    public Completable startLiveSession(int sessionId, String existingSessionId, Integer agoraState) {
        JsonObject body = liveBody(null);
        body.addProperty("sessionId", sessionId);
        body.addProperty("existingSessionId", existingSessionId);
        body.addProperty("agoraState", agoraState);
        return api.startLiveSession(body);
    }

    public Completable startEntitySession(EntityRequest request) {
        return api.startEntitySession(liveBody(request));
    }

    public Single<EndLiveClassResponseModel> endLiveClass(EndLiveClassRequestModel request) {
        return api.endLiveClass(liveBody(request));
    }

    /** Where to play the class from: the backend's URL, else the room's own HLS URL. */
    public Single<StreamUrlResponse> fetchStreamUrl(String sessionId, String hlsUrl) {
        JsonObject body = liveBody(null);
        // Here sessionId is a string, while the other live calls send it as a number.
        body.addProperty("sessionId", sessionId);
        body.addProperty("hlsUrl", hlsUrl);
        return api.fetchStreamUrl(body);
    }

    public Single<GetExistingSessionResponseModel> fetchExistingSession(String entityType, int sessionId) {
        return api.fetchExistingSession(entityType, sessionId);
    }

    public Completable submitPoll(SubmitPollData data) {
        // Unlike liveBody calls, poll submissions get no userId added here; the body is just the
        // serialised data.
        return api.submitPoll(gson.toJsonTree(data).getAsJsonObject());
    }

    public Completable sendHandRaise(int sessionId, boolean raised) {
        JsonObject body = liveBody(null);
        body.addProperty("sessionId", sessionId);
        body.addProperty("raised", raised);
        return api.sendHandRaise(body);
    }

    /** An analytics event of the live class, with its properties. */
    public Completable logLiveEvent(String name, Map<String, ?> properties) {
        // The body is only the name and the serialised properties, with no userId added.
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.add("properties", gson.toJsonTree(properties));
        return api.logLiveEvent(body);
    }

    // live classes
    /** 1: the go-live screen sends SMS to the students unless the tutor unticks it. */
    public int getLiveSmsDefault() {
        // Defaults to 1 when the key was never written.
        return preferences.getInt("live_sms_default", 1);
    }

    public Single<LiveDataResponseModel> getLiveClassData(int entityId, int type) {
        return api.getLiveClassData(entityId, type);
    }

    public Single<CreateData> createLiveSession(JsonObject request) {
        return api.createLiveSession(request);
    }

    public Single<CreateLiveSessionResponseModel> createAgoraLiveSession(JsonObject request) {
        return api.createAgoraLiveSession(request);
    }

    public Single<CreateLiveSessionResponseModel> scheduleLiveSession(JsonObject request) {
        return api.scheduleLiveSession(request);
    }

    public Single<LiveSessionResponse> getLiveSession(int sessionId) {
        return api.getLiveSession(sessionId);
    }

    public Single<ExistingData> getExistingLiveClass(int sessionId) {
        return api.getExistingLiveClass(sessionId);
    }

    public Completable cancelLiveSession(int sessionId) {
        JsonObject request = new JsonObject();
        request.addProperty("sessionId", sessionId);
        return api.cancelLiveSession(request);
    }

    public Single<List<Course>> getLiveCourses(int entityId) {
        return api.getLiveCourses(entityId);
    }
}
