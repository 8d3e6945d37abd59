package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * The backend's answer to a coupon query: the data that the query's mapper leaves (the signed-in
 * user's part of the result), or the errors that stopped it.
 */
class CouponBaseModel(
    val errors: List<Error>? = null,
    val data: Data? = null
) {

    class Error(val message: String? = null)

    /** Each query fills the one field that it selects. */
    class Data(
        val coupon: CouponListModel? = null,
        val coupons: ArrayList<CouponListingModel>? = null,
        val courses: ArrayList<CoursesModel>? = null,
        val validator: Validator? = null
    )

    class Validator(val couponAmount: Boolean? = null)
}
