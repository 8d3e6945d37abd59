package co.valmera.app.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import app.databinding.ActivityHomeBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.ui.common.utils.adapter.ViewPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * What the home screens share: they host the app's main tabs, whose fragments reach them
 * through this type.
 */
abstract class BaseHomeActivity : BaseActivity() {

    /** Told the titles of the page being shown. */
    fun interface PageTitleListener {
        fun onPageTitle(title: String, secondTitle: String)
    }

    var pageTitleListener: PageTitleListener? = null

    /** The screen's view model, once it is set up. */
    open val homeViewModel: ViewModel? get() = null

    /** The tabs' pages, in the order of the tabs. */
    val pagerAdapter: ViewPagerAdapter by lazy { ViewPagerAdapter(supportFragmentManager) }

    private var socketEvents: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleNotificationIntent()
        socketEvents = (application as ValmeraApplication).bus.toObservable(GlobalSocketEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onGlobalSocketEvent(it) }
    }

    override fun onDestroy() {
        socketEvents?.dispose()
        super.onDestroy()
    }

    /** Reads which tab or batch screen the intent (such as a notification's) asks for. */
    open fun handleNotificationIntent() {}

    /** An event from the backend's socket; the home screens react to those they show. */
    open fun onGlobalSocketEvent(gse: GlobalSocketEvent) {}

    /** An offline payment was recorded: the pages show fees and batches, so they reload. */
    open fun handleOfflinePayment() {
        refreshData()
    }

    /** Reloads every page that is shown. */
    open fun refreshData() {
        for (i in 0 until pagerAdapter.count) {
            val fragment = pagerAdapter.getItem(i)
            if (fragment is BaseFragment && fragment.isAdded) fragment.loadData()
        }
    }

    open fun getHomeBinding(): ActivityHomeBinding? = null

    /** Sets up what the home screens share once their views are in: the toolbar is the action bar. */
    fun setupHomeUi() {
        getHomeBinding()?.let { setSupportActionBar(it.toolbarHome) }
    }

    open fun getHomeTabs(): ArrayList<BottomTabs>? = null

    /** Hides the toolbar's search, which only some pages offer. */
    open fun ivSearchNone() {
        getHomeBinding()?.ivSearchHome?.visibility = View.GONE
    }

    /** The chats page is shown: it offers search. */
    open fun openChatList() {
        getHomeBinding()?.ivSearchHome?.visibility = View.VISIBLE
    }

    /** The position of the tab with this screen, or -1. */
    fun getTabIndex(screen: String, tabs: ArrayList<BottomTabs>): Int = tabs.indexOfFirst { it.screen == screen }

    open fun saveBlockedPackages(items: ArrayList<String?>?) {}

    /** Whether each permission is granted. */
    open fun getPermissionStatuses(vararg permissions: String?): Map<String?, Boolean> = emptyMap()
}
