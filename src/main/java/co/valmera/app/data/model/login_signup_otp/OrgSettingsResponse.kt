package co.valmera.app.data.model.login_signup_otp

/** The organization's settings that the app keeps once fetched. */
class OrgSettingsResponse(val data: OrgSettings?)

class OrgSettings(
    val countryISO: String?,
    val retryOtpCount: Int,
    val otpDescriptionForMobile: String?,
    val otpDescriptionForEmail: String?,
    val otpHeading: String?,
    val toShowAlternateOption: Int?
)
