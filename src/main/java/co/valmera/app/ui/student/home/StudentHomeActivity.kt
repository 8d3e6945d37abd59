/*
 * Runs the student's home screen: a bottom navigation bar and a view pager whose pages are built
 * from a server list of tabs, plus a sticky course card and the checkout that card can start.
 * onCreate sets up the view model, requests the tabs and subscribes to the view model's live data.
 * The tab response feeds setupBottomTabs, which fills the pager and the menu and then calls
 * setupNavigation to keep page and menu selection in step. The checkout is a chain of view-model
 * calls and observers: coupon, then gateways, then order, then a payment activity whose result
 * comes back through paymentLauncher. Intent and notification extras set batchCode and tabScreen,
 * which later choose the opening tab and batch.
 */
package co.valmera.app.ui.student.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import co.valmera.app.ValmeraApplication
import co.valmera.app.analytics.funnel.FunnelEvent
import co.valmera.app.analytics.trackers.TabEventTracker
import co.valmera.app.analytics.trackers.events.EventTracker
import co.valmera.app.analytics.trackers.store.StoreEventLogger
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.chat.DbMessage
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.data.model.dynamiccards.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.dynamiccards.revampModels.RecentCourseInfoCardModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import app.databinding.ActivityHomeBinding
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.BaseHomeActivity
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.batch.list.student.StudentBatchesFragment
import co.valmera.app.ui.common.EmptyFragment
import co.valmera.app.ui.common.appSharability.data.AnalyticsEventData
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.chatV2.FeedbackActivity
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.home.HomeFragment
import co.valmera.app.ui.common.home.HomeFragmentListener
import co.valmera.app.ui.common.home.PaymentMethodListener
import co.valmera.app.ui.common.home.payment.PaymentMethodBottomSheet
import co.valmera.app.ui.common.legacystore.LegacyStoreFragment
import co.valmera.app.ui.common.profile.ProfileFragment
import co.valmera.app.ui.common.profile.edit.EditProfileFragment
import co.valmera.app.ui.common.profile.settings.ProfileSettingsFragment
import co.valmera.app.ui.common.sharing.SharingListener
import co.valmera.app.ui.common.sharing.dialog.AppSharingDialog
import co.valmera.app.ui.common.store.StoreFragment
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.utils.adapter.ViewPagerAdapter
import co.valmera.app.ui.common.utils.dialog.InputDialogFragment
import co.valmera.app.ui.common.utils.hasText
import co.valmera.app.ui.common.utils.isGreaterThan
import co.valmera.app.ui.common.utils.isTrue
import co.valmera.app.ui.common.utils.isValidIndex
import co.valmera.app.ui.common.utils.listener.InputDialogListener
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.ui.student.attendance.StudentAttendanceFragment
import co.valmera.app.ui.student.dashboard.StudentDashboardFragment
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment
import co.valmera.app.ui.tutor.home.timetable.list.TimeTableFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkUtils
import co.valmera.app.utils.Logger
import co.valmera.app.utils.events.PaymentResultEvent
import co.valmera.app.utils.events.PlayerEvent
import co.valmera.app.utils.getColorCompat
import co.valmera.app.utils.livedata.LiveDataEvent
import co.valmera.app.utils.loadDrawable
import co.valmera.app.utils.loadImage
import co.valmera.app.utils.logException
import co.valmera.app.utils.setBackgroundFromHex
import co.valmera.app.utils.setTextColorFromHex
import co.valmera.app.utils.setTintedBackground
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.gson.Gson
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

//Generic Bottom Tabs Navigation
class StudentHomeActivity : BaseHomeActivity(), StudentBatchesFragment.Listener, TimeTableFragment.Listener,
    ChatsListFragment.Listener, EditProfileFragment.Listener, ProfileSettingsFragment.Listener,
    ProfileFragment.Listener, SharingListener, HomeFragmentListener, PaymentMethodListener {

    companion object {
    }

    // sticky Card
    private var courseCardModel: RecentCourseInfoCardModel? = null
    /**
     * True while a sticky card is loaded and not dismissed. It is kept apart from the view's
     * visibility because page changes hide the card on the batches page and need this flag to know
     * whether to show it again on other pages.
     */
    private var stickyCardVisible: Boolean = false

    // Payment flow
    private var redemptionId: String? = null
    /**
     * Coupon code carried by the checkout deeplink. clearPendingCoupon releases it on the server
     * only when both this code and the course model's coupon code have text.
     */
    private var pendingCouponCode: String? = null
    /**
     * Taken from the checkout deeplink and passed as the first argument to createOrder.
     */
    private var paymentReference: String? = null

    //Deeplinks
    private var cancelDeeplink: DeeplinkModel? = null
    /**
     * Stored by onPaymentCheckout and passed again to fetchPaymentGateways after a coupon is
     * applied, so it must outlive the coupon request. The field above it, cancelDeeplink, holds
     * the page that openFallbackDeeplink opens when any checkout step fails.
     */
    private var checkoutDeeplink: DeeplinkModel? = null

    //Payment related
    private var cart: DataCart? = null

    //other
    private var batchCode: String? = null
    /**
     * Screen name that chooses the tab, or a batch sub-screen, to open. It is set from intent or
     * notification extras, or to SCREEN_HOME after a batch lookup. setupNavigation,
     * selectTabByScreen and the batches fragment read it later.
     */
    private var tabScreen: String? = null
    /**
     * Passed as it is to ChatsListFragment.newInstance when the chats tab is built.
     */
    private var chatMessage: DbMessage? = null
    /**
     * The tabs as shown, at most five after onBottomTabsResource trims them. Their order matches
     * both the pager pages and the menu items, so a single index addresses all three.
     */
    private var bottomTabs: ArrayList<BottomTabs>? = null
    /**
     * Position of the page last selected. onPageSelected reads it before overwriting it, to
     * restore the unselected icon on the tab being left.
     */
    private var selectedTabIndex: Int = 0
    /**
     * Funnel action from the intent, replaced by "default" when it is missing or empty. It is sent
     * with the store funnel event.
     */
    private var lastFunnelAction: String? = "default"
    lateinit var binding: ActivityHomeBinding
    /**
     * Also exposed as homeViewModel. Reading either one before setupViewModel runs throws, because
     * the property is lateinit.
     */
    lateinit var studentHomeViewModel: StudentHomeViewModel

    /**
     * Registered as a field initializer because the activity result API needs registration before
     * the activity starts. onPaymentResult receives the outcome of the payment screen that
     * openOnlinePayment opens.
     */
    private val paymentLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onPaymentResult(result)
    }

    override val homeViewModel: StudentHomeViewModel
        get() = studentHomeViewModel

    /**
     * Order matters here: the view model must exist before the FAB listener, fetchBottomTabs and
     * the observers use it. LiveData delivers its latest value to an observer once the observer
     * becomes active, so a tab result set before observeViewModel subscribes is still seen.
     * handleIntentExtras may open the batch code dialog or another activity straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewModel()
        setupHomeUi()
        // The floating button opens the batch code dialog with nothing prefilled.
        binding.fabHome.setOnClickListener { showBatchCodeDialog(null) }
        studentHomeViewModel.fetchBottomTabs()
        handleIntentExtras()
        observeViewModel()
    }

    private fun setupViewModel() {
        // Injection fills viewModelFactory, so it must run before the ViewModelProvider call
        // below.
        activityComponent.inject(this)
        studentHomeViewModel = ViewModelProvider(this, viewModelFactory)[StudentHomeViewModel::class.java]
    }

    /**
     * Both outcomes post a PaymentResultEvent on the app bus and open the COURSE_OVERVIEW_WEBVIEW
     * screen with a URL taken from the cart that onDataCartResource saved. On success the sticky
     * card is hidden and the completion URL is opened. On cancel the held coupon is released and
     * the cart's errorUrl is opened. Any other result code does nothing.
     */
    private fun onPaymentResult(result: ActivityResult) {
        val model = DeeplinkModel()
        model.screen = "COURSE_OVERVIEW_WEBVIEW"
        if (result.resultCode == Activity.RESULT_OK) {
            (applicationContext as ValmeraApplication).bus.send(PaymentResultEvent())
            binding.layoutStickyCard.stickyCardContainer.visibility = View.GONE
            stickyCardVisible = false
            val intent = result.data
            // The gateway's payment id from the result intent is appended as a query parameter.
            // For example, completeUrl "…/done?o=1" with id "p9" gives
            // "…/done?o=1&gatewayPaymentId=p9".
            val destinationUrl = "${cart?.completeUrl}&gatewayPaymentId=${intent?.getStringExtra("PARAM_RAZORPAY_ID")}"
            model.paramOne = destinationUrl
            DeeplinkUtils.openDeeplink(this, model, null)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            (applicationContext as ValmeraApplication).bus.send(PaymentResultEvent())
            clearPendingCoupon()
            model.paramOne = cart?.errorUrl
            DeeplinkUtils.openDeeplink(this, model, null)
        }
    }

    /**
     * Together these four lifecycle methods tell players on the app bus to pause, stop or resume
     * along with the activity. onDestroy sends a pause as well.
     */
    override fun onPause() {
        super.onPause()
        (baseContext.applicationContext as ValmeraApplication).bus.send(PlayerEvent(AppConstants.PlayerAction.PLAYER_ACTION_PAUSE, null))
    }

    override fun onStop() {
        super.onStop()
        (baseContext.applicationContext as ValmeraApplication).bus.send(PlayerEvent(AppConstants.PlayerAction.PLAYER_ACTION_STOP, null))
    }

    override fun onResume() {
        super.onResume()
        (baseContext.applicationContext as ValmeraApplication).bus.send(PlayerEvent(AppConstants.PlayerAction.PLAYER_ACTION_RESUME, null))
    }

    override fun onDestroy() {
        super.onDestroy()
        (baseContext.applicationContext as ValmeraApplication).bus.send(PlayerEvent(AppConstants.PlayerAction.PLAYER_ACTION_PAUSE, null))
    }

    /**
     * Subscribes every screen observer with this activity as lifecycle owner, so callbacks arrive
     * only while the activity is at least started and stop at destroy. The sticky card is
     * requested here, and stickyCardVisible is reset before the card's observer is attached.
     */
    private fun observeViewModel() {
        studentHomeViewModel.bottomTabsLiveData.observe(this) {
            onBottomTabsResource(it)
        }

        studentHomeViewModel.openCategoryLiveData.observe(this) {
            onCategoryFlagChanged(it)
        }

        studentHomeViewModel.toolbarItemsLiveData.observe(this) {
            onToolbarItemsResource(it)
        }

        studentHomeViewModel.appSharingLiveData.observe(this) {
            onAppSharingResource(it)
        }

        studentHomeViewModel.batchCodeLiveData.observe(this) { resource ->
            handleBatchLookupResult(resource)
        }

        studentHomeViewModel.feedbackLiveData.observe(this) {
            onFeedbackResource(it)
        }

        studentHomeViewModel.fetchStickyCard()

        stickyCardVisible = false

        studentHomeViewModel.stickyCardLiveData.observe(this) {
            onStickyCardResource(it)
        }

        studentHomeViewModel.dismissStickyCardLiveData.observe(this) {
            onBaseResponseResource(it)
        }

        studentHomeViewModel.couponApplyLiveData.observe(this) {
            onCouponApplyResource(it)
        }

        studentHomeViewModel.paymentGatewaysLiveData.observe(this) {
           onGatewaysResource(it)
        }

        studentHomeViewModel.releaseCouponLiveData.observe(this) {
            onSimpleResource(it)
        }

        studentHomeViewModel.createOrderLiveData.observe(this) {
            onDataCartResource(it)
        }
    }

    private fun onToolbarItemsResource(event: LiveDataEvent<ArrayList<ToolbarItem>?>) {
        if (event.isAvailable) {
            onToolbarItemsLoaded(event.content)
        }
    }

    /**
     * Only a true flag goes on; null and false are ignored. Even then, openCategoryScreen still
     * checks the application's own flag.
     */
    private fun onCategoryFlagChanged(flag: Boolean?) {
        if (flag == true) {
            openCategoryScreen()
        }
    }

    private fun onAppSharingResource(event: LiveDataEvent<AppSharingData?>) {
        if (event.isAvailable) {
            showAppSharing(event.content)
        }
    }

    /**
     * Acts only on SUCCESS. Whether feedback opens is decided by the application's
     * shouldOpenFeedback flag, not by the resource's data.
     */
    private fun onFeedbackResource(resource: Resource<Boolean?>) {
        if (resource.status == Status.SUCCESS) {
            showFeedbackIfNeeded()
        }
    }

    /**
     * Receives the result of validateBatchCode or joinBatchByCode. On SUCCESS the data is a batch
     * id string, which is parsed to Int. On ERROR the HTTP code picks the reaction: 404 reopens
     * the batch code dialog filled with the code carried in the data, 400 only shows the server
     * message, and any other code shows the message and returns to the home tab. An error without
     * a retrofit exception only hides the spinner.
     */
    private fun handleBatchLookupResult(resource: Resource<Any?>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                val batchId = resource.data as String?
                if (batchId != null) {
                    onBatchIdResult(batchId.toInt())
                }
            }

            Status.ERROR -> {
                hideLoading()
                val error = resource.error
                if (error != null) {
                    val exception = (error as ApiError).retrofitException
                    if (exception != null) {
                        when (exception.code) {
                            404 -> {
                                // On a 404 the data holds the code the user entered rather than an
                                // id, so the user can correct it in the reopened dialog.
                                val code = resource.data as String?
                                if (code != null) {
                                    showBatchCodeDialog(code)
                                }
                            }

                            400 -> {
                                showError(exception.errorMessage)
                            }

                            else -> {
                                showError(exception.errorMessage)
                                // The tab switch is posted rather than done directly, so it runs
                                // after the pager's pending work.
                                tabScreen = "SCREEN_HOME"
                                scheduleTabSelection()
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * An id of 0 opens the details of the batch code just checked. Any other id refreshes the home
     * data and selects the home tab once the pager's posted work runs.
     */
    private fun onBatchIdResult(batchId: Int) {
        if (batchId == 0) {
            openBatchDetails()
        } else {
            // A batch just joined is listed at once.
            refreshData()
            tabScreen = "SCREEN_HOME"
            scheduleTabSelection()
        }
    }

    fun onToolbarItemsLoaded(items: ArrayList<ToolbarItem>?) {

    }

    /**
     * Every response first hides the card, so a stale card never stays up. The card is shown again
     * only when the response carries data; an error leaves it hidden.
     */
    private fun onStickyCardResource(resource: Resource<DynamicCardCommonResponseModel?>) {
        when (resource.status) {
            Status.SUCCESS -> {
                binding.layoutStickyCard.stickyCardContainer.visibility = View.GONE
                stickyCardVisible = false
                if (resource.data?.data != null) {
                    showStickyCard(resource.data?.data)
                }
            }
            Status.ERROR -> {
                binding.layoutStickyCard.stickyCardContainer.visibility = View.GONE
                stickyCardVisible = false
            }
            else -> {}
        }
    }

    /**
     * Response to dismissStickyCard. On success the card is hidden for good: with
     * stickyCardVisible false, page changes will not bring it back. Any server message is shown as
     * a toast.
     */
    private fun onBaseResponseResource(resource: Resource<BaseResponseModel?>) {
        if (resource.status == Status.SUCCESS) {
            stickyCardVisible = false
            val response = resource.data
            if (response?.message.hasText()) {
                showToast(resource.data?.message)
            }
            binding.layoutStickyCard.stickyCardContainer.visibility = View.GONE
        }
    }

    /**
     * First step of a coupon checkout. If the body lists errors, the first error's message is
     * shown and the user goes to the fallback page, which also releases the coupon. Otherwise the
     * redemption id is saved for the order and the gateways are fetched with the stored checkout
     * deeplink, which carries the chain on to onGatewaysResource.
     */
    private fun onCouponApplyResource(resource: Resource<CourseCouponApplyModel?>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                val response = resource.data
                val errors = response?.errors
                if (errors != null) {
                    if (errors[0].message.hasText()) showToast(errors[0].message)
                    openFallbackDeeplink()
                } else {
                    redemptionId = response?.data?.redemptionId
                    homeViewModel.fetchPaymentGateways(checkoutDeeplink)
                }
            }
            Status.ERROR -> {
                hideLoading()
                openFallbackDeeplink()
                val error = resource.error
                if (error is ApiError) {
                    if (error.retrofitException != null) {
                        showToast(error.retrofitException.errorMessage)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Second checkout step. Success hands the payload to onPaymentMethodsLoaded. Failure goes to
     * the fallback page and toasts the server message when one exists.
     */
    private fun onGatewaysResource(resource: Resource<GatewaysPayloadData?>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                onPaymentMethodsLoaded(resource.data)
            }

            Status.ERROR -> {
                hideLoading()
                openFallbackDeeplink()

                val error = resource.error
                if (error is ApiError) {
                    if (error.retrofitException != null) {
                        showToast(error.retrofitException.errorMessage)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * A coupon that never received a redemption id stops the checkout here and sends the user to
     * the fallback page. When the server asks for a modal, the user picks a method in the bottom
     * sheet, which calls back onPaymentMethodSelected. Otherwise the default gateway code is used
     * with no method.
     */
    private fun onPaymentMethodsLoaded(data: GatewaysPayloadData?) {
        if (courseCardModel?.couponCode.hasText() && redemptionId.isNullOrEmpty()) {
            openFallbackDeeplink()
            return
        }
        val showPaymentModal = data?.response?.showModal
        if (showPaymentModal.isTrue())
            PaymentMethodBottomSheet(this, data?.response?.methods).show(supportFragmentManager, "PaymentMethodBottomSheet")
        else {
            val defaultGateway = data?.response?.defaultGatewayCode
            openPaymentCheckout(defaultGateway, null)
        }
    }

    /**
     * Third step: asks the view model to create an order from the stored course model, redemption
     * id and reference, plus the chosen gateway and method. The response arrives at
     * onDataCartResource. The phone number is sent with every '#' removed.
     */
    private fun openPaymentCheckout(gateway: String?, method: String?){
        homeViewModel.createOrder(
            paymentReference,
            gateway,
            courseCardModel?.courseList,
            redemptionId,
            courseCardModel?.currentAmount,
            courseCardModel?.couponCode,
            courseCardModel?.isCouponApplied,
            courseCardModel?.deliveryAddressId,
            courseCardModel?.returnUrl,
            null,
            null,
            method,
            homeViewModel.dataManager.userMobile?.replace("#", ""))
    }

    /**
     * Observer for releaseCoupon. LOADING shows no spinner, success only hides it, and errors
     * toast the server message.
     */
    private fun onSimpleResource(resource: Resource<BaseResponseModel?>) {
        when (resource.status) {
            Status.SUCCESS -> hideLoading()
            Status.ERROR -> {
                hideLoading()
                val error = resource.error
                if (error is ApiError) {
                    if (error.retrofitException != null) {
                        showToast(error.retrofitException.errorMessage)
                    } }
            }
            else -> {}
        }
    }

    /**
     * Keeps only the first five tabs, matching the five-item cap on the menu. A list of 7 tabs
     * becomes indices 0 to 4; a list of 5 or fewer is used whole. A null list leaves the screen
     * without tabs.
     */
    private fun onBottomTabsResource(resource: Resource<BottomTabsResponse?>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                val tabs = resource.data?.data?.tabs
                if (tabs != null) {
                    if (tabs.size.isGreaterThan(5)) {
                        val firstFiveTabs = ArrayList<BottomTabs>(tabs.subList(0, 5))
                        setupBottomTabs(firstFiveTabs, resource.data?.data?.subscription)
                    } else {
                        setupBottomTabs(tabs, resource.data?.data?.subscription)
                    }
                }
            }
            Status.ERROR -> {
                hideLoading()
            }
            else -> {}
        }
    }

    /**
     * Last checkout step. The cart is kept in a field because onPaymentResult later reads its
     * complete and error URLs. Two of the listed gateway codes open the cart's own deeplink with
     * the user's type. The remaining listed code and any unlisted code go to the in-app payment
     * activity. A 400 error returns to the fallback page, which releases the coupon; any other
     * error shows a toast and releases the coupon.
     */
    private fun onDataCartResource(resource: Resource<DataCart?>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                val body = resource.data
                this.cart = body
                when (body?.gatewayCode) {
                    AppConstants.PaymentGateway.RAZORPAY.value -> openOnlinePayment(cart)
                    AppConstants.PaymentGateway.TAZAPAY.value -> {
                        if (cart?.deepLink != null) {
                            DeeplinkUtils.openDeeplink(this, cart?.deepLink!!, homeViewModel.currentUser.type)
                        }
                    }
                    AppConstants.PaymentGateway.RAPIDPAY.value -> {
                        if (cart?.deepLink != null) {
                            DeeplinkUtils.openDeeplink(this, cart?.deepLink!!, homeViewModel.currentUser.type)
                        }
                    }
                    else -> openOnlinePayment(cart)
                }
            }
            Status.ERROR -> {
                hideLoading()
                val error = resource.error
                if (error is ApiError && error.retrofitException != null) {
                    if (error.retrofitException.code == 400) {
                       openFallbackDeeplink()
                    } else { showToast(error.retrofitException.errorMessage)
                        clearPendingCoupon()
                    } } }
            else -> {}
        }
    }

    /**
     * True only when the page now shown by the pager is the chats list.
     */
    override fun isChatsTabSelected(): Boolean {
        val fragment = pagerAdapter.getItem(binding.viewPagerHome.currentItem) as BaseFragment
        return fragment is ChatsListFragment
    }

    /**
     * Runs once the pager has its adapter. When a target screen is set, the tab switch is posted
     * and a batch code is validated. The intent's PARAM_BATCH_CODE is used whenever that extra
     * exists; otherwise the code from a notification is used. The menu listener is attached before
     * the bar is synced, so later taps move the pager.
     */
    private fun setupNavigation() {
        binding.viewPagerHome.addOnPageChangeListener(pageChangeListener)
        if (this.tabScreen != null) {
            scheduleTabSelection()
            if (intent.hasExtra("PARAM_BATCH_CODE")) {
                val batchCode = intent.getStringExtra("PARAM_BATCH_CODE")
                if (batchCode.hasText()) {
                    homeViewModel.validateBatchCode(batchCode)
                }
            } else if (batchCode.hasText()) {
                // a batch notification's code
                homeViewModel.validateBatchCode(batchCode)
            }
        }

        binding.bottomView.setOnNavigationItemSelectedListener { item: MenuItem ->
            onBottomMenuItemSelected(item)
        }

        // The page listener was attached after the pager may already have moved, so the selection
        // is replayed by hand for any page past the first.
        if (binding.viewPagerHome.currentItem > 0) {
            pageChangeListener.onPageSelected(binding.viewPagerHome.currentItem)
        }

        // Syncs the bar to the current page. Setting selectedItemId runs the menu listener, which
        // also loads the tab's selected icon.
        val currentTab = bottomTabs?.get(binding.viewPagerHome.currentItem)
        binding.bottomView.selectedItemId = AppConstants.TabScreen.getInstance(currentTab?.screen).value
    }

    /**
     * Reacts to every page change, whether it comes from a swipe or a tab tap.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // The icon of the tab being left is reset using the old selectedTabIndex before that index
        // is overwritten. Moving from page 0 to page 2 reloads tab 0's plain icon and then stores
        // 2. The new tab's badge is cleared, and players are paused unless the new page is Home.
        @SuppressLint("RestrictedApi")
        override fun onPageSelected(position: Int) {
            if (bottomTabs != null) {
                val tab: BottomTabs? = bottomTabs?.get(selectedTabIndex)
                loadMenuIcon(tab?.imageUrl, AppConstants.TabScreen.getInstance(tab?.screen).value)
            }
            selectedTabIndex = position
            refreshFragments()
            ivSearchNone()
            val fragment = pagerAdapter.getItem(position) as BaseFragment
            val isHomeScreen = fragment is HomeFragment
            if (!isHomeScreen) {
                (applicationContext as ValmeraApplication).bus.send(PlayerEvent(AppConstants.PlayerAction.PLAYER_ACTION_PAUSE, null))
            }
            setTabBadgeState(selectedTabIndex, false)
            // The sticky card is hidden on the batches page even when one is loaded. It comes back
            // on other pages only while stickyCardVisible is true.
            binding.layoutStickyCard.stickyCardContainer.visibility = (stickyCardVisible && !(fragment is StudentBatchesFragment)).toVisibility()
            // The FAB opens the batch code dialog, so it is shown only on the batches page. Even
            // there, a true hideBatchesFab keeps it hidden.
            if (fragment is StudentBatchesFragment) {
                if (homeViewModel.dataManager.hideBatchesFab.isTrue())
                    binding.fabHome.hide()
                else
                    binding.fabHome.show()

            } else if (fragment is ChatsListFragment) {
                // Selecting the chats page also logs a chat_icon_click event with screen_name
                // "home" and calls openChatList.
                fragment.onTabSelected()
                binding.fabHome.hide()
                val data = HashMap<String, Any>()
                data["screen_name"] = "home"
                EventTracker.trackEvent("chat_icon_click", data, this@StudentHomeActivity)
                openChatList()

            } else if (fragment is StudentDashboardFragment) {
                fragment.onTabSelected()
                binding.fabHome.hide()
            } else if (isHomeScreen) {
                binding.fabHome.hide()

            } else if (fragment is StoreFragment) {
                binding.fabHome.hide()
            } else if (fragment is ProfileFragment) {
                binding.fabHome.hide()
            } else if (fragment is LegacyStoreFragment) {
                binding.fabHome.hide()
            }
            // Pages load lazily: a page fetches its data the first time it is shown, and only if
            // its fragment is attached.
            if (!fragment.isDataLoaded() && fragment.isAdded) {
                fragment.loadData()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * The item id maps to a TabScreen name, and that name maps to a pager position. The matching
     * tab's selected icon is loaded, and the loop stops at the first screen that matches.
     * Returning true lets the bar mark the item as selected. The attributes map is still empty
     * when it is passed to TabEventTracker.
     */
    private fun onBottomMenuItemSelected(menuItem: MenuItem): Boolean {
        val attributes = HashMap<String, Any>()
        val scrollPosition = pagerAdapter.getTabPosition(AppConstants.TabScreen.getInstance(menuItem.itemId).getName())
        binding.viewPagerHome.setCurrentItem(scrollPosition, true)
        if (bottomTabs != null) {
            for (tab in bottomTabs!!) {
                if ((tab.screen != null) && (tab.screen == AppConstants.TabScreen.getInstance(menuItem.itemId).getName())) {
                    if (tab.selectedImageUrl != null) {
                        loadMenuIcon(tab.selectedImageUrl, menuItem.itemId)
                    }
                    break
                }
            }
        }

        when (AppConstants.TabScreen.getInstance(menuItem.itemId)) {
            AppConstants.TabScreen.BATCHES -> {
                AppConstants.logEvent(this, "Batches tab click")
            }
            AppConstants.TabScreen.HOME -> {
                AppConstants.logEvent(this, "Home Tab click")
            }
            // A store tap is logged three ways: a store visit, a funnel event carrying
            // lastFunnelAction, and a tracked click event.
            AppConstants.TabScreen.STORE -> {
                trackStoreVisit(from = "visited_store")
                homeViewModel.logFunnelEvent(FunnelEvent.STORE_OVERVIEW.eventId, null, null, null, lastFunnelAction)
                EventTracker.trackEvent("store_icon_click", HashMap(), this)
                AppConstants.logEvent(this, "Store click tutor")
            }
            AppConstants.TabScreen.CHATS -> {
                AppConstants.logEvent(this, "Chats tab click")
            }
            AppConstants.TabScreen.REPORTS -> {
                AppConstants.logEvent(this, "Reports tab click")
            }
            else -> {}
        }

        TabEventTracker.trackTabClick(this, attributes)
        return true
    }

    /**
     * An OPEN_BATCH_REQUEST extra opens the batch code dialog prefilled with its value; a failure
     * there is logged, not thrown. The funnel action is captured before any tab can be tapped. An
     * activity name of SCREEN_MATERIAL, in any case, launches the free resources screen with the
     * intent's tab name and video id.
     */
    private fun handleIntentExtras() {
        if (intent.hasExtra("OPEN_BATCH_REQUEST")) {
            try {
                showBatchCodeDialog(intent.getStringExtra("OPEN_BATCH_REQUEST"))
            } catch (e: Exception) {
                logException(e)
            }
        }

        val activityName = intent.getStringExtra("PARAM_ACTIVITY_NAME")
        lastFunnelAction = intent.getStringExtra("LAST_FUNNEL_ACTION")
        if (lastFunnelAction.isNullOrEmpty()) lastFunnelAction = "default"
        if (activityName != null && activityName.equals("SCREEN_MATERIAL", ignoreCase = true)) {
            FreeResourcesActivity.launch(this, intent.getStringExtra("PARAM_TAB_NAME"), intent.getStringExtra("PARAM_VIDEO_ID"))
        }
    }

    /**
     * Logs only for the exact value "visited_store"; null or any other value logs nothing.
     */
    private fun trackStoreVisit(from: String?) {
        if (from.equals("visited_store")) {
            StoreEventLogger.logEvent(this, "visited_store", null)
        }
    }

    /**
     * The index is a menu position. It matches the bottomTabs index because the menu is filled in
     * the same order. getOrCreateBadge returns the existing badge for an id, so both lines act on
     * the same badge.
     */
    private fun setTabBadgeState(tabIndex: Int, visible: Boolean) {
        val tabItemId: Int = binding.bottomView.menu.getItem(tabIndex).itemId
        binding.bottomView.getOrCreateBadge(tabItemId).isVisible = visible
        binding.bottomView.getOrCreateBadge(tabItemId).backgroundColor = Color.GREEN
    }

    override fun onToolbarActionClicked() {
        studentHomeViewModel.onToolbarActionClicked()
    }

    /**
     * Only the batches and chats pages have search. On other pages the click is still tracked,
     * with empty attributes. Any exception is logged.
     */
    override fun onSearchClicked() {
        try {
            val attributes = HashMap<String, Any>()
            when (val fragment = pagerAdapter.getItem(binding.viewPagerHome.currentItem)) {
                is StudentBatchesFragment -> {
                    attributes["fromScreen"] = "BATCHES"
                    fragment.openSearch()
                }
                is ChatsListFragment -> {
                    attributes["fromScreen"] = "CHAT"
                    fragment.openSearch()
                }
            }

            TabEventTracker.trackSearchClick(this, attributes)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun refreshHome() {
      refreshData()
    }

    /**
     * Resets every chats and timetable page, not only the visible one. Other page types are left
     * as they are.
     */
    override fun refreshFragments() {
        for (i in 0 until pagerAdapter.getCount()) {
            val fragment = pagerAdapter.getItem(i)
            if (fragment is ChatsListFragment) {
                fragment.resetState()
            } else if (fragment is TimeTableFragment) {
                fragment.resetState()
            }
        }
    }

    override fun getHomeBinding(): ActivityHomeBinding {
        return binding
    }

    override fun getHomeTabs(): ArrayList<BottomTabs>? {
        return bottomTabs
    }

    /**
     * Stores the list as Gson JSON under "packages" in the private blocked_packages preferences,
     * replacing any earlier value. apply writes it in the background.
     */
    override fun saveBlockedPackages(items: ArrayList<String?>?) {
        val prefs: SharedPreferences = getSharedPreferences("blocked_packages", Context.MODE_PRIVATE)
        val jsonString = Gson().toJson(items)
        prefs.edit().putString("packages", jsonString).apply()
    }

    override fun getPermissionStatuses(vararg permissions: String?) =
        studentHomeViewModel.getPermissionStatuses(*permissions)

    /**
     * After the base class runs, only chat messages are handled: context "chat" and type
     * "message", in any case. A badge appears on the chats tab when that tab exists and is not the
     * one selected now.
     */
    override fun onGlobalSocketEvent(gse: GlobalSocketEvent) {
        super.onGlobalSocketEvent(gse)
        if (gse.context != null && gse.context.equals("chat", ignoreCase = true) && gse.type != null
            && gse.type.equals("message", ignoreCase = true)) {
            val chatsTabIndex: Int? = bottomTabs?.let { getTabIndex("SCREEN_CHATS", it) }
            if (chatsTabIndex.isValidIndex()) {
                if (chatsTabIndex != null && chatsTabIndex != selectedTabIndex) {
                    setTabBadgeState(chatsTabIndex, true)
                }
            }
        }
    }

    /**
     * Builds the pager and the menu together from the trimmed tabs. For each tab, a fragment that
     * findFragment locates at that pager position is reused; otherwise a new one is made for its
     * screen, and unknown screens get an EmptyFragment. At most five menu items are added.
     * Afterwards the pager is attached, every page is kept alive and navigation is set up.
     */
    fun setupBottomTabs(tabs: ArrayList<BottomTabs>, subscription: FixedModel?) {
        bottomTabs = tabs
        val menu: Menu = binding.bottomView.menu
        for (tab in tabs) {
            val existingFragment = ViewPagerAdapter.findFragment(supportFragmentManager, binding.viewPagerHome.id, pagerAdapter.getTabPosition(tab.screen))
            val tabFragment = existingFragment ?: when (tab.screen) {
                "SCREEN_BATCHES" -> {
                    // The batches page receives batchCode and tabScreen as they stand at this
                    // call, so only values set before the tabs arrive reach it.
                    StudentBatchesFragment.newInstance(batchCode, tabScreen)
                }

                "SCREEN_PROFILE" -> {
                    ProfileFragment.newInstance(studentHomeViewModel.currentUser.id, "")
                }

                "SCREEN_TIMETABLE" -> {
                    TimeTableFragment.newInstance()
                }

                "SCREEN_REPORTS" -> {
                    StudentDashboardFragment.newInstance()
                }

                "SCREEN_STORE_OLD" -> {
                    LegacyStoreFragment.newInstance("")
                }

                "SCREEN_CHATS" -> {
                    ChatsListFragment.newInstance(chatMessage)
                }

                "SCREEN_STORE" -> {
                    StoreFragment.newInstance(tab.query, false)
                }

                "SCREEN_GROW", "SCREEN_HOME" -> {
                    HomeFragment.newInstance(tab.query, subscription, false, tab.screen)
                }

                else -> {
                    EmptyFragment()
                }
            }
            pagerAdapter.addFragment(tabFragment, AppConstants.TabScreen.getInstance(tab.screen).getName())

            if (menu.size() < 5) {
                menu.add(Menu.NONE, AppConstants.TabScreen.getInstance(tab.screen).value, Menu.NONE, tab.name)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // menu.size() is read after the add, so a size of 1 means this is the first item,
                // which gets the selected icon. For tabs HOME, STORE, CHATS, HOME shows its
                // selected icon and the other two show their plain icons.
                loadMenuIcon(if (menu.size() == 1) tab.selectedImageUrl else tab.imageUrl, AppConstants.TabScreen.getInstance(tab.screen).value)

                // Called in the middle of the loop, when the menu already holds this tab at the
                // same index it has in bottomTabs.
                if (tab.isHighlighted.isTrue()) highlightTab(tab)
            }
        }
        // The bar builds its item views anew on each menu.add, so the labels go on once all are in.
        val menuView = binding.bottomView.getChildAt(0) as? BottomNavigationMenuView
        // Each tab whose isNew equals YES gets the new-badge layout added to its item view. A tab
        // with no menu item finds no view and gets nothing.
        for (tab in tabs) {
            if (tab.isNew == AppConstants.YesNo.YES.value) {
                val newBadgeView = LayoutInflater.from(this).inflate(co.valmera.app.R.layout.view_new_badge, menuView, false)
                (menuView?.findItemView(AppConstants.TabScreen.getInstance(tab.screen).value) as? BottomNavigationItemView)?.addView(newBadgeView)
            }
        }

        binding.viewPagerHome.adapter = pagerAdapter
        // An offscreen limit equal to the page count keeps every page alive, so pages keep their
        // loaded state when the user switches tabs.
        binding.viewPagerHome.offscreenPageLimit = pagerAdapter.count
        binding.tabLayoutHome.setupWithViewPager(binding.viewPagerHome)

        // Must follow the adapter assignment, since setupNavigation reads and replays the pager's
        // current item.
        setupNavigation()

        // Applies the same FAB rule as onPageSelected, because the first page shown may not fire a
        // page change.
        if(bottomTabs!=null && bottomTabs!![binding.viewPagerHome.currentItem].screen.equals("SCREEN_BATCHES")) {
            if (homeViewModel.dataManager.hideBatchesFab.isTrue())
                binding.fabHome.hide()
            else
                binding.fabHome.show()
        }

        // Loads the first visible page directly; any failure here is logged.
        try {
            val fragment = pagerAdapter.getItem(binding.viewPagerHome.currentItem) as? BaseFragment
            fragment?.loadData()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Puts a green badge on the tab, found by its index in bottomTabs. A null list ends the method
     * early.
     */
    private fun highlightTab(tab: BottomTabs) {
        val tabIndex: Int? = bottomTabs?.indexOf(tab)
        val menu: Menu = binding.bottomView.menu
        if(tabIndex==null) return

        val menuItem = menu.getItem(tabIndex)
        val menuItemId: Int = menuItem.itemId
        val badgeDrawable: BadgeDrawable = binding.bottomView.getOrCreateBadge(menuItemId)
        badgeDrawable.isVisible = true
        badgeDrawable.backgroundColor = Color.GREEN
    }

    override fun onBottomSheetDismissed() {

    }

    /**
     * Lets fragments ask for a fresh sticky card. The result arrives at onStickyCardResource.
     */
    override fun refreshStickyCard() {
        studentHomeViewModel.fetchStickyCard()
    }

    override fun onShowPublicChat(showPublicChat: Boolean) {
        val fragment = pagerAdapter.getItem(binding.viewPagerHome.currentItem) as BaseFragment
        if (fragment is ProfileFragment) {
            fragment.showPublicChat(showPublicChat)
        }
    }

    override fun getOrganizationDetails(): OrganizationDetails {
        return studentHomeViewModel.organizationDetails
    }

    /**
     * The bottom sheet's choice re-enters the checkout with its gateway and method codes.
     */
    override fun onPaymentMethodSelected(methodModel: GatewayMethodModel) {
        openPaymentCheckout(methodModel.gatewayCode, methodModel.methodCode)
    }

    override fun updateProfileName(name: String) {
        val fragment: BaseFragment = pagerAdapter.getItem(binding.viewPagerHome.currentItem) as BaseFragment
        if (fragment is ProfileFragment) {
            fragment.updateName(name)
        }
    }

    /**
     * Tapping the card body opens its first action's deeplink and tracks the tap. A card without
     * that deeplink does nothing.
     */
    private fun onStickyCardClick(cardData: CardResponseModel, view: View) {
        cardData.cta?.deeplink?.let { deeplink ->
            trackStickyCardEvent("course_overview_sticky_card")
            DeeplinkUtils.openDeeplink(this, deeplink, null)
        }
    }

    /**
     * When the second action has a deeplink, the tap starts the checkout and passes the first
     * action's deeplink as the fallback. Otherwise it behaves like a tap on the card body. The
     * elvis branch runs only when cta2 has no deeplink, because the let block yields Unit.
     */
    private fun onStickyCardBuyNowClick(cardData: CardResponseModel, view: View) {
        cardData.cta2?.deeplink?.let { checkoutLink ->
            trackStickyCardEvent("course_sticky_card_buy_now_click")
            onPaymentCheckout(cardData.cta?.deeplink, checkoutLink)
        } ?: cardData.cta?.deeplink?.run {
            trackStickyCardEvent("course_overview_sticky_card")
            DeeplinkUtils.openDeeplink(this@StudentHomeActivity, this, null)
        }
    }

    private fun onStickyCardDismissClick(view: View) {
        studentHomeViewModel.dismissStickyCard()
    }

    /**
     * Event fields come from courseCardModel, and any null field is written as the text "null".
     * The first course id is added only when the list is not empty, and coupon_code only when a
     * coupon is applied. Errors are caught and logged so tracking cannot interrupt the click.
     */
    private fun trackStickyCardEvent(eventName: String) {
        try {
            val data = HashMap<String, Any>()
            if (courseCardModel?.courseList?.size.isGreaterThan(0)) {
                data["course_id"] = courseCardModel?.courseList?.get(0).toString()
            }
            data["course_name"] = courseCardModel?.courseName.toString()
            data["course_price"] = courseCardModel?.currentAmount.toString()
            data["has_coupon"] = courseCardModel?.isCouponApplied.isTrue().toString()
            if (courseCardModel?.isCouponApplied.isTrue()) {
                data["coupon_code"] = courseCardModel?.couponCode.toString()
            }
            data["is_installment"] = courseCardModel?.installmentId.isTrue().toString()
            data["screen_name"] = "sticky_card".lowercase(Locale.ROOT)
            EventTracker.trackEvent(eventName, data, this)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Entry point of the checkout chain. Both deeplinks are stored first, so even a non-checkout
     * link replaces cancelDeeplink. Only a PAYMENT_CHECKOUT screen continues: paramFive is the
     * coupon to release on failure, paramThree is the order reference and paramFour is a JSON
     * course model. A coupon code sends the flow through applyCoupon; otherwise it goes straight
     * to the gateways.
     */
    override fun onPaymentCheckout(fallbackDeeplink: DeeplinkModel?, checkoutDeeplink: DeeplinkModel?) {
        cancelDeeplink = fallbackDeeplink
        this.checkoutDeeplink = checkoutDeeplink

        if (checkoutDeeplink?.screen != "PAYMENT_CHECKOUT") return
        pendingCouponCode = checkoutDeeplink.paramFive
        paymentReference = checkoutDeeplink.paramThree

        courseCardModel =
            Gson().fromJson(checkoutDeeplink.paramFour, RecentCourseInfoCardModel::class.java)
        if (courseCardModel?.couponCode.hasText())
            homeViewModel.applyCoupon(courseCardModel?.couponCode, courseCardModel?.courseStringArray)
        else homeViewModel.fetchPaymentGateways(checkoutDeeplink)
    }

    /**
     * Builds the card from the server model. The course model is parsed from the second action's
     * paramFour JSON; a parse failure is printed and the card still shows. An empty course name
     * takes the card title. Clicks are routed to the body, buy-now and close handlers.
     */
    private fun showStickyCard(cardData: DynamicCardCommonDataModel?) {
        val card = cardData?.card ?: return
        try {
            courseCardModel = Gson().fromJson(card.cta2?.deeplink?.paramFour, RecentCourseInfoCardModel::class.java)
            if (courseCardModel?.courseName.isNullOrEmpty()) {
               courseCardModel?.courseName = card.title
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set alongside showing the view, so later page changes keep the card in step.
        stickyCardVisible = true
        binding.layoutStickyCard.stickyCardContainer.visibility = View.VISIBLE
        binding.layoutStickyCard.stickyCardContainer.alpha = 0.97f
        binding.layoutStickyCard.stickyCardContainer.setBackgroundFromHex(cardData.bgColor, "#E5E5E5")

        binding.layoutStickyCard.tvTitle.text = card.title
        binding.layoutStickyCard.tvTitle.setTextColorFromHex(card.titleColor, getColorCompat(this, co.valmera.app.R.color.white))

        binding.layoutStickyCard.ivCourseImage.loadImage(card.imageUrl, co.valmera.app.R.drawable.course_placeholder)

        val emblem = card.emblem1
        if (emblem != null) {
            binding.layoutStickyCard.tvEmblem.text = emblem.text
            binding.layoutStickyCard.tvEmblem.setTextColorFromHex(emblem.color, getColorCompat(this, co.valmera.app.R.color.color_3C4852))
        }

        binding.layoutStickyCard.btnBuyNow.visibility = (card.cta!=null).toVisibility()
        card.cta2?.let { cta2 ->
            binding.layoutStickyCard.btnBuyNow.text = cta2.text
            binding.layoutStickyCard.btnBuyNow.setTextColorFromHex(cta2.color, getColorCompat(this, co.valmera.app.R.color.white))
            loadDrawable(co.valmera.app.R.drawable.shape_rectangle_filled_primary_r4, this)
                .setTintedBackground(binding.layoutStickyCard.btnBuyNow, cta2.bgColor, getColorCompat(this, co.valmera.app.R.color.colorPrimary))
        }

        binding.layoutStickyCard.btnBuyNow.setOnClickListener { view -> onStickyCardBuyNowClick(card, view) }
        binding.layoutStickyCard.stickyCardContainer.setOnClickListener { view -> onStickyCardClick(card, view) }
        binding.layoutStickyCard.ivClose.setOnClickListener { view -> onStickyCardDismissClick(view) }
    }

    /**
     * Releases the held coupon before leaving. With no stored fallback link, only the release
     * happens.
     */
    private fun openFallbackDeeplink() {
        clearPendingCoupon()
        cancelDeeplink?.run {
            DeeplinkUtils.openDeeplink(this@StudentHomeActivity, this, null)
        }
    }

    /**
     * Every order and coupon detail travels as an extra. The payment screen's result returns
     * through paymentLauncher to onPaymentResult. The timeout is sent as text, so a null timeout
     * becomes "null".
     */
    private fun openOnlinePayment(cart: DataCart?) {
        val intent = Intent(this, CommonOnlinePayActivity::class.java)
            .putExtra("PARAM_AMOUNT", courseCardModel?.currentAmount)
            .putExtra("PARAM_ID", cart?.orderId)
            .putExtra("PARAM_ID_LABEL", "orderId")
            .putExtra("PARAM_IS_COUPON_APPLIED", courseCardModel?.isCouponApplied)
            .putExtra("PARAM_COUPON_CODE", courseCardModel?.couponCode)
            .putExtra("PARAM_REDEMPTION_ID", redemptionId)
            .putExtra("PARAM_COURSE_ID", courseCardModel?.courseList?.get(0).toString())
            .putExtra("PARAM_COURSE_NAME", courseCardModel?.courseName)
            .putExtra("PARAM_GATEWAY_ORDER_ID", cart?.gatewayOrderId)
            .putExtra("PARAM_GATEWAY_KEY", cart?.gatewayKey)
            .putExtra("PARAM_GATEWAY_NOTES", cart?.gatewayNotes)
            .putExtra("PARAM_PREFILL_DATA", cart?.prefillData)
            .putExtra("PARAM_GATEWAY_CONFIG", cart?.gatewayConfig)
            .putExtra("PARAM_TIMEOUT", cart?.gatewayTimeout.toString())

        paymentLauncher.launch(intent)
    }

    /**
     * Nothing is released unless both codes have text, so a checkout without a coupon never calls
     * releaseCoupon.
     */
    private fun clearPendingCoupon() {
        if (courseCardModel?.couponCode.hasText() && pendingCouponCode.hasText())
            homeViewModel.releaseCoupon(pendingCouponCode)
    }

    /**
     * The flag is cleared before the activity starts, so the feedback screen opens at most once
     * each time the flag is set.
     */
    private fun showFeedbackIfNeeded() {

        if ((application as ValmeraApplication).shouldOpenFeedback) {
            (application as ValmeraApplication).shouldOpenFeedback = false
            startActivity(Intent(baseContext, FeedbackActivity::class.java))
        }
    }

    /**
     * Uses the same one-shot pattern for the category screen, which is opened with IS_FROM_STUDENT
     * set to true.
     */
    fun openCategoryScreen() {
        if ((application as ValmeraApplication).shouldOpenCategory) {
            (application as ValmeraApplication).shouldOpenCategory = false
            startActivity(
                Intent(
                    baseContext,
                    CategoryActivity::class.java
                ).putExtra("IS_FROM_STUDENT", true)
            )
        }
    }

    /**
     * Loads a tab icon as a bitmap sized to 48 pixels and swaps it into the menu item when it is
     * ready. findItem returns null for a missing item, which is then skipped. A null URL leaves
     * the current icon.
     */
    private fun loadMenuIcon(imageUrl: String?, menuItemId: Int) {
        if (imageUrl == null) return
        Glide.with(baseContext).applyDefaultRequestOptions(RequestOptions().override(48))
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.bottomView.menu.findItem(menuItemId)?.icon = BitmapDrawable(resources, resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // retry the same icon over plain http
                    Glide.with(baseContext).asBitmap()
                        .load(imageUrl.replace("https://", "http://"))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                binding.bottomView.menu.findItem(menuItemId)
                                    ?.setIcon(BitmapDrawable(resources, resource))
                            }
                        })
                }
            })
    }

    /**
     * The sharing data is tagged with analytics for its own source before the dialog opens. A null
     * value shows nothing.
     */
    fun showAppSharing(appSharingData: AppSharingData?) {
        if (appSharingData != null) {
            appSharingData.setAnalyticsData(AnalyticsEventData(appSharingData.getSource(), null))
            AppSharingDialog.create(this, appSharingData, this).show()
        }
    }

    /**
     * bottomTabs is captured now, but the lookup runs later through post, and tabScreen is read
     * only at that point.
     */
    private fun scheduleTabSelection() {
        val tabs = bottomTabs
        binding.viewPagerHome.post {
            selectTabByScreen(tabs)
        }
    }

    /**
     * Picks the first tab whose screen equals tabScreen, ignoring case. Selecting the item runs
     * the menu listener, which moves the pager. An index beyond the menu's size is ignored, since
     * the menu holds at most five items. An empty or null list logs an exception instead.
     */
    private fun selectTabByScreen(tabs: ArrayList<BottomTabs>?) {
        if (tabs != null && tabs.isNotEmpty()) {
            var index = -1
            for (i in 0 until tabs.size) {
                val tab = tabs[i]
                if (tab.screen != null && tab.screen.equals(tabScreen, ignoreCase = true)) {
                    index = i
                    break
                }
            }
            // fall back to the old store tab when the new one is missing
            if (index == -1 && tabScreen.equals("SCREEN_STORE", ignoreCase = true)) {
                // This loop does not stop early, so the last old store tab found is the one used.
                for (i in 0 until tabs.size) {
                    val tab = tabs[i]
                    if (tab.screen != null && tab.screen.equals("SCREEN_STORE_OLD", ignoreCase = true)) {
                        index = i
                    }
                }
            }
            if (index != -1 && index < binding.bottomView.menu.size()) {
                binding.bottomView.selectedItemId = AppConstants.TabScreen.getInstance(tabs[index].screen).value
            }
            return
        }
        logException(Exception("Error: Can't navigate to specific tab as tabs are empty"))
    }

    /**
     * The dialog opens prefilled with the given code. OK submits the text lowercased with the
     * default locale, and an empty entry keeps the dialog open. Cancel clears any error and closes
     * the dialog. The join result arrives at handleBatchLookupResult.
     */
    private fun showBatchCodeDialog(code: String?) {
        val dialog = InputDialogFragment.newInstance(
            getString(co.valmera.app.R.string.enter_batch_code),
            getString(co.valmera.app.R.string.cancel),
            getString(co.valmera.app.R.string.ok),
            getString(co.valmera.app.R.string.fragment_overview_id_tv_batch_code_text),
            false,
            code
        )
        dialog.setListener(object : InputDialogListener {
            override fun onNegativeButtonClicked(text: String) {
                dialog.setError("")
                dialog.dismiss()
            }

            override fun onPositiveButtonClicked(text: String) {
                if (text.isNotEmpty()) {
                    dialog.setError("")
                    hideKeyboard()
                    studentHomeViewModel.joinBatchByCode(text.lowercase(Locale.getDefault()))
                    dialog.dismiss()
                }
            }
        })
        dialog.show(supportFragmentManager, InputDialogFragment.TAG)
    }

    /**
     * A PARAM_TAB_NAME extra with text wins and ends the method. Otherwise the notification type
     * decides. Most types read batchCode from the JSON and name a batch sub-screen for the batches
     * page. Timing notifications clear tabScreen, and offline payments go to handleOfflinePayment.
     * optString gives an empty string for a missing key. Any exception, such as malformed JSON, is
     * caught and logged.
     */
    override fun handleNotificationIntent() {
        try {
            if (intent != null) {
                tabScreen = intent.getStringExtra("PARAM_TAB_NAME")
                if (tabScreen.hasText()) return

                val type = intent.getStringExtra("type")
                val jsonParam = intent.getStringExtra("param_json_object")

                if (type != null && jsonParam != null) {
                    if (type == AppConstants.NotificationType.BATCH_ANNOUNCEMENT.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = "AnnouncementHistoryFragment"
                    } else if (type == AppConstants.NotificationType.OFFLINE_PAY.value) {
                        handleOfflinePayment()
                    } else if (type == AppConstants.NotificationType.BATCH_ATTENDANCE.value || type == AppConstants.NotificationType.CLASS_FEEDBACK.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = StudentAttendanceFragment.TAG
                    } else if (type == AppConstants.NotificationType.TEST_MARKS.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = "BatchDetailsTestsFragment"
                    } else if (type == AppConstants.NotificationType.BATCH_TEST.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = "BatchDetailsTestsFragment"
                    } else if (type == AppConstants.NotificationType.BATCH_TIMING.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = null
                    } else if (type == AppConstants.NotificationType.RESOURCE_ADDED.value) {
                        val jsonObject = JSONObject(jsonParam)
                        batchCode = jsonObject.optString("batchCode")
                        tabScreen = "ResourcesFragment"
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(StudentHomeActivity::class.java.simpleName, "Handle notification ERROR : ")
            e.printStackTrace()
        }
    }

    /**
     * The tab name defaults to OVERVIEW, and the video id may be null. Nothing opens when the
     * checked code has no text.
     */
    private fun openBatchDetails() {
        // The code just checked: the intent's, a notification's or a typed one.
        val batchCode = homeViewModel.checkedBatchCode
        var tabName =  intent.getStringExtra("PARAM_BATCH_TAB_NAME")
        val videoId =  intent.getStringExtra("PARAM_VIDEO_ID")

        if (tabName.isNullOrEmpty()) {
            tabName = "OVERVIEW"
        }
        if (batchCode.hasText()) {
            val deeplinkModel = DeeplinkModel()
            deeplinkModel.screen = "SCREEN_BATCH_DETAILS"
            deeplinkModel.paramOne = batchCode
            deeplinkModel.paramTwo = tabName
            deeplinkModel.paramThree = videoId

            DeeplinkUtils.openDeeplink(this,deeplinkModel,null)
        }

    }
  }
