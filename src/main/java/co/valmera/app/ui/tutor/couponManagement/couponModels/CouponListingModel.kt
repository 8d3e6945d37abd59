package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A row of the coupon list, with the texts and colours as the backend words them. */
class CouponListingModel(
    val name: String? = null,
    val discount: String? = null,
    val studentType: Label? = null,
    val status: Label? = null,
    val couponCode: CouponCode? = null,
    val usageHistory: String? = null
) {

    class Label(val text: String? = null, val color: String? = null)

    class CouponCode(val label: String? = null, val code: String? = null)
}
