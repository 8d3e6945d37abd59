package app.coupon.presenter

import androidx.annotation.StringRes

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

/** The coupon's first creation step, as CouponPresenter reaches it. */
interface CouponMvpView {

    fun showToast(message: String?)

    fun showToast(@StringRes message: Int)

    fun showErrorMessage(message: String?)

    fun onCouponLoaded(couponModel: CouponBaseModel?)

    fun onDiscountValidated(isValidated: Boolean?)
}
