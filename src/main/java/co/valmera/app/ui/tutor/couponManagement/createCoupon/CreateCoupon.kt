/*
 * Drives a form for a coupon, either new or, when the launching intent flags edit mode, prefilled
 * from a coupon passed in the intent as JSON. Text watchers and checkbox listeners keep four
 * inputs and their error labels in step: name, code, total uses and uses per student.
 * updateButtonState records in validationState whether all four pass. In create mode, each code of
 * five or more characters goes through an Rx subject to the injected presenter, whose
 * showCodeAvailable or showCodeNotAvailable callback toggles the green tick. Submitting needs both
 * a passing form and the tick; it then writes the inputs into the model read from the intent and
 * starts CouponCourseDetails with it as JSON.
 */
package co.valmera.app.ui.tutor.couponManagement.createCoupon

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import co.valmera.app.R
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListModel

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.coupon_creation.*

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * INTENT_EXTRA_EDIT_COUPON and INTENT_EXTRA_COUPON_BUNDLE are read in onCreate and written again
 * in openCourseDetails, so the next screen receives them under the same keys.
 */
const val INTENT_EXTRA_EDIT_COUPON = "PARAM_EDIT_COUPON"
const val INTENT_EXTRA_COUPON_CODE = "PARAM_COUPON_CODE"
const val INTENT_EXTRA_COUPON_BUNDLE = "PARAM_COUPON_BUNDLE"

class CreateCoupon : BaseActivity(), CouponView {

    /**
     * Holds the model last built by buildCouponModel for CouponCourseDetails; it is the same
     * object as couponBundleModel once filled.
     */
    var selectedModel: CouponCreateModel? = null

    /**
     * Parsed from the INTENT_EXTRA_COUPON_BUNDLE JSON in onCreate; buildCouponModel writes the
     * form into it.
     */
    var couponBundleModel: CouponCreateModel? = null

    /**
     * Only set in edit mode, from the INTENT_EXTRA_COUPON_CODE JSON, and used once to prefill the
     * form.
     */
    var editCouponModel: CouponListModel? = null

    /**
     * Decides in onCreate between prefilling the form and starting the availability check, and is
     * forwarded to the next screen.
     */
    var isEditMode: Boolean = false

    /**
     * Kept in a field, like the unlimited listener below, so populateEditForm can detach and
     * reattach it around programmatic check changes.
     */
    private var perStudentCheckListener: CompoundButton.OnCheckedChangeListener? = null

    private var unlimitedCheckListener: CompoundButton.OnCheckedChangeListener? = null

    @Inject
    lateinit var presenter: MvpPresenter<CouponView>

    var bottomSheetDialog: BottomSheetDialog? = null

    var bottomSheetView: View? = null

    /**
     * Matched in getBottomSheetStrings to pick which help texts the bottom sheet shows.
     */
    var couponTypeInfoTag: String = "COUPON_TYPE_INFO"

    var couponMinimumInfoTag: String = "COUPON_MINIMUM_INFO"

    /**
     * One watcher shared by all four inputs; onTextChanged updates error labels and
     * afterTextChanged then reruns validation.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The changed field is found by comparing the hash of each field's current text with
            // s. The name, total maximum and per-student maximum are tried in that order, and a
            // change in the code field matches none of them here.
            if (couponName.text.hashCode() == s.hashCode()) {
                when {
                    // A name under three characters, such as "Ab", shows the length error while
                    // typing rather than waiting for submit.
                    s.length < 3 -> {
                        couponNameError.visibility = View.VISIBLE
                        couponNameError.setText(getString(R.string.offer_name_atleast_3_char))
                    }
                    else -> {
                        couponNameError.visibility = View.GONE
                        couponNameError.setText(getString(R.string.field_required))
                    }
                }
            } else if (editCodeMaximum.text.hashCode() == s.hashCode()) {
                // Typing into either maximum only clears its error; whether the new value is valid
                // is decided by updateButtonState.
                editCodeMaximumError.visibility = View.GONE
            } else if (editStudentMaximum.text.hashCode() == s.hashCode()) {
                editStudentMaximumError.visibility = View.GONE
            }
        }
    }

    // 2 once every field holds a valid value, 1 otherwise
    private var validationState = 0

    private var codeSubject: io.reactivex.subjects.PublishSubject<String>? = null
    var codeDisposable: Disposable? = null
    val jsonParser = Gson()

    /**
     * Checking puts the unlimited label into the total field, locks it and reveals the per-student
     * row; unchecking restores editable defaults and hides the row. chk_per_student is cleared
     * first in both cases, which fires onPerStudentChecked if it was ticked, so the per-student
     * field is reset to "1" and unlocked before this method continues.
     */
    private fun onCouponUnlimitedChecked(buttonView: CompoundButton, isChecked: Boolean) {
        editStudentMaximum.isFocusable = true
        editStudentMaximum.isFocusableInTouchMode = true
        editStudentMaximum.isClickable = true
        chk_per_student.isChecked = false
        couponName.clearFocus()
        couponCode.clearFocus()
        editCodeMaximum.clearFocus()
        editStudentMaximum.clearFocus()
        if (isChecked) {
            editCodeMaximum.setText(getString(R.string.unlimited))
            Toast.makeText(this, getString(R.string.usage_set_to_unlimited), Toast.LENGTH_SHORT)
                .show()
            rl_usage_per_student_checkbox.visibility = View.VISIBLE
            chk_per_student.isChecked = false
            editCodeMaximum.isFocusable = false
            editCodeMaximum.isFocusableInTouchMode = false
            editCodeMaximum.isClickable = false
        } else {
            // Example: unticking leaves 1000 total uses and 1 per student, which passes the submit
            // comparison because 1000 is not less than 1.
            editCodeMaximum.setText("1000")
            editCodeMaximum.setSelection(editCodeMaximum.text.toString().length)
            rl_usage_per_student_checkbox.visibility = View.GONE
            editStudentMaximumError.visibility = View.GONE
            editStudentMaximum.setText("1")
            editStudentMaximum.setSelection(1)
            editCodeMaximum.isFocusable = true
            editCodeMaximum.isFocusableInTouchMode = true
            editCodeMaximum.isClickable = true
        }
    }

    /**
     * Toggling the box here fires the unlimited listener, so tapping the label acts like tapping
     * the box.
     */
    private fun onUnlimitedLabelClicked(view: View) {
        chk_coupon_unlimited.isChecked = !chk_coupon_unlimited.isChecked
    }

    /**
     * Its row is visible only while total uses are unlimited. Ticking puts the unlimited label
     * into the per-student field and locks it; unticking restores an editable 1.
     */
    private fun onPerStudentChecked(buttonView: CompoundButton, isChecked: Boolean) {
        couponName.clearFocus()
        couponCode.clearFocus()
        editCodeMaximum.clearFocus()
        editStudentMaximum.clearFocus()
        if (isChecked) {
            editStudentMaximum.setText(getString(R.string.unlimited))
            editStudentMaximum.isFocusable = false
            editStudentMaximum.isFocusableInTouchMode = false
            editStudentMaximum.isClickable = false
        } else {
            editStudentMaximum.setText("1")
            editStudentMaximum.setSelection(1)
            editStudentMaximum.isFocusable = true
            editStudentMaximum.isFocusableInTouchMode = true
            editStudentMaximum.isClickable = true
        }
    }

    private fun onPerStudentLabelClicked(view: View) {
        chk_per_student.isChecked = !chk_per_student.isChecked
    }

    private fun onSubmitClicked(view: View) {
        // The code is uppercased before any check. Rewriting the field fires the text watchers
        // again, so in create mode the code is sent for another availability check; this click is
        // still decided on the tick as it stands now.
        couponCode.setText(couponCode.text.toString().uppercase(Locale.ROOT))
        couponCode.setSelection(couponCode.text.toString().length)
        when {
            // validationState starts at 0 and is 2 only after updateButtonState has accepted every
            // field. Any other value marks each failing field and shows a toast instead of moving
            // on. A valid form moves on only once its code was found free (the tick shows).
            validationState != 2 -> {
                if (couponName.text.toString().trim() == "") {
                    couponNameError.visibility = View.VISIBLE
                    couponNameError.setText(getString(R.string.field_required))
                } else if (couponName.text.toString().trim().length < 3) {
                    couponNameError.visibility = View.VISIBLE
                    couponNameError.setText(getString(R.string.offer_name_atleast_3_char))
                } else {
                    couponNameError.visibility = View.GONE
                }
                if (couponCode.text.toString().trim() == "") {
                    couponCodeError.visibility = View.VISIBLE
                    couponCodeError.setText(getString(R.string.field_required))
                } else if (couponCode.text.toString().trim().length < 5) {
                    couponCodeError.visibility = View.VISIBLE
                    couponCodeError.setText(getString(R.string.coupon_code_atleast_5_char))
                } else {
                    couponCodeError.visibility = View.GONE
                }
                // The zero test parses the per-student value only when it is neither blank nor the
                // unlimited label; for example "0" gets the must-not-be-zero message.
                if (editStudentMaximum.text.toString().trim() == "") {
                    editStudentMaximumError.visibility = View.VISIBLE
                    editStudentMaximumError.setText(getString(R.string.field_required))
                } else if (editStudentMaximum.text.toString().trim()
                        .isNotBlank() && !editStudentMaximum.text.toString().trim()
                        .equals(getString(R.string.unlimited), true) && editStudentMaximum.text.toString()
                        .trim().toInt() == 0
                ) {
                    editStudentMaximumError.visibility = View.VISIBLE
                    editStudentMaximumError.setText(getString(R.string.usqage_should_not_0))
                } else {
                    editStudentMaximumError.visibility = View.GONE
                }
                // When the total field holds the unlimited label, neither branch below runs and
                // its error label keeps its current state.
                if (editCodeMaximum.text.toString().trim() == "") {
                    editCodeMaximumError.visibility = View.VISIBLE
                    editCodeMaximumError.setText(getString(R.string.field_required))
                } else if (!editCodeMaximum.text.toString().trim()
                        .equals(getString(R.string.unlimited), true)
                ) {
                    if (editCodeMaximum.text.toString().trim()
                            .isNotBlank() && editCodeMaximum.text.toString()
                            .trim().toInt() == 0
                    ) {
                        editCodeMaximumError.visibility = View.VISIBLE
                        editCodeMaximumError.setText(getString(R.string.number_of_times_code_can_be_used_cant_0))
                    } else {
                        editCodeMaximumError.visibility = View.GONE
                    }
                }
                // The toast is shown whatever the checks above found.
                showToast(getString(R.string.enter_all_compulsory_fields))
            }
            // A valid form with a hidden tick does nothing on click.
            validationState == 2 && greenTick.visibility == View.VISIBLE -> {
                // Unlimited total uses skip the comparison, since the total field then holds the
                // unlimited label instead of a number. Example: 3 total uses with 5 per student
                // shows the error, while 5 and 5 moves on.
                if (!(chk_coupon_unlimited.isChecked) && editCodeMaximum.text.isNotBlank() && editStudentMaximum.text.isNotBlank()
                ) {
                    if (editCodeMaximum.text.toString()
                            .toInt() < editStudentMaximum.text.toString().toInt()
                    ) {
                        showError(getString(R.string.number_of_times_code_not_greater_than_usage))
                    } else {
                        openCourseDetails()
                    }
                } else {
                    openCourseDetails()
                }
            }
        }

    }

    private fun onCourseSelectionInfoClicked(view: View) {
        setBottomSheetText(getBottomSheetStrings(couponMinimumInfoTag))
        bottomSheetDialog?.show()
    }

    private fun onCouponTypeInfoClicked(view: View) {
        setBottomSheetText(getBottomSheetStrings(couponTypeInfoTag))
        bottomSheetDialog?.show()
    }

    private fun onBottomSheetDoneClicked(view: View) {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Receives trimmed codes longer than four characters from the subject and asks the presenter
     * about them; the answer returns through showCodeAvailable or showCodeNotAvailable.
     */
    private fun onCouponCodeDebounced(code: String) {
        if (code.isNotBlank()) {
            presenter.checkCouponCode(code)
        } else {
            greenTick.visibility = View.GONE
            couponCodeError.text = getString(R.string.field_required)
            couponCodeError.visibility = View.GONE
        }
    }

    /**
     * RxJava ends the subscription after onError, so after an error no further codes reach the
     * presenter.
     */
    private fun onCouponCodeError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Presenter callback for a free code; the tick shown here is the second condition
     * onSubmitClicked needs.
     */
    override fun showCodeAvailable(couponCode: String?) {
        greenTick.visibility = View.VISIBLE
        couponCodeError.setText(getString(R.string.field_required))
        couponCodeError.visibility = View.GONE
        button.isEnabled = true
    }

    /**
     * Presenter callback for a taken code. Hiding the tick blocks submit, and the button stays
     * disabled until the next text change runs updateButtonState, which enables it again.
     */
    override fun showCodeNotAvailable(couponModel: CouponBaseModel) {
        greenTick.visibility = View.GONE
        couponCodeError.setText(getString(R.string.coupon_code_not_available))
        couponCodeError.visibility = View.VISIBLE
        button.isEnabled = false
    }

    /**
     * The model is built first, so selectedModel and the JSON extra reflect the form at the moment
     * of the click. The type extra pairs public or private with all or specific courses, and each
     * of the four checks starts the screen when its pair of buttons is checked.
     */
    private fun openCourseDetails() {
        hideErrors()
        val intent = Intent(this, CouponCourseDetails::class.java)
        selectedModel = buildCouponModel()
        intent.putExtra(INTENT_EXTRA_COUPON_BUNDLE, jsonParser.toJson(selectedModel))
        intent.putExtra(INTENT_EXTRA_EDIT_COUPON, isEditMode)
        if (publicCoupon.isChecked && assignAll.isChecked) {
            intent.putExtra("PARAM_COUPON_TYPE", "PUBLIC_STUDENT_ALL_COURSES")
            startActivity(intent)
        }
        if (privateCoupon.isChecked && assignAll.isChecked) {
            intent.putExtra("PARAM_COUPON_TYPE", "PRIVATE_STUDENT_ALL_COURSES")
            startActivity(intent)
        }
        if (publicCoupon.isChecked && assignSpecific.isChecked) {
            intent.putExtra("PARAM_COUPON_TYPE", "PUBLIC_STUDENT_SPECIFIC_COURSES")
            startActivity(intent)
        }
        if (privateCoupon.isChecked && assignSpecific.isChecked) {
            intent.putExtra("PARAM_COUPON_TYPE", "PRIVATE_STUDENT_SPECIFIC_COURSES")
            startActivity(intent)
        }
    }

    private fun setIconListeners() {
        ivCouponType.setOnClickListener { onCouponTypeInfoClicked(it) }
        ivCourseSelectionInfo.setOnClickListener { onCourseSelectionInfoClicked(it) }
    }

    /**
     * Looks up the text views through the parent of the inflated sheet. It fills them from the
     * array in the order getBottomSheetStrings builds: title, heading, subheading. Nothing happens
     * before initBottomSheet has run.
     */
    private fun setBottomSheetText(texts: Array<String>) {
        if (bottomSheetView != null) {

            val parent = bottomSheetView?.parent as View

            val title = parent.findViewById<TextView>(co.valmera.doctor.R.id.tvTitle)
            val heading = parent.findViewById<TextView>(co.valmera.doctor.R.id.tvHeading)
            val subHeading = parent.findViewById<TextView>(R.id.tvSubHeading)

            title.setText(texts[0])
            heading.setText(texts[1])
            subHeading.setText(texts[2])
        }
    }

    /**
     * The dialog is created once in onCreate; the info icons only refill its texts and show it
     * again.
     */
    private fun initBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetView =
            layoutInflater.inflate(R.layout.bottom_sheet_coupon_type, null)

        // After setContentView the inflated view has a parent inside the dialog, which
        // setBottomSheetText searches.
        bottomSheetDialog?.setContentView(bottomSheetView!!)

        val doneButton: Button? = bottomSheetView?.findViewById(R.id.tvDone)
        doneButton?.setOnClickListener {
            onBottomSheetDoneClicked(it)
        }
    }

    /**
     * The layout must be set before any synthetic view is touched, and the presenter injected
     * before the code watcher can call it. The edit form is filled before the text watchers and
     * checkbox listeners are attached, so its setText and setChecked calls trigger none of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_creation)
        injectPresenter()
        setupToolbar()
        initBottomSheet()
        setIconListeners()
        // The launching intent must carry this JSON, because buildCouponModel asserts the parsed
        // model is non-null when the form is submitted.
        couponBundleModel = jsonParser.fromJson(
            intent.getStringExtra(INTENT_EXTRA_COUPON_BUNDLE),
            CouponCreateModel::class.java
        )
        isEditMode = intent.getBooleanExtra(INTENT_EXTRA_EDIT_COUPON, false)
        if (isEditMode) {
            supportActionBar?.setTitle(getString(R.string.edit_coupon_code))
            editCouponModel = jsonParser.fromJson(
                intent.getStringExtra(INTENT_EXTRA_COUPON_CODE),
                CouponListModel::class.java
            )
            populateEditForm(editCouponModel)
        }
        // Availability checks run only when creating; in edit mode the code field is disabled and
        // the tick is shown directly.
        if (!isEditMode) {
            setupCouponCodeWatcher()
        }
        // couponCode gets this watcher too, but only for validation. Its length errors come from
        // setupCouponCodeWatcher, which only runs in create mode.
        couponName.addTextChangedListener(textWatcher)
        couponCode.addTextChangedListener(textWatcher)
        editStudentMaximum.addTextChangedListener(textWatcher)
        editCodeMaximum.addTextChangedListener(textWatcher)
        unlimitedCheckListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                onCouponUnlimitedChecked(
                    buttonView,
                    isChecked
                )
            }
        chk_coupon_unlimited.setOnCheckedChangeListener(unlimitedCheckListener)
        tv_chk_coupon_unlimited.setOnClickListener {
            onUnlimitedLabelClicked(it)
        }
        perStudentCheckListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                onPerStudentChecked(
                    buttonView,
                    isChecked
                )
            }
        chk_per_student.setOnCheckedChangeListener(perStudentCheckListener)
        tv_chk_per_student.setOnClickListener { onPerStudentLabelClicked(it) }
        button.setOnClickListener { onSubmitClicked(it) }
    }

    /**
     * Ends the availability subscription; in edit mode none was created and this is skipped.
     */
    override fun onDestroy() {

        codeDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The watcher is attached before the subject exists and reaches it through ?., so only text
     * typed after setup is forwarded. Five or more trimmed characters push the code and hide the
     * error. Shorter text shows the length error and hides the tick, so a code shortened after a
     * successful check cannot be submitted.
     */
    private fun setupCouponCodeWatcher() {
        couponCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().length > 4) {
                    codeSubject?.onNext(s.toString().trim())
                    couponCodeError.setText(getString(R.string.field_required))
                    couponCodeError.visibility = View.GONE
                } else {
                    couponCodeError.setText(getString(R.string.coupon_code_atleast_5_char))
                    couponCodeError.visibility = View.VISIBLE
                    greenTick.visibility = View.GONE
                }
            }
        })

        // Codes typed into the field are checked for availability off the main thread
        codeSubject = io.reactivex.subjects.PublishSubject.create()
        // Each pushed code reaches onCouponCodeDebounced on the main thread, where the view
        // changes are made.
        codeDisposable = codeSubject?.debounce(0, TimeUnit.MILLISECONDS)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<String> { onCouponCodeDebounced(it) },
                Consumer<Throwable> { onCouponCodeError(it) })
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.create_coupon_code))
    }

    private fun injectPresenter() {
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Sets validationState to 2 only when the name has at least three trimmed characters, the code
     * at least five, and each maximum is non-empty and either the unlimited label or a number
     * other than zero. For example, name "Spring", code "SAVE10" and total "0" give 1. The button
     * stays enabled in both cases and only its background changes, so a tap on an incomplete form
     * still reaches onSubmitClicked to mark the failing fields.
     */
    private fun updateButtonState() {
        if (couponName.text.toString().trim().length >= 3 && couponCode.text.toString()
                .trim().length >= 5 && editStudentMaximum.text.toString()
                .trim() != "" && (editStudentMaximum.text.toString()
                .trim()
                .isBlank() || editStudentMaximum.text.toString()
                .trim()
                .equals(getString(R.string.unlimited), true) || editStudentMaximum.text.toString()
                .trim().toInt() != 0) && editCodeMaximum.text.toString()
                .trim() != ""
            && (editCodeMaximum.text.toString().trim()
                .isBlank() || editCodeMaximum.text.toString()
                .trim()
                .equals(getString(R.string.unlimited), true) || editCodeMaximum.text.toString()
                .trim().toInt() != 0)
        ) {
            validationState = 2
            button.isEnabled = true
            button.background = ContextCompat.getDrawable(this, R.drawable.bg_button_click_color_primary)
        } else {
            validationState = 1
            button.isEnabled = true
            button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
        }
    }

    /**
     * Writes the form into couponBundleModel and returns it. Public coupons apply to all students
     * and private ones do not; courses are all unless assignSpecific is checked. A ticked
     * unlimited box is stored as -1, otherwise the field is parsed: total "50" and per-student "2"
     * give 50 and 2, while both boxes ticked give -1 and -1.
     */
    private fun buildCouponModel(): CouponCreateModel {
        couponBundleModel?.setName(couponName.text.toString())
        couponBundleModel?.setCode(couponCode.text.toString())
        if (publicCoupon.isChecked) {
            couponBundleModel?.setCouponType("PUBLIC")
            couponBundleModel?.setApplicableToAllStudents(true)
        } else {
            couponBundleModel?.setCouponType("PRIVATE")
            couponBundleModel?.setApplicableToAllStudents(false)
        }
        couponBundleModel?.setApplicableToAllCourses(!assignSpecific.isChecked)
        if (chk_coupon_unlimited.isChecked) {
            couponBundleModel?.setTotalLimit(-1)
        } else {
            couponBundleModel?.setTotalLimit(editCodeMaximum.text.toString().toInt())
        }

        if (chk_per_student.isChecked) {
            couponBundleModel?.setUserLimit(-1)
        } else {
            couponBundleModel?.setUserLimit(editStudentMaximum.text.toString().toInt())
        }
        couponBundleModel?.setVisible(toggle.isChecked)

        return couponBundleModel!!
    }

    /**
     * Switches off enabling, focus and clicks together, so the view can be neither edited nor
     * toggled.
     */
    private fun disableView(view: View) {
        view.isEnabled = false
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        view.isClickable = false
    }

    /**
     * Fills the form from the coupon being edited and locks the type buttons and the code so they
     * cannot be changed here. A limit of -1 is shown as unlimited with its box ticked, and a
     * missing limit falls back to 0.
     */
    private fun populateEditForm(couponListModel: CouponListModel?) {
        if (couponListModel == null) return
        couponListModel.let {
            when (it.couponType) {
                "PRIVATE" -> {
                    privateCoupon.isChecked = true
                }
                "PUBLIC" -> {
                    publicCoupon.isChecked = true
                }
            }
            disableView(publicCoupon)
            disableView(privateCoupon)
            couponName.setText(it.name.toString())
            couponName.setSelection(couponName.text.toString().length)
            couponCode.setText(it.code.toString())
            couponCode.setSelection(couponCode.text.toString().length)
            // The tick is shown without asking the presenter, which is what lets onSubmitClicked
            // move on in edit mode.
            greenTick.visibility = View.VISIBLE
            disableView(couponCode)

            val applicableToAllCourse = it.applicableToAllCourses ?: false
            if (applicableToAllCourse) {
                assignAll.isChecked = true
            } else {
                assignSpecific.isChecked = true
            }

            val totalLimit = it.totalLimit ?: 0
            if (totalLimit == -1) {
                // Detaching stops onCouponUnlimitedChecked from replacing the loaded values.
                // Called from onCreate, this runs before the listener fields are assigned, so the
                // listener reattached here is null and the real one is attached later in onCreate.
                chk_coupon_unlimited.setOnCheckedChangeListener(null)
                chk_coupon_unlimited.isChecked = true
                editCodeMaximum.setText(getString(R.string.unlimited))
                editCodeMaximum.isFocusable = false
                editCodeMaximum.isFocusableInTouchMode = false
                editCodeMaximum.isClickable = false
                rl_usage_per_student_checkbox.visibility = View.VISIBLE
                chk_coupon_unlimited.setOnCheckedChangeListener(unlimitedCheckListener)
            } else {
                editCodeMaximum.setText(totalLimit.toString())
                editCodeMaximum.setSelection(editCodeMaximum.text.toString().length)
                // A finite total hides the per-student row, the same state
                // onCouponUnlimitedChecked leaves when unticked.
                rl_usage_per_student_checkbox.visibility = View.GONE
            }

            val userLimit = it.userLimit ?: 0
            if (userLimit == -1) {
                chk_per_student.setOnCheckedChangeListener(null)
                chk_per_student.isChecked = true
                editStudentMaximum.setText(getString(R.string.unlimited))
                editStudentMaximum.isFocusable = false
                editStudentMaximum.isFocusableInTouchMode = false
                editStudentMaximum.isClickable = false
                chk_per_student.setOnCheckedChangeListener(perStudentCheckListener)
            } else {
                editStudentMaximum.setText(userLimit.toString())
                editStudentMaximum.setSelection(editStudentMaximum.text.toString().length)
            }

            toggle.isChecked = it.visible ?: false

            // The text watchers are not attached yet, so without this call validationState would
            // stay 0 and the first submit would only mark errors.
            updateButtonState()
        }
    }

    /**
     * Chooses the three help texts by comparing the tag with the two tag fields. The returned
     * order is title, heading, subheading, as setBottomSheetText reads it.
     */
    private fun getBottomSheetStrings(tag: String): Array<String> {

        var title: String = ""
        var heading: String = ""
        var subHeading: String = ""

        when (tag) {
            couponTypeInfoTag -> {
                title = getString(R.string.coupon_code)
                heading = getString(R.string.public_coupon_available_for_all_students)
                subHeading = getString(R.string.private_coupon_available_to_specific)
            }
            couponMinimumInfoTag -> {
                title = getString(R.string.coupon_selection_type)
                heading = getString(R.string.when_all_courses_selected_available_to_all)
                subHeading = getString(R.string.any_course_created_in_future)
            }
        }

        return arrayOf(title, heading, subHeading)
    }

    /**
     * Called just before leaving for the next screen, so no stale error shows when the user comes
     * back.
     */
    private fun hideErrors() {
        couponNameError.visibility = View.GONE
        couponCodeError.visibility = View.GONE
        editCodeMaximumError.visibility = View.GONE
        editStudentMaximumError.visibility = View.GONE
    }

    companion object {
    }
}
