package app.coupon.presenter

import java.util.Calendar

/** What the coupon's first creation step asks of its presenter. */
interface CouponMvpPresenter<V : CouponMvpView> {

    fun isTimeBeforeStart(dateCalendar: Calendar, startCalendar: Calendar, hourOfDay: Int, minute: Int): Boolean

    fun fetchCouponDetails(code: String)

    fun isTimeInPast(dateCalendar: Calendar, hourOfDay: Int, minute: Int): Boolean

    fun validateCouponAmount(amount: Int)
}
