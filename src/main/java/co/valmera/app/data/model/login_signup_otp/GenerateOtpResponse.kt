package co.valmera.app.data.model.login_signup_otp

/** The backend's answer to an OTP request: the session the code belongs to, and whether it may be typed. */
class GenerateOtpResponse(val sessionId: Long, val isManualOtp: Int)
