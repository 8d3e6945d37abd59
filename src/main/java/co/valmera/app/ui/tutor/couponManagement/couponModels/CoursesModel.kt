package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A course that a coupon applies to, with the discount that the coupon gives on its price. */
class CoursesModel(
    val id: Int = 0,
    val name: String? = null,
    val createdBy: Creator? = null,
    val price: Float = 0f,
    val discount: Float = 0f,
    val thumbnail: String? = null
) {

    class Creator(val name: String? = null)
}
