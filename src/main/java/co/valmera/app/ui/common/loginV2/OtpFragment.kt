/*
 * Runs the OTP step of login: it requests a code for a mobile number or email address, counts down
 * to a resend option, takes the code typed in or delivered by a local SMS broadcast, and passes it
 * on for checking. onCreateView injects, builds the view model, observes otpResponse and calls
 * setupView, which merges org settings with the arguments and requests the code once a credential
 * and event type are known. A successful response stores the session id and starts a one-second
 * tick loop that shares countdown, pendingCallback and handler with onStop/onStart and verifyOtp.
 * The verified code either goes back to LoginBottomSheetActivity as a result when it holds a
 * loginToken, or goes to the host's OtpSubmitListener.
 */
package co.valmera.app.ui.common.loginV2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.core.main.databinding.FragmentOtpBinding

import co.valmera.app.R
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.truecaller.android.sdk.TrueProfile

import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Status
import app.core.main.ui.common.login.OnBackPressedHandler
import app.core.main.ui.common.login.OtpViewModel
import app.core.main.ui.common.helpers.isEmailAddress
import app.core.main.ui.common.helpers.isFlagSet
import app.core.main.ui.common.helpers.isNotEmpty
import co.valmera.app.ui.common.utils.isTrue
import app.core.main.ui.common.helpers.setButtonEnabled
import app.core.main.ui.common.helpers.shake
import co.valmera.app.ui.common.utils.toVisibility
import app.core.main.ui.common.helpers.dialogs.OtpHelpDialog
import app.core.main.ui.common.helpers.dialogs.TruecallerDialog
import co.valmera.app.utils.AppConstants.OtpEventType
import co.valmera.app.utils.AppConstants.YesNo
import app.core.main.util.CredentialsProvider

import kotlin.properties.Delegates

class OtpFragment : BaseFragment(), OnBackPressedHandler {

    companion object {
        /**
         * Puts the three values under the keys that setupView reads back; a null or empty
         * countryCode leaves the country from org settings in place.
         */
        fun newInstance(manualOtpFlag: Int, otpEventType: OtpEventType, countryCode: String?): OtpFragment {
            val args = Bundle()
            args.putInt("param_manual_otp", manualOtpFlag)
            args.putString("PARAM_OTP_EVENT_TYPE", otpEventType.eventType)
            args.putString("PARAM_COUNTRY_EXT", countryCode)

            val fragment = OtpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var otpBinding: FragmentOtpBinding
    private lateinit var viewModel: OtpViewModel
    private var actions: OtpActions? = null
    private var submitListener: OtpSubmitListener? = null
    /**
     * Created with the fragment and shared by the countdown ticks and verifyOtp, which clears
     * everything queued on it.
     */
    private var handler: Handler? = Handler()
    /**
     * The single countdown tick currently queued; onStop checks it to decide whether the timer
     * resumes on the next onStart.
     */
    private var pendingCallback: Runnable? = null

    private var isEmail = false
    private var isMobile = false
    var isManual = false
    private var resendOnStart = false

    private var credential: String? = null
    private var countryCode: String? = null
    private var heading: String? = null
    private var mobileDescription: String? = null
    private var emailDescription: String? = null
    /**
     * 0 for mobile, 1 for email; sent with every OTP request and with the submitted code.
     */
    private var otpMode = 0
    private var otpEventType: String? = null
    /**
     * Stays 0 until a generate response arrives, then travels with the code in both result paths.
     */
    private var sessionId: Long = 0

    private var loginToken: String? = null

    /* Whether the call-OTP option is offered */
    private val callOptionFlag = YesNo.NO.value

    /**
     * Replaced by the argument value in setupView, where Bundle.getInt gives 0 if the key is
     * absent, and possibly by the generate response.
     */
    private var manualOtpFlag = YesNo.YES.value
    private var resendCount = 0
    /**
     * Seconds left before resend; startCountdown decrements before each tick, so from 46 the label
     * shows 45 down to 1 and resend appears on the 46th tick.
     */
    private var countdown = 46
    /**
     * Taken from the org's retryOtpCount; once resendCount reaches it the alternate option is
     * shown.
     */
    private var retryLimit = YesNo.NO.value

    /**
     * Non-null from onCreateView until onDestroy; onResume and onPause register and unregister it
     * only while it exists.
     */
    private var smsReceiver: SMSBroadcastReceiver? = null

    /**
     * Kept as one instance so setupView can remove it before adding it again and never stack
     * duplicate watchers.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateVerifyButton()
        }
    }

    /* Setting a new credential re-initialises the OTP screen */
    var receivedCredentials: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        if (isAdded && isVisible) {
            // If the fragment isn't added and visible, the delegate keeps the value but
            // credential, the flags and the screen stay unchanged.
            credential = newValue
            isEmail = credential.isEmailAddress()
            if (isEmail) {
                otpMode = 1
            }
            isMobile = !isEmail
            // Rebuilds the screen for the new credential and, when an event type is known,
            // requests a fresh code.
            setupView(null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With as?, a host that lacks an interface leaves the field null, and calls made through
        // it later do nothing.
        actions = context as? OtpActions
        submitListener = context as? OtpSubmitListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        otpBinding = FragmentOtpBinding.inflate(inflater, container, false)
        val view = otpBinding.root

        // Injection runs before the view model is built from viewModelFactory.
        activityComponent.inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(OtpViewModel::class.java)
        // The observer is tied to viewLifecycleOwner and is in place before setupView can fire the
        // first request.
        observeViewModel()

        setupView(view)

        // Only created here; it is registered for the first time in onResume.
        smsReceiver = SMSBroadcastReceiver()
        return view
    }

    private fun observeViewModel() {
        viewModel.otpResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                // Resets the timer to 46 and starts ticking; startCountdown drops any tick still
                // queued, so a resend never runs two loops.
                Status.SUCCESS -> {
                    it.data?.let { response -> handleGenerateOtpResponse(response) }
                    setCountdownDuration(false)
                    startCountdown(false)
                }
                Status.ERROR -> {
                    val error = it.error as ApiError?
                    error?.exception?.apply {
                        // A 424 while not blocked, with the org's alternate-option flag set, opens
                        // the Truecaller dialog and returns before any error text; a null error or
                        // exception shows nothing.
                        if (!viewModel.isOtpBlocked() && statusCode == 424) {
                            if (viewModel.dataManager.orgSettingsResponse?.data?.toShowAlternateOption.isFlagSet()) {
                                showTruecallerDialog()
                                return@observe
                            }
                        }
                        showErrorMessage(error.localizedMessage)
                        showMessage(R.string.otp_generate_error)
                    }
                }
                // Hides resend and call while the request is in flight; without network only the
                // no-internet message is shown.
                Status.LOADING -> {
                    if (isInternetAvailable()) {
                        showResendOptions(false)
                        showMessage(R.string.lbl_otp_generate_msg)
                    } else {
                        showMessage(R.string.no_internet_error)
                    }
                }
            }
        }
    }

    /**
     * Can run again through receivedCredentials, so it clears the entry, the alternate option and
     * resendCount, and disables verify each time.
     */
    override fun setupView(view: View?) {
        setupListeners()

        viewModel.setCredentialHint(credentialHint())

        otpBinding.otpEditText.requestFocus()
        otpBinding.otpEditText.setText("")
        otpBinding.llAlternateOption.setVisibility(GONE)
        resendCount = 0

        setButtonEnabled(otpBinding.llVerifyOtp, false)
        otpBinding.llVerifyOtp.setState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)

        // Before any credential is set both flags are false, so otpMode becomes 1 and no request
        // is made further down.
        otpMode = if (isMobile) 0 else 1

        viewModel.dataManager.orgSettingsResponse?.data?.apply {
            countryCode = countryISO
            retryLimit = retryOtpCount
            mobileDescription = otpDescriptionForMobile
            emailDescription = otpDescriptionForEmail
            heading = otpHeading
        }

        // Arguments are read after org settings so that a non-empty country code passed in
        // overrides the org's countryISO.
        arguments?.let {
            manualOtpFlag = it.getInt("param_manual_otp")
            otpEventType = it.getString("PARAM_OTP_EVENT_TYPE")
            if (isNotEmpty(it.getString("PARAM_COUNTRY_EXT")))
                countryCode = it.getString("PARAM_COUNTRY_EXT")
        }

        if (isMobile || isEmail) {
            // For example, country 91 and credential 9876543210 give "+91-9876543210" inside a
            // black font tag; an email is inserted as is.
            var credentialText = "<font color='#000000'>"
            credentialText += if (isMobile) "+$countryCode-$credential</font>"
            else "$credential</font>"

            // The flag-taking fromHtml overload exists only from API 24; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                otpBinding.tvOtpMessage.text = Html.fromHtml(getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, credentialText), Html.FROM_HTML_MODE_LEGACY)
            } else {
                otpBinding.tvOtpMessage.text = Html.fromHtml(getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, credentialText))
            }

            if (isMobile) otpBinding.tvVerifyTitle.text = getString(R.string.verify_your_mobile_number)
            else otpBinding.tvVerifyTitle.text = getString(R.string.verify_your_email_address)
        }

        // A code is requested only when both credential and event type are known; a null country
        // code is sent as an empty string.
        if (credential != null && otpEventType != null) {
            viewModel.requestOtpForEvent(credential!!, organizationId.toInt(), otpMode, false, otpEventType!!, countryCode.orEmpty())
        }

        // Removing first keeps exactly one watcher however many times setupView runs.
        otpBinding.otpEditText.removeTextChangedListener(textWatcher)
        otpBinding.otpEditText.addTextChangedListener(textWatcher)
    }

    inner class SMSBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A code in PARAM_SMS fills the field and is verified at once; a missing or null extra
            // only shows a toast.
            if (intent.hasExtra("PARAM_SMS")) {
                val otp = intent.getStringExtra("PARAM_SMS")
                if (otp != null) {
                    setOtpText(otp)
                    return
                }
            }

            showToast(R.string.please_enter_otp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        smsReceiver = null
    }

    /**
     * Paired with onResume, so broadcasts are handled only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        smsReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        smsReceiver?.let {
            // The SMS retriever is started again on every resume before the receiver is
            // registered.
            startSmsRetriever()
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("INTENT_FILTER_SMS"))
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes ticking from the remaining countdown; startCountdown decrements once more first,
        // so each stop costs a second.
        if (resendOnStart) {
            resendOnStart = false
            startCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        pendingCallback?.let { handler?.removeCallbacks(it) }
        // Ticks are cancelled while stopped; resume is wanted only if a tick had been queued and
        // seconds remained, so an expired timer stays expired.
        resendOnStart = pendingCallback != null && countdown > 0
    }

    private fun setupListeners() {
        otpBinding.tvResendOtp.setOnClickListener { resendOtp() }
        otpBinding.otpEditText.setOnClickListener { it.requestFocus() }
        otpBinding.llVerifyOtp.setOnClickListener { verifyEnteredOtp() }
        otpBinding.llCallOtp.setOnClickListener { requestCallOtp() }
        otpBinding.ivHelp.setOnClickListener { showHelp() }
    }

    /**
     * Any non-empty text enables verify; the four-character check waits until the button is
     * pressed.
     */
    private fun updateVerifyButton() {
        if (otpBinding.otpEditText.text.toString().isNotEmpty()) {
            setButtonEnabled(otpBinding.llVerifyOtp, true)
        } else {
            setButtonEnabled(otpBinding.llVerifyOtp, false)
        }
    }

    private fun credentialHint(): String? {
        // Falls back to null when the provider returns no credentials.
        return CredentialsProvider(requireContext()).getCredentials().firstOrNull()
    }

    /**
     * Starts listening for the incoming OTP SMS
     */
    private fun startSmsRetriever() {
        // Only the outcome is logged; a failure leaves the screen unchanged and typing still
        // works.
        val task = SmsRetriever.getClient(requireActivity()).startSmsRetriever()
        task.addOnSuccessListener {
            Log.e("SMS", "success")
        }
        task.addOnFailureListener {
            Log.d("SMS", "failure")
        }
    }

    private fun setOtpText(otp: String) {
        otpBinding.otpEditText.setText(otp)
        verifyOtp(otp)
    }

    private fun verifyEnteredOtp() {
        // Manual entry is blocked only for mobile OTP when the flag is NO; email codes can always
        // be typed.
        if (manualOtpFlag == YesNo.NO.value && otpMode == 0) {
            showMessage(R.string.manual_entry_otp_has_been_disabled_by_app_owner)
            return
        }

        // Exactly four characters pass; "" shows please_enter_valid_otp and "123" shows wrong_otp.
        val enteredOtp = otpBinding.otpEditText.text.toString()
        if (enteredOtp.isNotEmpty() && enteredOtp.length == 4) {
            // With countdown at 0, the tick queued after verifyOtp brings it to -1, so one second
            // later resendCount rises and the resend options appear.
            countdown = 0
            verifyOtp(enteredOtp)
            startCountdown(false)
        } else {
            otpBinding.tvErrorInfo.visibility = VISIBLE
            if (enteredOtp.isEmpty()) {
                otpBinding.tvErrorInfo.text = getString(R.string.please_enter_valid_otp)
            } else {
                otpBinding.tvErrorInfo.text = getString(R.string.wrong_otp)
            }
            otpBinding.tvErrorInfo.shake()
            otpBinding.tvResendOtp.visibility = GONE
            otpBinding.llCallOtp.visibility = GONE
            otpBinding.tvOrCall.visibility = GONE
            // A fresh Handler is used, so neither verifyOtp nor onStop cancels this; after 2 s
            // resend, and call if enabled, return only once the timer has expired.
            Handler().postDelayed({
                otpBinding.tvErrorInfo.visibility = GONE
                if (countdown <= 0) {
                    if (callOptionFlag == YesNo.YES.value) {
                        otpBinding.llCallOtp.visibility = VISIBLE
                        otpBinding.tvOrCall.visibility = VISIBLE
                    }
                    otpBinding.tvResendOtp.visibility = VISIBLE
                }
            }, 2000)
        }
    }

    private fun verifyOtp(otp: String) {
        // Stops the running countdown along with anything else queued on the shared handler.
        handler?.removeCallbacksAndMessages(null)
        hideKeyboard()

        // When the host activity holds a loginToken, the code, session id and channel flags
        // (mobile gives via_sms 1, via_email 0) are returned as RESULT_OK, and the activity
        // finishes without reaching submitListener.
        loginToken = (activity as? LoginBottomSheetActivity)?.loginToken

        loginToken?.let {
            val bundle = Bundle()
            bundle.putString("param_otp_token", otp)
            bundle.putLong("param_session_id", sessionId)
            bundle.putInt("param_via_sms", if (isMobile) 1 else 0)
            bundle.putInt("param_via_email", if (isEmail) 1 else 0)

            val intent = Intent()
            intent.putExtras(bundle)
            val activity = activity as? LoginBottomSheetActivity
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            return
        }

        if (isEmail) {
            otpBinding.llVerifyOtp.setState(true, getString(R.string.verifying_email))
        } else {
            otpBinding.llVerifyOtp.setState(true, getString(R.string.verifying_mobile_no))
        }

        // The credential is stored under its channel and the other channel is cleared before the
        // listener is notified; the verify button is restored after 800 ms.
        credential?.let {
            if (isMobile) {
                viewModel.dataManager.otpMobile = it
                viewModel.dataManager.otpEmail = ""
            } else {
                viewModel.dataManager.otpMobile = ""
                viewModel.dataManager.otpEmail = it
            }

            submitListener?.onOTPSubmit(it, otp, otpMode, sessionId, isManual)

            Handler().postDelayed({
                if (isAdded || isVisible) {
                    otpBinding.llVerifyOtp.setState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
                }
            }, 800)
        }
    }

    /**
     * 16 seconds for a call retry, 46 otherwise; startCountdown's first decrement shows one less.
     */
    private fun setCountdownDuration(forCall: Boolean) {
        countdown = if (forCall) 16 else 46
    }

    /**
     * The link hides at once; resendCount goes with the request and is raised by the tick that
     * reaches zero.
     */
    private fun resendOtp() {
        otpBinding.tvResendOtp.visibility = GONE
        credential?.let {
            viewModel.requestOtp(it, organizationId.toInt(), otpMode, false, otpEventType, resendCount, countryCode.orEmpty())
        }
    }

    private fun requestCallOtp() {
        if (callOptionFlag == YesNo.YES.value) {
            credential?.let {
                viewModel.requestOtp(it, organizationId.toInt(), otpMode, true, otpEventType, resendCount, countryCode.orEmpty())
            }
        } else {
            showToast(R.string.this_feature_not_available)
        }
    }

    private fun showResendOptions(show: Boolean) {
        // For example, with retryLimit 2 the alternate option shows once two countdowns have
        // expired; only setupView hides it again.
        if (resendCount >= retryLimit) {
            otpBinding.llAlternateOption.visibility = VISIBLE
        }
        // With show true the timer is replaced by the resend option; with show false resend and
        // call are hidden.
        if (show) otpBinding.tvResendTimer.visibility = GONE
        otpBinding.tvResendOtp.visibility = show.toVisibility()
        if (callOptionFlag == YesNo.YES.value) {
            otpBinding.llCallOtp.visibility = show.toVisibility()
            otpBinding.tvOrCall.visibility = show.toVisibility()
        }
    }

    private fun startCountdown(forCall: Boolean) {
        // Each call schedules one tick that updates the label and calls itself until countdown
        // reaches zero or the fragment is no longer added and visible.
        countdown--
        pendingCallback?.let { handler?.removeCallbacks(it) }
        pendingCallback = Runnable {
            if (isAdded && isVisible) {
                if (countdown <= 0) {
                    resendCount++
                    showResendOptions(true)
                } else {
                    otpBinding.tvResendTimer.visibility = VISIBLE
                    otpBinding.tvResendTimer.setTextColor(resources.getColor(R.color.gray100))
                    if (forCall) otpBinding.tvResendTimer.text = getString(R.string.retry_via_call_in_seconds, countdown.toString())
                    else otpBinding.tvResendTimer.text = getString(R.string.resend_code_in, countdown.toString())
                    startCountdown(forCall)
                }
            }
        }
        handler?.postDelayed(pendingCallback!!, 1000)
    }

    private fun handleGenerateOtpResponse(response: GenerateOtpResponse) {
        sessionId = response.sessionId

        // The argument value is replaced only when isTrue() holds for the response value;
        // otherwise it stays.
        if (response.isManualOtp.isTrue()) {
            manualOtpFlag = response.isManualOtp
        }
    }

    private fun showTruecallerDialog() {
        // Fallback hands control to the host, and prefill sends the host a bundle marked with "1"
        // under param_prefilled_cred.
        TruecallerDialog(requireContext(), null, object : TruecallerDialog.Listener {
            override fun onFallback() {
                actions?.onFallback()
            }

            override fun onPrefilled() {
                actions?.onPrefilledCredentials(Bundle().apply { putString("param_prefilled_cred", "1") })
            }
        }).run { if (!isShowing) show() }
    }

    private fun showHelp() {
        // Picks the description for the current channel with the org heading; both are null if org
        // settings never loaded.
        val message = if (isEmail) emailDescription else mobileDescription
        OtpHelpDialog(requireContext(), message, heading).show()
    }

    override fun onBackPressed() {
        // A manual entry goes back to the host's previous step; otherwise the host falls back.
        if (isManual) {
            actions?.onBackFromOtp()
        } else {
            actions?.onFallback()
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach; every call is skipped when the
     * host lacks it.
     */
    interface OtpActions {
        fun onPrefilledCredentials(cred: Bundle)

        fun onFallback()

        fun onBackFromOtp()
    }

    /**
     * Only verifyOtp calls this, when no loginToken is present, leaving profile at its null
     * default.
     */
    interface OtpSubmitListener {
        fun onOTPSubmit(
            credential: String = "",
            otp: String = "",
            otpMode: Int,
            sessionId: Long = -1L,
            isManual: Boolean = false,
            profile: TrueProfile? = null
        )
    }

}
