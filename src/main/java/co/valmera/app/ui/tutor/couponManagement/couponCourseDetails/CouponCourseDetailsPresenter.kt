/*
 * Presenter for the coupon course step, sending two GraphQL requests through DataManager: one for
 * the tutor's courses with the discount the coupon gives on each, and one to save the coupon.
 * buildQuery builds both requests by adding the access token to the variables and wrapping them
 * with the query text. Both answers go through send, which runs the call on the io scheduler,
 * answers on the ui scheduler and shows an error toast, calls the data callback or reports a
 * generic failure.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCourseDetails

import androidx.annotation.StringRes

import app.data.DataManager

import co.valmera.app.R
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CoursesModel
import co.valmera.app.utils.rx.SchedulerProvider

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

interface CouponCourseDetailsView {

    fun showCourses(courses: ArrayList<CoursesModel>)

    fun onCouponSaved()

    fun showToast(message: String?)

    fun showToast(@StringRes message: Int)
}

/**
 * Loads the tutor's courses with the discount that the coupon gives on each, and saves the coupon
 * (a new one, or the edited one with the same code).
 */
class CouponCourseDetailsPresenter<V : CouponCourseDetailsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * The selected course fields have the same names as CoursesModel's properties. maxAmount is
     * the only variable that the query lets be null.
     */
    val coursesQuery: String =
        "query (\$token: String!, \$discountType: String!, \$amount: Float!, \$maxAmount: Float) {\n  withAuth(token: \$token) {\n    user {\n      courses(discountType: \$discountType, amount: \$amount, maxAmount: \$maxAmount) {\n        id\n        name\n        price\n        discount\n        thumbnail\n        createdBy {\n          name\n        }\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    /**
     * The query aliases saveCoupon's result as coupon, so it arrives in Data.coupon, which
     * saveCoupon checks.
     */
    val saveQuery: String =
        "mutation (\$token: String!, \$coupon: CouponInput!, \$courseIds: [Int!]!, \$edit: Boolean!) {\n  withAuth(token: \$token) {\n    user {\n      coupon: saveCoupon(coupon: \$coupon, courseIds: \$courseIds, edit: \$edit) {\n        code\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    fun fetchCourses(coupon: CouponCreateModel) {
        val variables = JsonObject()
        variables.addProperty("discountType", coupon.discountType)
        variables.addProperty("amount", coupon.amount)
        variables.addProperty("maxAmount", coupon.maxAmount)
        send(dataManager.fetchCouponCourses(buildQuery(coursesQuery, variables))) { data ->
            data.courses?.let { view?.showCourses(it) }
        }
    }

    /** Specific-course coupons hold the courses given; the others every course, later ones too. */
    fun saveCoupon(coupon: CouponCreateModel, courseIds: List<Int>, edit: Boolean) {
        val variables = JsonObject()
        // The whole coupon model goes as one JSON object, and the ids go as a JSON array, which is
        // empty for coupons not limited to specific courses.
        variables.add("coupon", Gson().toJsonTree(coupon))
        variables.add("courseIds", Gson().toJsonTree(courseIds))
        variables.addProperty("edit", edit)
        send(dataManager.saveCoupon(buildQuery(saveQuery, variables))) { data ->
            data.coupon?.let { view?.onCouponSaved() }
        }
    }

    private fun buildQuery(query: String, variables: JsonObject): JsonObject {
        // The token is added to the variables object passed in, so each call builds a fresh object
        // for its variables.
        variables.addProperty("token", dataManager.accessToken)
        val request = JsonObject()
        request.addProperty("query", query)
        request.add("variables", variables)
        return request
    }

    /** The first error's message, or what the data holds; no data at all is a generic failure. */
    private fun send(call: Single<CouponBaseModel>, onData: (CouponBaseModel.Data) -> Unit?) {
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    model.errors?.let { view?.showToast(it[0].message) }
                        ?: model.data?.let(onData)
                        ?: view?.showToast(R.string.something_went_wrong)
                }, {
                    view?.showToast(R.string.something_went_wrong)
                })
        )
    }
}
