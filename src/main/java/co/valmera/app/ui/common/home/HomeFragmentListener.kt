package co.valmera.app.ui.common.home

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** What the home tab asks of its screen. */
interface HomeFragmentListener {
    /** Starts the checkout of a PAYMENT_CHECKOUT deeplink; the fallback opens if it fails. */
    fun onPaymentCheckout(fallbackDeeplink: DeeplinkModel?, checkoutDeeplink: DeeplinkModel?)

    fun refreshStickyCard()

    /** The toolbar's action: sharing the app. */
    fun onToolbarActionClicked()
}
