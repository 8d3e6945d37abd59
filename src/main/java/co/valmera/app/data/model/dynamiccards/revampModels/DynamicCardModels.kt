/*
 * Wraps a home card and its background colour in a response envelope, and describes the course of
 * a checkout. Every property defaults to null, so building one with no arguments gives all nulls.
 */
package co.valmera.app.data.model.dynamiccards.revampModels

import co.valmera.app.data.model.dynamiccards.CardResponseModel

class DynamicCardCommonResponseModel(val data: DynamicCardCommonDataModel? = null)

/**
 * bgColor sits beside the card rather than inside CardResponseModel.
 */
class DynamicCardCommonDataModel(val card: CardResponseModel? = null, val bgColor: String? = null)

/** The course a checkout is for, as the card's checkout deeplink carries it. */
class RecentCourseInfoCardModel(
    var courseName: String? = null,
    val courseList: List<Int>? = null,
    val courseStringArray: List<String>? = null,
    val currentAmount: Double? = null,
    val couponCode: String? = null,
    val isCouponApplied: Boolean? = null,
    val installmentId: Int? = null,
    val deliveryAddressId: Int? = null,
    val returnUrl: String? = null
)
