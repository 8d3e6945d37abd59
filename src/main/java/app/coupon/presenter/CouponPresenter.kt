/*
 * Serves the coupon screen's view in two ways: it fetches a coupon by its code and checks a
 * percentage discount amount with the server, and it checks chosen dates and times against a start
 * time or the current clock. Both network calls build a JSON body that holds a GraphQL query
 * string and its variables. They run on the io scheduler, deliver on the ui scheduler, and are
 * collected in the shared compositeDisposable. Errors returned in a response reach the view as the
 * first error's message, while a failed request shows a generic something-went-wrong toast.
 */
package app.coupon.presenter

import co.valmera.app.R
import co.valmera.app.ui.base.BasePresenter

import app.data.DataManager
import co.valmera.app.utils.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar

import javax.inject.Inject

class CouponPresenter<V : CouponMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponMvpPresenter<V> {

    /**
     * Sent unchanged as the query field; buildCouponQuery supplies its token and code variables.
     */
    var couponQuery: String =
        "query (\$token: String!, \$code: String!) {\n  withAuth(token: \$token) {\n    user {\n      coupon(code:\$code){\n       id\n       name\n       code\n       startDateTime\n       endDateTime\n       amount\n       maxAmount\n       couponType\n       discountType\n       creditMode\n       isActive\n       isLifetime\n       isExpired\n       isVisible\n       totalLimit\n       userLimit\n       minimumCartValueAllowed\n       isApplicableToAllCourses\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    /**
     * The discount type is fixed to PERCENTAGE in the text, so only the amount changes from call
     * to call.
     */
    var couponAmountQuery: String =
        "query(\$amount: Int!) {\n  validator {\n    couponAmount(amount:\$amount, discountType: PERCENTAGE)\n  }\n}\n"

    // True when the chosen date at the given time is before or equal to the start
    override fun isTimeBeforeStart(
        dateCalendar: Calendar,
        startCalendar: Calendar,
        hourOfDay: Int,
        minute: Int
    ): Boolean {
        // Starts from the current moment, so seconds and milliseconds keep the clock's values and
        // only the date, hour and minute are overwritten. A chosen 09:59 against a start of 10:00
        // returns true. A chosen 10:00 returns true only if those leftover seconds and
        // milliseconds equal the start's.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        return calendar.time.before(startCalendar.time) || calendar.timeInMillis == startCalendar.timeInMillis
    }

    /**
     * Produces {query, variables:{token, code}}, reading the token from dataManager at build time.
     */
    fun buildCouponQuery(code: String?): JsonObject {
        val query = JsonObject()
        val variables = JsonObject()
        variables.addProperty("token", dataManager.accessToken)
        variables.addProperty("code", code)
        query.addProperty("query", couponQuery)
        query.add("variables", variables)
        return query
    }

    fun buildCouponAmountQuery(amount: Int): JsonObject {
        val query = JsonObject()
        val variables = JsonObject()
        variables.addProperty("amount", amount)
        query.addProperty("query", couponAmountQuery)
        query.add("variables", variables)
        return query
    }

    /**
     * Errors in the response take precedence: the first error's message is toasted and
     * onCouponLoaded is not called. Otherwise the whole model goes to the view.
     */
    override fun fetchCouponDetails(code: String) {
        compositeDisposable.add(
            dataManager.fetchCoupon(buildCouponQuery(code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    model?.errors?.let { view?.showToast(it[0].message) }
                        ?: view.onCouponLoaded(model)
                }, {
                    // Reached when the request itself fails, not when the response carries errors.
                    view?.showToast(R.string.something_went_wrong)
                })
        )
    }

    // True when the chosen date at the given time lies in the past
    override fun isTimeInPast(dateCalendar: Calendar, hourOfDay: Int, minute: Int): Boolean {
        // Built the same way as in isTimeBeforeStart, and now is read afterwards. So a time in the
        // current minute usually counts as past: at 14:30:20, choosing 14:30 gives 14:30:20 with a
        // slightly earlier millisecond than now, which returns true.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        val now = Calendar.getInstance()
        return calendar.time.before(now.time)
    }

    /**
     * Unlike fetchCouponDetails, a response error goes to showErrorMessage rather than to a toast.
     * On success, the view gets the validator's couponAmount, which is null if any level of the
     * response is missing.
     */
    override fun validateCouponAmount(amount: Int) {
        compositeDisposable.add(
            dataManager.validateCouponAmount(buildCouponAmountQuery(amount))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response?.errors?.let { view?.showErrorMessage(it[0].message) }
                        ?: view.onDiscountValidated(response?.data?.validator?.couponAmount)
                }, {
                    // A failed request still falls back to the generic toast.
                    view?.showToast(R.string.something_went_wrong)
                })
        )
    }
}
