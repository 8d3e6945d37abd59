/*
 * Presenter for the coupon code step. checkCouponCode sends a GraphQL query with the access token
 * and the code through DataManager and tells the view whether the code is free. onAttach, which
 * MvpPresenter requires, comes from BasePresenter.
 */
package co.valmera.app.ui.tutor.couponManagement.createCoupon

import app.data.DataManager

import co.valmera.app.R
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Checks whether a coupon code is still free: the backend is asked for the tutor's coupon with
 * that code, and a coupon found means the code is taken.
 */
class CreateCouponPresenter<V : CouponView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {

    val codeQuery: String =
        "query (\$token: String!, \$code: String!) {\n  withAuth(token: \$token) {\n    user {\n      coupon(code:\$code) {\n        code\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    override fun checkCouponCode(code: String) {
        val variables = JsonObject()
        variables.addProperty("token", dataManager.accessToken)
        variables.addProperty("code", code)
        val query = JsonObject()
        query.addProperty("query", codeQuery)
        query.add("variables", variables)
        compositeDisposable.add(
            dataManager.fetchCoupon(query)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    when {
                        model.errors != null -> view?.showToast(model.errors[0].message)
                        model.data == null -> view?.showToast(R.string.something_went_wrong)
                        model.data.coupon != null -> view?.showCodeNotAvailable(model)
                        else -> view?.showCodeAvailable(code)
                    }
                }, {
                    // Any failed call ends in the generic message, the same as an answer with no
                    // data.
                    view?.showToast(R.string.something_went_wrong)
                })
        )
    }
}
