package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import app.core.main.ui.common.login.OnBackPressedHandler
import app.data.DataManager
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants.OtpEventType
import co.valmera.app.utils.AppConstants.YesNo
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Logs in by OTP: shows the OTP screen for the credential it is started with (PARAM_CREDENTIAL),
 * then has the backend check the code that the screen submits, and closes with RESULT_OK once it
 * is accepted. Started with a login token (PARAM_LOGIN_TOKEN), it hands the code back to its
 * caller as its result instead.
 */
class LoginBottomSheetActivity : BaseActivity(), OtpFragment.OtpActions, OtpFragment.OtpSubmitListener {

    companion object {
        const val PARAM_CREDENTIAL = "param_credential"
        const val PARAM_LOGIN_TOKEN = "param_login_token"
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var disposables: CompositeDisposable

    var loginToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        loginToken = intent.getStringExtra(PARAM_LOGIN_TOKEN)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (supportFragmentManager.findFragmentById(android.R.id.content) as? OnBackPressedHandler)?.onBackPressed()
            }
        })
        if (savedInstanceState != null) return
        // The OTP screen reads the organization's settings (help texts, retry limit, alternate option).
        if (dataManager.orgSettingsResponse != null) {
            showOtp()
        } else {
            disposables.add(dataManager.fetchOrgSettings()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ showOtp() }, { showOtp() }))
        }
    }

    private fun showOtp() {
        val fragment = OtpFragment.newInstance(YesNo.YES.value, OtpEventType.LOGIN, null)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // The OTP screen takes a credential only once it is shown.
        window.decorView.post { fragment.receivedCredentials = intent.getStringExtra(PARAM_CREDENTIAL) }
    }

    override fun onOTPSubmit(credential: String, otp: String, otpMode: Int, sessionId: Long, isManual: Boolean, profile: com.truecaller.android.sdk.TrueProfile?) {
        disposables.add(dataManager.verifyOtp(credential, otp, otpMode, sessionId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                setResult(RESULT_OK)
                finish()
            }, { showMessage(ApiError.from(it).localizedMessage) }))
    }

    override fun onPrefilledCredentials(cred: Bundle) {
        setResult(RESULT_FIRST_USER, Intent().putExtras(cred))
        finish()
    }

    override fun onFallback() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onBackFromOtp() {
        finish()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
