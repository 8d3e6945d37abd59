package co.valmera.app.data.model.login_signup_otp

/** The organization the signed-in user belongs to. */
class OrganizationDetails(val id: Int? = null, val name: String? = null)
