/*
 * Sends OTP requests through DataManager and publishes the progress of each on otpResponse:
 * loading at once, then the backend's answer or an ApiError. It also remembers whether the latest
 * failure was a rate refusal, so the screen can stop offering resends.
 */
package app.core.main.ui.common.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.data.DataManager
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.Resource
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Requests OTPs from the backend for the OTP screen. */
class OtpViewModel @Inject constructor(
    val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val otpLiveData = MutableLiveData<Resource<GenerateOtpResponse>>()
    val otpResponse: LiveData<Resource<GenerateOtpResponse>> = otpLiveData

    /** Set once the backend refuses more codes (HTTP 429) for the credential. */
    private var otpBlocked = false
    private var credentialHint: String? = null

    fun isOtpBlocked(): Boolean = otpBlocked

    /** The first credential found on the device. */
    fun setCredentialHint(hint: String?) {
        credentialHint = hint
    }

    fun requestOtpForEvent(credential: String, orgId: Int, otpMode: Int, viaCall: Boolean, eventType: String, countryCode: String) {
        // An event request counts as the first send, so resendCount is 0.
        requestOtp(credential, orgId, otpMode, viaCall, eventType, 0, countryCode)
    }

    fun requestOtp(credential: String, orgId: Int, otpMode: Int, viaCall: Boolean, eventType: String?, resendCount: Int, countryCode: String) {
        otpLiveData.value = Resource.loading()
        disposables.add(dataManager.generateOtp(credential, orgId, otpMode, viaCall, eventType, resendCount, countryCode)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ otpLiveData.value = Resource.success(it) }, {
                val error = ApiError.from(it)
                // This is recomputed on every failure: a later error with another status clears it
                // again. A success leaves it as it was.
                otpBlocked = error.exception?.statusCode == 429
                otpLiveData.value = Resource.error(error)
            }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
