package app.data;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.R;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.credit.CreditInfo;
import co.valmera.app.data.model.freeresources.ResourceItem;
import co.valmera.app.data.model.freeresources.StudyMaterial;
import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's one way to its backend: every call goes over HTTP to the base URL that the
 * backend_url setting names.
 */
@Singleton
public class DataManager {

    interface Api {
        @GET("credits/info")
        Single<CreditInfo> getCreditInfo();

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

        @POST("freeResources/folders")
        Single<ResourceItem> createFolder(@Body Map<String, Object> folder);

        @PUT("freeResources/folders")
        Single<ResourceItem> updateFolder(@Body Map<String, Object> folder);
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
        return ids.isEmpty() ? null : String.join(",", ids);
    }
}
