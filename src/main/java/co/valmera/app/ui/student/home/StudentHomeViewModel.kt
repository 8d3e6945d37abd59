/*
 * Holds the student home's state as LiveData fields the screen observes, each filled from a
 * DataManager call run on the io scheduler and delivered on the ui scheduler. Most calls go
 * through load, which posts loading and then success or an ApiError; batch lookups take their own
 * path so the code tried travels with the error. All subscriptions share one CompositeDisposable,
 * cleared in onCleared. The app-sharing data from the tabs response is kept until the toolbar
 * action asks for it.
 */
package co.valmera.app.ui.student.home

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.user.User
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.livedata.LiveDataEvent
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The student home's data: its tabs, batch codes, the recent-course card and its checkout. */
class StudentHomeViewModel @Inject constructor(
    val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    activity: AppCompatActivity
) : ViewModel() {

    /**
     * Only the application context is kept, so the view model holds no reference to the activity
     * after construction.
     */
    private val context = activity.applicationContext
    private val disposables = CompositeDisposable()
    /**
     * Set when the tabs load; null until then.
     */
    private var appSharing: AppSharingData? = null

    val bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse?>>()
    val openCategoryLiveData = MutableLiveData<Boolean?>()
    val toolbarItemsLiveData = MutableLiveData<LiveDataEvent<ArrayList<ToolbarItem>?>>()
    val appSharingLiveData = MutableLiveData<LiveDataEvent<AppSharingData?>>()
    /** On success the batch answer (see DataManager.lookupBatch); on error the code that was tried. */
    val batchCodeLiveData = MutableLiveData<Resource<Any?>>()
    /** The batch code checked or joined last. */
    var checkedBatchCode: String? = null
    val feedbackLiveData = MutableLiveData<Resource<Boolean?>>()
    val stickyCardLiveData = MutableLiveData<Resource<DynamicCardCommonResponseModel?>>()
    val dismissStickyCardLiveData = MutableLiveData<Resource<BaseResponseModel?>>()
    val couponApplyLiveData = MutableLiveData<Resource<CourseCouponApplyModel?>>()
    val paymentGatewaysLiveData = MutableLiveData<Resource<GatewaysPayloadData?>>()
    val releaseCouponLiveData = MutableLiveData<Resource<BaseResponseModel?>>()
    val createOrderLiveData = MutableLiveData<Resource<DataCart?>>()

    val currentUser: User get() = dataManager.currentUser

    val organizationDetails: OrganizationDetails get() = dataManager.organizationDetails

    init {
        // The one-time screens open when the backend still waits for the student's answer.
        disposables.add(dataManager.isFeedbackPending.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (it) feedbackLiveData.value = Resource.success(true) }, { AppLogger.e("StudentHome", it.toString()) }))
        // Every emitted value is passed on, false included, while the feedback flag above posts
        // only true.
        disposables.add(dataManager.isCategoryPending.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ openCategoryLiveData.value = it }, { AppLogger.e("StudentHome", it.toString()) }))
    }

    /**
     * Sets target to loading at once, then to success with the value or to error with
     * ApiError.from the throwable; it sets value directly, so it must be called on the main
     * thread.
     */
    private fun <T> load(target: MutableLiveData<Resource<T?>>, call: Single<T>) {
        target.value = Resource.loading()
        disposables.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ target.value = Resource.success(it) }, { target.value = Resource.error(ApiError.from(it)) }))
    }

    /** The student's profile first (the tabs need the user), then the tabs. */
    fun fetchBottomTabs() {
        // The tabs request runs only after the profile call succeeds; a failure in either reaches
        // load's error branch.
        load(bottomTabsLiveData, dataManager.fetchStudentProfile().andThen(dataManager.bottomTabs).doOnSuccess {
            // doOnSuccess runs before observeOn hands over to the ui scheduler, so the toolbar
            // items are sent with postValue rather than by setting value.
            appSharing = it.data?.appSharing
            toolbarItemsLiveData.postValue(LiveDataEvent(it.data?.toolbarItems))
        })
    }

    fun onToolbarActionClicked() {
        // Hands out the sharing data kept from the last tab load, or null if the tabs have not
        // loaded.
        appSharingLiveData.value = LiveDataEvent(appSharing)
    }

    /**
     * Lookup and join both report through batchCodeLiveData and checkedBatchCode.
     */
    fun validateBatchCode(code: String?) = findBatch(code, dataManager.lookupBatch(code))

    fun joinBatchByCode(code: String) = findBatch(code, dataManager.joinBatch(code))

    private fun findBatch(code: String?, call: Single<String>) {
        // Recorded before the request, so it is already set while loading; on failure the same
        // code also rides in the error resource.
        checkedBatchCode = code
        batchCodeLiveData.value = Resource.loading()
        disposables.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ batchCodeLiveData.value = Resource.success(it) },
                { batchCodeLiveData.value = Resource.error<Any?>(ApiError.from(it), code) }))
    }

    fun fetchStickyCard() = load(stickyCardLiveData, dataManager.stickyCard)

    fun dismissStickyCard() = load(dismissStickyCardLiveData, dataManager.dismissStickyCard())

    fun applyCoupon(couponCode: String?, courses: List<String>?) = load(couponApplyLiveData, dataManager.applyCoupon(couponCode, courses))

    fun releaseCoupon(couponCode: String?) = load(releaseCouponLiveData, dataManager.releaseCoupon(couponCode))

    /** The gateways for the checkout that the deeplink's reference names. */
    fun fetchPaymentGateways(checkoutDeeplink: DeeplinkModel?) =
        load(paymentGatewaysLiveData, dataManager.getPaymentGateways(checkoutDeeplink?.paramThree))

    fun createOrder(
        paymentReference: String?, gatewayCode: String?, courseList: List<Int>?, redemptionId: String?,
        amount: Double?, couponCode: String?, isCouponApplied: Boolean?, deliveryAddressId: Int?,
        returnUrl: String?, installmentId: Int?, utmSource: String?, methodCode: String?, mobile: String?
    ) {
        // Keys are the field names the order carries; null arguments stay in the map as null
        // entries rather than being left out.
        val order = HashMap<String, Any?>()
        order["paymentReference"] = paymentReference
        order["gatewayCode"] = gatewayCode
        order["courseList"] = courseList
        order["redemptionId"] = redemptionId
        order["amount"] = amount
        order["couponCode"] = couponCode
        order["isCouponApplied"] = isCouponApplied
        order["deliveryAddressId"] = deliveryAddressId
        order["returnUrl"] = returnUrl
        order["installmentId"] = installmentId
        order["utmSource"] = utmSource
        order["methodCode"] = methodCode
        order["mobile"] = mobile
        load(createOrderLiveData, dataManager.createOrder(order))
    }

    /** A step of the store funnel; no analytics service is set up here, so it goes to the log. */
    fun logFunnelEvent(eventId: String, courseId: String?, courseName: String?, amount: String?, lastAction: String?) {
        // The five values are joined by spaces, and a null one prints as the word null.
        AppLogger.d("Funnel", "$eventId $courseId $courseName $amount $lastAction")
    }

    /**
     * Maps each permission to whether it is granted now; a null entry maps to false, and a
     * repeated name keeps one entry.
     */
    fun getPermissionStatuses(vararg permissions: String?): Map<String?, Boolean> =
        permissions.associateWith { it != null && ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    override fun onCleared() {
        // Disposes every pending request, so no result reaches the LiveData after the view model
        // is gone.
        disposables.clear()
    }
}
