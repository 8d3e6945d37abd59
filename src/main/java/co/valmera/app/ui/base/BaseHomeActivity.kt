package co.valmera.app.ui.base

/**
 * What the home screens share: they host the app's main tabs, whose fragments reach them
 * through this type.
 */
abstract class BaseHomeActivity : BaseActivity() {

    /** Told the titles of the page being shown. */
    fun interface PageTitleListener {
        fun onPageTitle(title: String, title2: String)
    }

    var pageTitleListener: PageTitleListener? = null
}
