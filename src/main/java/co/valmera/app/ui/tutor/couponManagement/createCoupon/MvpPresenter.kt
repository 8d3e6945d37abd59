package co.valmera.app.ui.tutor.couponManagement.createCoupon

/** What the coupon's second creation step asks of its presenter. */
interface MvpPresenter<V : CouponView> {

    fun onAttach(view: V)

    fun checkCouponCode(code: String)
}
