/*
 * Collects the discount settings and validity window for a coupon, in create or edit mode, and
 * hands them to CreateCoupon as a JSON-serialized CouponCreateModel. One TextWatcher on five
 * fields updates the currency and percent symbols, hides errors and recomputes buttonState, which
 * onSubmitClicked reads to choose between showing errors and moving on. The date and time pickers
 * run in a chain: a date callback sets the day on a Calendar and opens a time picker, and the time
 * callback writes the field text and the millis. startCalendar carries the start forward so the
 * end can be checked against it. In edit mode onCreate asks the presenter for the coupon, and
 * onCouponLoaded fills and locks fields. Percentage discounts are checked by the presenter, and
 * the answer comes back through onDiscountValidated before navigation.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.content.ContextCompat

import co.valmera.app.R
import co.valmera.app.data.model.coupon.CouponCreateModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListModel
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon

import app.coupon.presenter.CouponPresenter
import app.coupon.presenter.CouponMvpView

import app.shared.core.ui.common.picker.dialog.DatePickerDialog
import app.shared.core.ui.common.picker.dialog.TimePickerDialog
import co.valmera.app.utils.DateFormatter
import app.shared.core.utils.ViewUtils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import kotlinx.android.synthetic.main.coupon_create0step.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import kotlin.math.roundToInt

class CouponCreateDiscountType : BaseActivity(), CouponMvpView {
    /**
     * Created in initDateFormat; until then the date callbacks' dateFormat?.format gives null for
     * the stored date text.
     */
    var dateFormat: SimpleDateFormat? = null
    var startDateChosen = false
    /**
     * Epoch millis of the chosen start. It is set to now on create and by both resets, and is also
     * set by the start time picker and by populateCouponData. It becomes the end date picker's
     * minimum and the model's startDateTime string.
     */
    private var startTimeMillis: Long = 0
    /**
     * Zero means no end time is set or the coupon is unlimited; buildCouponModel turns any value
     * not above zero into "-1".
     */
    private var endTimeMillis: Long = 0
    /**
     * Coupon loaded in edit mode, forwarded as JSON under PARAM_COUPON_CODE by openCreateCoupon.
     */
    private var editingCoupon: CouponListModel? = null
    /**
     * Read from the PARAM_EDIT_COUPON extra. It turns off the past-time check for the start and
     * makes the start date picker open on, and be bounded by, the loaded start.
     */
    private var isEditMode = false

    /**
     * Kept in a field so populateCouponData can detach it while ticking the box from code and then
     * attach it again.
     */
    private var unlimitedCheckListener: CompoundButton.OnCheckedChangeListener? = null

    @Inject
    lateinit var presenter: CouponPresenter<CouponMvpView>

    /**
     * Holds the most recent model made by buildCouponModel, which replaces it on every call.
     */
    private var couponCreateModel: CouponCreateModel? = null

    /**
     * Reused for every start date pick, while showEndDatePicker builds a new DatePickerDialog each
     * time.
     */
    @Inject
    lateinit var datePickerDialogFragment: DatePickerDialog
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * 1 means a required input is empty or zero, and 2 means the form is ready. It stays 0 only
     * until the updateSubmitButtonState call in onCreate. onSubmitClicked shows errors only for 1
     * and goes on for any other value.
     */
    private var buttonState: Int = 0

    /**
     * Date part of the last start pick, formatted with dateFormat; endDateText is the same for the
     * end pick.
     */
    private var startDateText: String? = null
    private var endDateText: String? = null
    /**
     * The start as a Calendar. The end date picker opens on its day, the end time picker defaults
     * to one minute after it, and isTimeBeforeStart compares the end against it.
     */
    private var startCalendar = Calendar.getInstance()
    /**
     * Serializes the built model and the editing coupon into intent extras.
     */
    val gson = Gson()
    /**
     * Defaults to true, is replaced by the loaded coupon's flag in edit mode, and is copied into
     * every built model.
     */
    private var isActive = true

    /**
     * Shared by discountAmount, maximumDiscountUpto, minOrderValue, startDateTime and endDateTime,
     * so one change to any of them re-runs the button check.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // The two date fields match none of the branches, so for them only afterTextChanged does
        // anything.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The changed field is identified by comparing text hash codes
            when (s.hashCode()) {
                discountAmount.text.hashCode() -> {
                    when {
                        // Non-empty amount under flat: clears the hint and shows the currency
                        // symbol from the data manager, hiding the percent symbol and any earlier
                        // error.
                        !s.isNullOrBlank() && flatDiscount.isChecked -> {
                            discountAmount.hint = ""
                            discountAmountSymbol.text = presenter.getDataManager().getCurrencySymbol()
                            discountAmountSymbol.visibility = View.VISIBLE
                            percentageiscountAmountSymbol.visibility = View.GONE
                            discountAmountError.visibility = View.GONE
                        }
                        !s.isNullOrBlank() && percentageDisc.isChecked -> {
                            discountAmount.hint = ""
                            percentageiscountAmountSymbol.visibility = View.VISIBLE
                            discountAmountSymbol.visibility = View.GONE
                            discountAmountError.visibility = View.GONE
                        }
                        else -> {
                            if (flatDiscount.isChecked)
                                discountAmount.hint = getString(R.string.enter_discount_amount)
                            else
                                discountAmount.hint =
                                    getString(R.string.enter_percent_discount_amount)

                            percentageiscountAmountSymbol.visibility = View.GONE
                            discountAmountSymbol.visibility = View.GONE
                            discountAmountError.visibility = View.GONE
                        }
                    }
                }
                // The maximum cap and the minimum order value each show the currency symbol only
                // while they hold text.
                maximumDiscountUpto.text.hashCode() -> {
                    when {
                        !s.isNullOrBlank() -> {
                            maximumDiscountUptoSymbol.text = presenter.getDataManager().getCurrencySymbol()
                            maximumDiscountUptoSymbol.visibility = View.VISIBLE
                            maximumDiscountUptoError.visibility = View.GONE
                        }
                        else -> {
                            maximumDiscountUptoSymbol.visibility = View.GONE
                            maximumDiscountUptoError.visibility = View.GONE
                        }
                    }
                }
                minOrderValue.text.hashCode() -> {
                    when {
                        !s.isNullOrBlank() -> {
                            minOrderValueSymbol.text = presenter.getDataManager().getCurrencySymbol()
                            minOrderValueSymbol.visibility = View.VISIBLE
                            minOrderValueError.visibility = View.GONE
                        }
                        else -> {
                            minOrderValueSymbol.visibility = View.GONE
                            minOrderValueError.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // Runs for all five watched fields, so picking a date, setting "unlimited" or a reset
        // clearing text also re-evaluates buttonState.
        override fun afterTextChanged(s: Editable) {
            updateSubmitButtonState()
        }

    }

    /**
     * Selecting a type wipes the amounts, the end date and the start back to defaults through the
     * reset method.
     */
    fun onFlatDiscountClicked(v: View) {
        resetToFlatDiscount()
    }

    fun onPercentageDiscountClicked(v: View) {
        resetToPercentageDiscount()
    }

    fun onMinimumOrderInfoClicked(v: View) {
        bottomSheetDialog?.show()
    }

    /**
     * Tapping anywhere on the amount row focuses the amount field and asks the input method to
     * show the keyboard.
     */
    fun onDiscountLayoutClicked(v: View) {
        discountAmount.requestFocus()
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(discountAmount, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * When ticked, the end picker icon is disabled and the end field gets the unlimited text. That
     * text counts as non-empty for the button check, and endTimeMillis of 0 later becomes "-1".
     * When unticked, the field is cleared, so the button goes back to incomplete until a new end
     * is picked, and endTimeMillis stays 0 until then.
     */
    fun onUnlimitedCheckChanged(buttonView: CompoundButton ,isChecked: Boolean) {
        if (isChecked) {
            ivEndDateTimePicker.isEnabled = false
            endDateTime.setText(getString(R.string.unlimited))
            Toast.makeText(this, getString(R.string.validity_set_lifetime), Toast.LENGTH_SHORT).show()
            endTimeMillis = 0
        } else {
            ivEndDateTimePicker.isEnabled = true
            endDateTime.setText("")
        }
        endDateTimeError.visibility = View.GONE
    }

    fun onUnlimitedTextClicked(v: View) {
        // Toggling the box from its label fires unlimitedCheckListener just as tapping the box
        // itself does.
        checkbox1.isChecked = !checkbox1.isChecked
    }

    /**
     * With buttonState 1, each field is checked and flagged in place, then a toast asks for the
     * compulsory fields, and nothing is submitted. For example, an amount of "0" shows the
     * "greater than 0" error under the amount.
     */
    fun onSubmitClicked(v: View) {
        if (buttonState == 1) {
            val discountAmountTxt = discountAmount.text.toString()
            when {
                discountAmountTxt.trim().isEmpty() -> {
                    discountAmountError.visibility = View.VISIBLE
                    discountAmountError.text = getString(R.string.field_required)
                }

                // toInt runs on the untrimmed text; the first branch has already handled the blank
                // case.
                discountAmountTxt.trim().isNotEmpty() && discountAmountTxt.toInt() == 0 -> {
                    discountAmountError.visibility = View.VISIBLE
                    discountAmountError.text = getString(R.string.discount_should_greater_than_0)
                }

                else -> {
                    discountAmountError.visibility = View.GONE
                }
            }

            val maximumDiscountUptoTxt = maximumDiscountUpto.text.toString()
            when {
                maximumDiscountUptoTxt.trim().isNotEmpty() && maximumDiscountUptoTxt.toInt() == 0 -> {
                    maximumDiscountUptoError.visibility = View.VISIBLE
                    maximumDiscountUptoError.text =
                        getString(R.string.max_discount_should_greater_than_0)
                }
                else -> {
                    maximumDiscountUptoError.visibility = View.GONE
                }
            }

            // The date errors are only made visible here; their text comes from the layout.
            if (startDateTime.text.toString().trim().isEmpty())
                startDateTimeError.visibility = View.VISIBLE
            else
                startDateTimeError.visibility = View.GONE

            if (endDateTime.text.toString().trim().isEmpty())
                endDateTimeError.visibility = View.VISIBLE
            else
                endDateTimeError.visibility = View.GONE

            val minOrderValueTxt = minOrderValue.text.toString()
            when {
                minOrderValueTxt.trim().isNotEmpty() && minOrderValueTxt.toInt() == 0 -> {
                    minOrderValueError.visibility = View.VISIBLE
                    minOrderValueError.text =
                        getString(R.string.minimum_order_should_be_greater_0)
                }
                else -> {
                    minOrderValueError.visibility = View.GONE
                }
            }

            // Shown on every pass through this branch, whichever inline errors were set above.
            showToast(getString(R.string.enter_all_compulsory_fields))

        } else {

            var isValid = true
            // Unless the end field shows the unlimited text (compared ignoring case), the end must
            // be strictly later than the start. For example, start 1000 and end 1000 fails, and so
            // does an unticked box whose endTimeMillis is still 0.
            if (!(endDateTime.text.toString()).equals(getString(R.string.unlimited),ignoreCase = true) && endTimeMillis <= startTimeMillis) {
                isValid = false
                showError(getString(R.string.end_time_should_be_after_start_time))
            }

            if(isValid) {
                discountAmountError.visibility = View.GONE
                maximumDiscountUptoError.visibility = View.GONE
                startDateTimeError.visibility = View.GONE
                endDateTimeError.visibility = View.GONE
                minOrderValueError.visibility = View.GONE

                // Flat amounts go straight on; percentage amounts go to the presenter, and
                // navigation waits for onDiscountValidated.
                if (flatDiscount.isChecked) {
                    openCreateCoupon()
                } else {
                    presenter.validateCouponAmount(discountAmount.text.toString().toInt())
                }
            }
        }
    }

    fun onStartDateIconClicked(v: View) {
        startDateChosen = true
        showStartDatePicker()
    }

    fun onEndDateFieldClicked(v: View) {
        // While the unlimited box is ticked, taps on the end field and its icon do nothing.
        if (!checkbox1.isChecked)
            showEndDatePicker()
    }

    fun onEndDateIconClicked(v: View) {
        if (!checkbox1.isChecked)
            showEndDatePicker()
    }

    fun onStartDateFieldClicked(v: View) {
        startDateChosen = true
        showStartDatePicker()
    }

    fun onApplyClicked(v: View) {
        bottomSheetDialog?.dismiss()
    }

    /**
     * The calendar comes from showEndDatePicker and starts at the current time. Only year, month
     * and day are replaced here, and the time picker then sets hour and minute.
     */
    private fun onEndDateSet(calendar: Calendar, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DATE, dayOfMonth)
        endDateText = dateFormat?.format(calendar.time)
        showTimePicker(false, calendar)
    }

    private fun onStartDateSet(calendar: Calendar, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DATE, dayOfMonth)
        startDateText = dateFormat?.format(calendar.time)
        showTimePicker(true, calendar)
    }

    /**
     * Outside edit mode a time before now is refused: a toast is shown and the time picker opens
     * again on the same calendar. The chosen hour and minute are written into the calendar only
     * after the check, so the presenter gets them as separate arguments.
     */
    private fun onStartTimeSet(calendar: Calendar, isStart: Boolean, hourOfDay: Int, minute: Int) {
        if (!isEditMode && presenter.isTimeInPast(calendar, hourOfDay, minute)) {
            showToast(getString(R.string.start_date_shoule_be_after_current_time))
            showTimePicker(isStart, calendar)
            return
        }
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        startDateTime.setText(DateFormatter.formatDateTime(calendar.time.time))
        // The start becomes this same Calendar instance; showStartDatePicker makes a fresh one for
        // each pick, so later picks don't change it.
        startCalendar = calendar
        startDateTimeError.visibility = View.GONE
        startTimeMillis = calendar.timeInMillis
    }

    private fun onEndTimeSet(calendar: Calendar, isStart: Boolean, hourOfDay: Int, minute: Int) {
        // An end not after startCalendar is refused in the same way, and the end time picker opens
        // again.
        if (presenter.isTimeBeforeStart(calendar, startCalendar, hourOfDay, minute)) {
            showToast(getString(R.string.end_time_should_after_start))
            showTimePicker(isStart, calendar)
            return
        }
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        endDateTime.setText(DateFormatter.formatDateTime(calendar.time.time))
        endTimeMillis = calendar.timeInMillis
        endDateTimeError.visibility = View.GONE
    }

    /**
     * Switching type clears every input and ticks off unlimited. The unlimited listener then also
     * clears the end text and re-enables its picker. The start returns to now.
     */
    private fun resetToFlatDiscount() {
        // Flat amounts may be up to 9 characters long.
        setDiscountLengthFilter(true)
        typeOfDiscount.text = getString(R.string.flat_discount_amount)
        percent_layout.visibility = View.GONE
        discountAmount.text.clear()
        discountAmount.hint = getString(R.string.enter_discount_amount)
        discountAmountError.visibility = View.GONE
        maximumDiscountUpto.text.clear()
        maximumDiscountUptoError.visibility = View.GONE
        endDateTime.text.clear()
        checkbox1.isChecked = false
        endDateTimeError.visibility = View.GONE
        // The minimum order goes back to "1" with the cursor placed after it.
        minOrderValue.setText("1")
        minOrderValue.setSelection(1)
        minOrderValue.clearFocus()
        minOrderValueError.visibility = View.GONE
        // The start goes back to the current moment in the Calendar, the millis and the displayed
        // text alike.
        startCalendar = Calendar.getInstance()
        startTimeMillis = startCalendar.timeInMillis
        startDateTime.setText(DateFormatter.formatDateTime(startTimeMillis))
    }

    /**
     * Does the same as resetToFlatDiscount, except that it allows 2 characters in the amount,
     * shows percent_layout and uses the percent label and hint.
     */
    private fun resetToPercentageDiscount() {
        setDiscountLengthFilter(false)
        percent_layout.visibility = View.VISIBLE
        typeOfDiscount.text = getString(R.string.discount_percent)
        discountAmount.text.clear()
        discountAmount.hint = getString(R.string.enter_discount_percent)
        discountAmountError.visibility = View.GONE
        maximumDiscountUpto.text.clear()
        maximumDiscountUptoError.visibility = View.GONE
        endDateTime.text.clear()
        checkbox1.isChecked = false
        endDateTimeError.visibility = View.GONE
        minOrderValue.setText("1")
        minOrderValue.setSelection(1)
        minOrderValue.clearFocus()
        minOrderValueError.visibility = View.GONE
        startCalendar = Calendar.getInstance()
        startTimeMillis = startCalendar.timeInMillis
        startDateTime.setText(DateFormatter.formatDateTime(startTimeMillis))
    }

    /**
     * The resulting activity is started on top of this one and this one is not finished, so going
     * back returns here with the inputs still in place.
     */
    private fun openCreateCoupon() {
        val intent = Intent(this, CreateCoupon::class.java)
        val couponModel = buildCouponModel()
        intent.putExtra("PARAM_COUPON_BUNDLE", gson.toJson(couponModel))
        intent.putExtra("PARAM_EDIT_COUPON", isEditMode)
        if(isEditMode) {
            // On the way out PARAM_COUPON_CODE carries the whole coupon as JSON, while on the
            // incoming intent the same key carries only its UUID string.
            intent.putExtra("PARAM_COUPON_CODE", gson.toJson(editingCoupon))
        }
        startActivity(intent)
    }

    /**
     * The filter caps character count, not value. With 2 characters a percentage can be at most
     * 99, while a flat amount can have up to 9 digits.
     */
    private fun setDiscountLengthFilter(isFlatDiscount: Boolean) {
        if (isFlatDiscount) {
            discountAmount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(9))
        } else {
            discountAmount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        }
    }

    private fun initDateFormat() {
        dateFormat = SimpleDateFormat(DateFormatter.DATE_FORMAT, Locale.getDefault())
    }

    private fun setupDateListeners() {
        // The text and the millis come from two separate reads of the clock, so they may differ by
        // a few milliseconds.
        startDateTime.setText(DateFormatter.formatDateTime(Calendar.getInstance().time.time))
        startTimeMillis = System.currentTimeMillis()

        endDateTime.setOnClickListener { onEndDateFieldClicked(it) }
        ivEndDateTimePicker.setOnClickListener { onEndDateIconClicked(it) }
        startDateTime.setOnClickListener { onStartDateFieldClicked(it) }
        ivStartDateTimePicker.setOnClickListener { onStartDateIconClicked(it) }
    }

    private fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        // Inflated with no parent; the sheet's apply button only dismisses it.
        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_create0, null)
        val applyButton: Button = sheetView.findViewById(co.valmera.doctor.R.id.tv_apply)
        applyButton.setOnClickListener { onApplyClicked(it) }
        bottomSheetDialog?.setContentView(sheetView)
    }

    private fun injectDependencies() {
        // Injection must come before any presenter use, and onAttach registers this activity for
        // the callbacks such as onCouponLoaded and onDiscountValidated.
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.create_coupon_code))
    }

    private fun showEndDatePicker() {
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialog()
        datePicker.setDialogTitle(getString(R.string.end_date))
        // Opens on the start's day and blocks every day before the start. The time of day is
        // checked later in onEndTimeSet.
        datePicker.setDate(startCalendar[Calendar.YEAR], startCalendar[Calendar.MONTH], startCalendar[Calendar.DATE])
        datePicker.setMinDate(startTimeMillis)
        datePicker.setOnDateSetListener { year, monthOfYear, dayOfMonth -> onEndDateSet(calendar, year, monthOfYear, dayOfMonth) }
        datePicker.show(supportFragmentManager, DatePickerDialog.TAG)
    }

    private fun showStartDatePicker() {
        datePickerDialogFragment.setDialogTitle(getString(R.string.start_date))
        // In edit mode the picker opens on, and is bounded by, the coupon's existing start.
        // Otherwise it uses now. pickedCalendar keeps the current time fields until the time picker
        // overwrites hour and minute.
        val openingCalendar = if (isEditMode) startCalendar else Calendar.getInstance()
        val pickedCalendar = Calendar.getInstance()
        datePickerDialogFragment.setDate(
            openingCalendar[Calendar.YEAR], openingCalendar[Calendar.MONTH],
            openingCalendar[Calendar.DATE]
        )
        // In create mode this keeps past days out of reach; in edit mode it keeps days before the
        // loaded start out of reach.
        datePickerDialogFragment.setMinDate(openingCalendar.timeInMillis)
        datePickerDialogFragment.setOnDateSetListener { year, monthOfYear, dayOfMonth -> onStartDateSet(pickedCalendar, year, monthOfYear, dayOfMonth) }
        datePickerDialogFragment.show(supportFragmentManager, DatePickerDialog.TAG)
    }

    private fun showTimePicker(isStart: Boolean, calendar: Calendar) {
        val timePicker = TimePickerDialog()
        if (isStart) {
            // For the start, the picker opens at the calendar's current hour and minute, which is
            // the current time on a first pick.
            timePicker.setTime(
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                false
            )
            timePicker.setOnTimeSetListener { hourOfDay, minute -> onStartTimeSet(calendar, isStart, hourOfDay, minute) }
        } else {
            // End time starts one minute after the start time
            val defaultEnd = Calendar.getInstance()
            // The default is based on startCalendar, whatever end day was picked. For example, a
            // start of 10:59 makes the picker open at 11:00.
            defaultEnd.setTimeInMillis(startCalendar.timeInMillis + 1 * 60000)
            timePicker.setTime(
                defaultEnd[Calendar.HOUR_OF_DAY],
                defaultEnd[Calendar.MINUTE],
                false
            )
            timePicker.setOnTimeSetListener { hourOfDay, minute ->
                onEndTimeSet(
                    calendar,
                    isStart,
                    hourOfDay,
                    minute
                )
            }
        }

        // Show the TimePicker
        timePicker.show(supportFragmentManager, TimePickerDialog.TAG)
    }

    /**
     * A null model, data or coupon all lead to the generic error message, and no field is filled.
     */
    override fun onCouponLoaded(couponModel: CouponBaseModel?) {
        val coupon = couponModel?.data?.coupon
        if(coupon != null) {
            populateCouponData(coupon)
        }
        else {
            showMessage(R.string.something_went_wrong)
        }
    }

    /**
     * Returns at the first failed check, leaving buttonState 1 and a grey background. The button
     * is never disabled here, so taps in state 1 still reach onSubmitClicked and show the errors.
     * For example, percentage with amount "15", an empty cap, a start, end "Unlimited" and minimum
     * "1" reaches the end and sets state 2.
     */
    private fun updateSubmitButtonState() {
        val discountAmountTxt = discountAmount.text.toString().trim()
        val startDateTimeTxt = startDateTime.text.toString().trim()
        val endDateTimeTxt = endDateTime.text.toString().trim()

        if (flatDiscount.isChecked) {
            // Flat needs an amount, a start and an end, and the amount must not be zero. A minimum
            // order, if given, must not be zero either.
            if (discountAmountTxt.isEmpty() || startDateTimeTxt.isEmpty() || endDateTimeTxt.isEmpty() || (discountAmountTxt.isNotEmpty() && discountAmountTxt.toInt() == 0)) {
                buttonState = 1
                button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
                return
            } else {
                val minOrderValueTxt = minOrderValue.text.toString().trim()
                if (minOrderValueTxt.isNotEmpty() && minOrderValueTxt.toInt() == 0) {
                    buttonState = 1
                    button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
                    return
                }
            }
        }

        if (percentageDisc.isChecked) {
            if (discountAmountTxt.isEmpty() || (discountAmountTxt.isNotEmpty() && discountAmountTxt.toInt() == 0)) {
                buttonState = 1
                button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
                return
            } else {
                val maximumDiscountUptoTxt = maximumDiscountUpto.text.toString().trim()
                // && binds tighter than ||, so this fails on a zero cap, a missing start or a
                // missing end. An empty cap is allowed.
                if (maximumDiscountUptoTxt.isNotEmpty() && maximumDiscountUptoTxt.toInt() == 0 || startDateTimeTxt.isEmpty() || endDateTimeTxt.isEmpty()) {
                    buttonState = 1
                    button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
                    return
                }
            }
        }

        val minOrderValueTxt = minOrderValue.text.toString().trim()
        // An empty minimum order still counts as ready, because buildCouponModel then uses 1.
        if (minOrderValueTxt.isEmpty() || minOrderValueTxt.toInt() != 0) {
            buttonState = 2
            button.isEnabled = true
            button.background = ContextCompat.getDrawable(this, R.drawable.bg_button_click_color_primary)
        } else {
            buttonState = 1
            button.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey)
        }
    }

    /**
     * Fields are filled only when amount, start and end all hold text; otherwise the model carries
     * just isActive. Sentinels are "-1" for an unlimited end, -1 for no maximum cap and 1 for an
     * empty minimum order. For example, "25" under percentage with an empty cap gives amount 25.0
     * and maxAmount -1.0.
     */
    private fun buildCouponModel(): CouponCreateModel {
        val model = CouponCreateModel()
        couponCreateModel = model
        val discountAmountTxt = discountAmount.text.toString()
        val startDateTimeTxt = startDateTime.text.toString()
        val endDateTimeTxt = endDateTime.text.toString()

        if (flatDiscount.isChecked) {
            if (discountAmountTxt.trim().isNotEmpty() && startDateTimeTxt.trim().isNotEmpty() && endDateTimeTxt.trim().isNotEmpty()) {
                model.discountType = "FLAT"
                model.creditMode = "DISCOUNT"
                model.amount = discountAmountTxt.toFloat()
                model.startDateTime = startTimeMillis.toString()
                if (endTimeMillis > 0) {
                    model.endDateTime = endTimeMillis.toString()
                } else {
                    model.endDateTime = "-1"
                }
                val minOrderValueTxt = minOrderValue.text.toString()
                if (minOrderValueTxt.trim().isNotBlank()) {
                    model.minimumCartValueAllowed = minOrderValueTxt.toFloat()
                }
                else {
                    model.minimumCartValueAllowed = 1f
                }
            }
        }

        if (percentageDisc.isChecked) {
            if (discountAmountTxt.trim().isNotEmpty() && startDateTimeTxt.trim().isNotEmpty() && endDateTimeTxt.trim().isNotEmpty()) {
                model.discountType = "PERCENTAGE"
                model.creditMode = "DISCOUNT"
                model.amount = discountAmountTxt.toFloat()
                val maximumDiscountUptoTxt = maximumDiscountUpto.text.toString()
                if (maximumDiscountUptoTxt.trim().isNotEmpty()) {
                    model.maxAmount = maximumDiscountUptoTxt.toFloat()
                }
                else {
                    model.maxAmount = -1f
                }
                model.startDateTime = startTimeMillis.toString()
                if (endTimeMillis > 0) {
                    model.endDateTime = endTimeMillis.toString()
                } else {
                    model.endDateTime = "-1"
                }
                val minOrderValueTxt = minOrderValue.text.toString()
                if (minOrderValueTxt.trim().isNotEmpty()) {
                    model.minimumCartValueAllowed = minOrderValueTxt.toFloat()
                }
                else {
                    model.minimumCartValueAllowed = 1f
                }
            }
        }
        model.isActive = isActive
        return model
    }

    /**
     * Turns off enabling, focus and clicks together so the field can't be changed by touch or
     * focus.
     */
    private fun disableView(view: View) {
        view.isEnabled = false
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        view.isClickable = false
    }

    /**
     * null means the check gave no answer, so the generic message is shown; false keeps the user
     * on this screen with the invalid percent error.
     */
    override fun onDiscountValidated(isValidated: Boolean?) {
        if(isValidated != null) {
            when(isValidated) {
                true -> openCreateCoupon()
                false -> showError(getString(R.string.invalid_percent_amount))
            }
        }
        else {
            showMessage(R.string.something_went_wrong)
        }
    }

    override fun onBackPressed() {
        // When this activity is alone in its task, back goes to LoginLandingActivity instead of
        // leaving the app.
        if (isTaskRoot) {
            startActivity(Intent(this, LoginLandingActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The content view must be set before any synthetic view is touched, and injection before any
     * presenter call. The watchers are added after setupDateListeners writes the start text, and
     * the button state is then computed once by an explicit call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_create0step)
        injectDependencies()
        setupToolbar()

        isEditMode = intent.getBooleanExtra("PARAM_EDIT_COUPON", false)
        if(isEditMode) {
            supportActionBar?.setTitle(getString(R.string.edit_coupon_code))
            val couponUUID = intent.getStringExtra("PARAM_COUPON_CODE")
            // A missing UUID extra is passed on as an empty string.
            presenter.fetchCouponDetails(couponUUID?:"")
        }

        setupBottomSheet()
        initDateFormat()
        setupDateListeners()
        startDateTime.addTextChangedListener(textWatcher)
        endDateTime.addTextChangedListener(textWatcher)
        minOrderValue.addTextChangedListener(textWatcher)

        discountAmount.addTextChangedListener(textWatcher)
        maximumDiscountUpto.addTextChangedListener(textWatcher)

        updateSubmitButtonState()
        percent_layout.visibility = View.GONE

        setDiscountLengthFilter(true)

        // Flat is the starting type, matching the 9-character filter set just above.
        flatDiscount.setOnClickListener { onFlatDiscountClicked(it) }
        percentageDisc.setOnClickListener { onPercentageDiscountClicked(it) }
        ivMinimumOrderInfo.setOnClickListener { onMinimumOrderInfoClicked(it) }
        discountLL.setOnClickListener { onDiscountLayoutClicked(it) }
        unlimitedCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onUnlimitedCheckChanged(buttonView, isChecked)
        }
        // Attached last and kept in a field so populateCouponData can tick the box without this
        // listener running.
        checkbox1.setOnCheckedChangeListener(unlimitedCheckListener)
        tv_checkbox.setOnClickListener { onUnlimitedTextClicked(it) }
        button.setOnClickListener { onSubmitClicked(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow goes through onBackPressed, so the task-root handling
                // applies to it too.
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * First runs the reset for the stored type, which clears everything and sets the start to now,
     * then writes the loaded values over it. Type and amount are locked. An amount of 12.6 is
     * shown as "13".
     */
    private fun populateCouponData(couponModel: CouponListModel) {
        editingCoupon = couponModel
        val type = couponModel.discountType
        if(type == "PERCENTAGE") {
            percentageDisc.isChecked = true
            resetToPercentageDiscount()
        }
        else if(type == "FLAT") {
            flatDiscount.isChecked = true
            resetToFlatDiscount()
        }

        // disable the discount type radio button
        disableView(percentageDisc)
        // Both type buttons are locked, so the type of an existing coupon can't change, even when
        // it matches neither "PERCENTAGE" nor "FLAT".
        disableView(flatDiscount)

        // set the is active
        isActive = couponModel.isActive?:true

        //set discount amount
        val amount = couponModel.amount?.toFloat()
        if(amount != null){
            discountAmount.setText(amount.roundToInt().toString())
            disableView(discountAmount)

            if(flatDiscount.isChecked) {
                // The locked amount's symbol is given the same fixed colour for both arguments.
                ViewUtils.setTextColors(discountAmountSymbol,"#9e9e9e","#9e9e9e")
            } else {
                ViewUtils.setTextColors(percentageiscountAmountSymbol,"#9e9e9e","#9e9e9e")
            }
        }

        //set start time - millis
        val startMillis = couponModel.startDateTime ?: 0L
        val loadedStart = Calendar.getInstance()
        loadedStart.setTimeInMillis(startMillis)
        startDateTime.setText(DateFormatter.formatDateTime(loadedStart.getTime().getTime()))

        //set end time millis or unlimited (-1)
        val endMillis = couponModel.endDateTime ?: 0L
        Log.d("endTime", "check : $endMillis")
        // -1 is the unlimited sentinel written by buildCouponModel. The listener is detached while
        // the box is ticked from code, so no toast appears and endTimeMillis is set to 0 directly.
        if(endMillis == -1L) {
            checkbox1.setOnCheckedChangeListener(null)
            checkbox1.isChecked = true
            endDateTime.setText(getString(R.string.unlimited))
            checkbox1.setOnCheckedChangeListener(unlimitedCheckListener)
            endTimeMillis = 0
        }
        else {
            val loadedEnd = Calendar.getInstance()
            loadedEnd.timeInMillis = endMillis
            endDateTime.setText(DateFormatter.formatDateTime(loadedEnd.getTime().getTime()))
            endTimeMillis = loadedEnd.timeInMillis
        }

        //set min order value
        val storedMinOrder = couponModel.minimumCartValueAllowed
        if(storedMinOrder != null) {
            val minValueFloat = storedMinOrder.toFloat()
            minOrderValue.setText(minValueFloat.roundToInt().toString())
            // Rounded to a whole number with the cursor moved to the end, as with the cap below.
            minOrderValue.setSelection(minOrderValue.text.toString().length)
        }

        //set max discount upto
        val storedMaxDiscount = couponModel.maxAmount
        if(storedMaxDiscount != null) {
            val maxValueFloat = storedMaxDiscount.toFloat()
            // A cap rounding to -1 is the "no maximum" value written by buildCouponModel, so the
            // field is left empty.
            if(maxValueFloat.roundToInt() == -1) {
                maximumDiscountUpto.setText("")
            }
            else {
                maximumDiscountUpto.setText(maxValueFloat.roundToInt().toString())
                maximumDiscountUpto.setSelection(maximumDiscountUpto.text.toString().length)
            }
        }
        // Set last, after every setText above has run, so startCalendar and startTimeMillis hold
        // the loaded start. The start picker then opens on it and the end picker is bounded by it.
        startTimeMillis = loadedStart.timeInMillis
        startCalendar = loadedStart
    }

    companion object

}
