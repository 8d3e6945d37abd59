package co.valmera.app.ui.tutor.couponManagement.createCoupon

import androidx.annotation.StringRes

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

/** The coupon's second creation step, as its presenter answers the code availability check. */
interface CouponView {

    fun showCodeAvailable(couponCode: String?)

    fun showCodeNotAvailable(couponModel: CouponBaseModel)

    fun showToast(message: String?)

    fun showToast(@StringRes message: Int)
}
