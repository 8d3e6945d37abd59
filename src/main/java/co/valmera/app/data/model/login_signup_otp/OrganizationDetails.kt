package co.valmera.app.data.model.login_signup_otp

/** The organization the signed-in user belongs to, with where its help and support opens. */
class OrganizationDetails(val id: Int? = null, val name: String? = null, val helpAndSupport: HelpAndSupport? = null) {

    class HelpAndSupport(val deeplink: String? = null)
}
