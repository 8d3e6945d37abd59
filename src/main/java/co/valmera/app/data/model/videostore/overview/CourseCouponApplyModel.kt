package co.valmera.app.data.model.videostore.overview

/** A coupon applied to a checkout: its redemption, or why it was refused. */
class CourseCouponApplyModel(val data: CouponRedemption? = null, val errors: List<CouponError>? = null)

class CouponRedemption(val redemptionId: String? = null)

class CouponError(val message: String? = null)
