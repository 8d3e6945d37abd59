package app.main.core.ui.base

/** The coupon help screen, which its presenter only holds. */
interface CouponMessageView
