/*
 * Shows the contacts that were rejected for a batch, with an optional header, footer and batch
 * code, all read from intent extras. onCreate reads the extras, passes the batch code to the view
 * model, builds the views and list, and then starts observing update results. The footer button's
 * type decides what a tap does: open help and support, send the error list to the view model for
 * an update, or close the screen. A successful update returns RESULT_OK with the starting intent
 * and finishes the screen, while an error leaves it open.
 */
package co.valmera.app.ui.tutor.batchdetails.students.bau

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.core.databinding.ActivityStudentErrorListInfoBinding
import co.valmera.app.R
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.Footer
import co.valmera.app.data.model.student.Header
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import app.main.core.ui.tutor.batch.students.contacts.viewmodel.ContactsViewModel
import app.main.core.ui.tutor.batch.students.errors.adapter.ErrorListAdapter
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.DeeplinkUtils

class StudentErrorListInfoActivity : BaseActivity() {

    /**
     * Stays null when the intent lacks the error list extra; the adapter is then never built and
     * the count text is formatted with a null size.
     */
    private var errorList: ArrayList<ContactErrorModel>? = null
    private var header: Header? = null
    private var footer: Footer? = null
    private var batchCode: String? = null
    /**
     * Null when errorList is null, so the refresh in the error branch is skipped by the safe call.
     */
    private var adapter: ErrorListAdapter? = null

    lateinit var viewModel: ContactsViewModel

    lateinit var binding: ActivityStudentErrorListInfoBinding

    /**
     * Callers must use these keys when building the intent; the error list key controls whether
     * any of the four are read.
     */
    companion object {
        const val EXTRA_PARAM_ERROR_LIST = "extra_param_error_list"
        const val EXTRA_PARAM_HEADER = "extra_param_header"
        const val EXTRA_PARAM_FOOTER = "extra_param_footer"
        const val EXTRA_PARAM_BATCH_CODE = "extra_param_batch_code"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentErrorListInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getActivityComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ContactsViewModel::class.java)

        // The header, footer and batch code are read only when the error list extra is present;
        // without it all four stay null and setBatchCode receives null.
        if (intent != null && intent.getParcelableArrayListExtra<ContactErrorModel>(EXTRA_PARAM_ERROR_LIST) != null) {
            errorList = intent.getParcelableArrayListExtra(EXTRA_PARAM_ERROR_LIST)
            header = intent.getParcelableExtra(EXTRA_PARAM_HEADER)
            footer = intent.getParcelableExtra(EXTRA_PARAM_FOOTER)
            batchCode = intent.getStringExtra(EXTRA_PARAM_BATCH_CODE)
        }
        // The batch code is set before the click listeners exist, so any update the footer button
        // starts already has it.
        viewModel.setBatchCode(batchCode)
        setupViews()
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * The toolbar's home arrow acts like the back button and consumes the event; other items go to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun observeViewModel() {
        viewModel.getUpdateStudentsLiveData().observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // The caller gets back the same intent that opened this screen, extras
                    // included.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                Status.LOADING -> showLoading()
                // On error the screen stays open with the contacts still rejected, so the button
                // can be tapped again.
                Status.ERROR -> {
                    hideLoading()
                    // Rows are redrawn and the count text is rebuilt from errorList's current
                    // size.
                    adapter?.notifyDataSetChanged()
                    binding.tvErrorCount.text = getString(R.string.error_count, errorList?.size)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        if (errorList != null) {
            adapter = ErrorListAdapter(errorList!!)
            binding.rvErrorList.layoutManager = LinearLayoutManager(this)
            binding.rvErrorList.adapter = adapter
        }
    }

    /**
     * Needs both text1 and text2; if either is null, tvHeader is left as the layout defines it,
     * even though setupViews made it visible.
     */
    private fun setupHelpText() {
        val headerText: String? = header?.text1
        val linkText: String? = header?.text2

        if (headerText != null && linkText != null) {
            // The link is drawn only when the link text appears inside the header text. Otherwise
            // the header text is shown as plain text.
            if (headerText.contains(linkText)) {
                val spannable = SpannableStringBuilder(headerText)

                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        // Uses the data manager's help deeplink and the current user's type;
                        // unlike the footer button, it does not check the org details first.
                        DeeplinkUtils.openHelpAndSupport(this@StudentErrorListInfoActivity, viewModel.getDataManager().getHelpAndSupportDeeplink(), viewModel.getCurrentUser().type)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.typeface = Typeface.DEFAULT_BOLD
                    }
                }

                // The span covers only the first match of the link text. For example, header text
                // "Contact Help now" with link text "Help" gives the range 8 to 12.
                spannable.setSpan(clickableSpan, headerText.indexOf(linkText), headerText.indexOf(linkText) + linkText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.tvHeader.text = spannable
                // A transparent highlight keeps a tapped link from showing a coloured background.
                binding.tvHeader.highlightColor = Color.TRANSPARENT
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                binding.tvHeader.movementMethod = LinkMovementMethod.getInstance()

            } else {
                binding.tvHeader.text = headerText
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setTitleTextColor(resources.getColor(R.color.white))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.add_student)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The header view is shown only when a header was passed; the button and the footer divider
     * are shown only when a footer was passed.
     */
    private fun setupViews() {
        setupClickListeners()
        setupToolbar()
        binding.tvHeader.visibility = AppUtils.getVisibility(header != null)
        if (header != null) {
            setupHelpText()
        }
        binding.tvErrorCount.text = getString(R.string.error_count, errorList?.size)
        binding.btnCta.visibility = AppUtils.getVisibility(footer != null)
        binding.viewFooter.visibility = AppUtils.getVisibility(footer != null)
        binding.tvFooterDescription.visibility = AppUtils.getVisibility(footer?.description != null)
        binding.tvFooterDescription.text = footer?.description
        footer?.cta1?.text?.let { binding.btnCta.text = it }
        // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it
        // throws.
        footer?.cta1?.color?.let { binding.btnCta.setTextColor(Color.parseColor(it)) }
    }

    private fun setupClickListeners() {
        binding.btnCta.setOnClickListener {
            // Types are compared exactly. For "HELPANDSUPPORT" with no org deeplink the tap does
            // nothing, and any other type, or a null footer, closes the screen.
            if (footer?.cta1?.type == "HELPANDSUPPORT") {
                if (viewModel.getOrgDetails()?.helpAndSupport?.deeplink != null)
                    DeeplinkUtils.openHelpAndSupport(this, viewModel.getDataManager().getHelpAndSupportDeeplink(), viewModel.getCurrentUser().type)
            } else if (footer?.cta1?.type == "UPDATE") {
                // With a null errorList nothing is sent; otherwise the outcome arrives through the
                // observer set up in observeViewModel.
                errorList?.let { errors ->
                    viewModel.updateStudents(
                        errors
                    )
                }
            } else {
                onBackPressed()
            }
        }
    }
}
