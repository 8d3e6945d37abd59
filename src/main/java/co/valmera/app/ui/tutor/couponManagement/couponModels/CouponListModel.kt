package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

/**
 * One coupon as the backend holds it. Times are in milliseconds; an end, limit or maximum of -1
 * means unlimited or none.
 */
class CouponListModel(
    val name: String? = null,
    val code: String? = null,
    val startDateTime: Long? = null,
    val endDateTime: Long? = null,
    val amount: Double? = null,
    val maxAmount: Double? = null,
    val couponType: String? = null,
    val discountType: String? = null,
    val isActive: Boolean? = null,
    @field:SerializedName("isVisible") val visible: Boolean? = null,
    val totalLimit: Int? = null,
    val userLimit: Int? = null,
    val minimumCartValueAllowed: Double? = null,
    @field:SerializedName("isApplicableToAllCourses") val applicableToAllCourses: Boolean? = null
)
