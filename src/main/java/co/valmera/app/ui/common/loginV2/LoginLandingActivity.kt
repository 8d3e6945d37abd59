package co.valmera.app.ui.common.loginV2

import co.valmera.app.ui.base.BaseActivity

/**
 * Where a user without a screen to go back to lands, for instance after a coupon screen that was
 * opened on its own. Signing in itself (the OTP login) is not part of this screen.
 */
class LoginLandingActivity : BaseActivity()
