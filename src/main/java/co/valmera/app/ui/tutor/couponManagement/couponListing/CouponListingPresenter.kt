/*
 * Presenter for the coupon list. fetchCoupons builds a GraphQL request with the access token and
 * the coupons query, sends it through DataManager on the io scheduler and hands the answer to the
 * view on the ui scheduler. The query selects each coupon's name, discount, student type and
 * status with their colours, code and usage history, matching CouponListingModel's properties.
 */
package co.valmera.app.ui.tutor.couponManagement.couponListing

import androidx.annotation.StringRes

import app.data.DataManager

import co.valmera.app.R
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingModel
import co.valmera.app.utils.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

interface CouponListingView {

    fun showCoupons(coupons: ArrayList<CouponListingModel>)

    fun showToast(message: String?)

    fun showToast(@StringRes message: Int)
}

/** Loads the tutor's coupons as the list shows them. */
class CouponListingPresenter<V : CouponListingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    val couponsQuery: String =
        "query (\$token: String!) {\n  withAuth(token: \$token) {\n    user {\n      coupons {\n        name\n        discount\n        studentType {\n          text\n          color\n        }\n        status {\n          text\n          color\n        }\n        couponCode {\n          label\n          code\n        }\n        usageHistory\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    fun fetchCoupons() {
        val variables = JsonObject()
        variables.addProperty("token", dataManager.accessToken)
        val query = JsonObject()
        query.addProperty("query", couponsQuery)
        query.add("variables", variables)
        compositeDisposable.add(
            dataManager.fetchCoupons(query)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    val coupons = model.data?.coupons
                    // Errors are checked first, so an answer with errors shows the first message
                    // even if coupons came back. A missing list counts as a failure, but an empty
                    // list still goes to showCoupons, where the list screen shows its no-coupons
                    // text.
                    when {
                        model.errors != null -> view?.showToast(model.errors[0].message)
                        coupons == null -> view?.showToast(R.string.something_went_wrong)
                        else -> view?.showCoupons(coupons)
                    }
                }, {
                    // A failed call gives the same generic message as an answer without coupons.
                    view?.showToast(R.string.something_went_wrong)
                })
        )
    }
}
