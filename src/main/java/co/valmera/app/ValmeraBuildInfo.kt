/*
 * An activity that shows build details and lets a user edit the environment configuration kept in
 * EnvironmentHolder: the org id and code, which environment is selected, and which URL each
 * vertical uses. onCreate injects dependencies, gets EnvViewModel and wires the listeners in
 * setupViews. Expanding the info section builds one radio row per environment, each with nested
 * URL radio groups per vertical, and these radios change the shared config objects in place as
 * they are toggled. Saving validates the org fields, writes them into the config and asks the view
 * model for an update. The observed ConfigEvent then saves a copy of the config and restarts the
 * app, and Restore follows the same path with a delete.
 */
package co.valmera.app

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import app.shared.core.data.network.env.ConfigEvent
import app.shared.core.data.network.env.ConfigFormatter
import app.shared.core.data.network.env.EnvViewModel
import app.shared.core.data.network.env.EnvironmentHolder
import app.shared.core.data.network.env.Vertical
import app.shared.core.data.network.env.VerticalCheckListener
import app.databinding.BuildInfoBinding
import app.shared.core.utils.common.build.version.AppVersionProvider
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.AppLogger
import javax.inject.Inject

class ValmeraBuildInfo: BaseActivity() {

    /**
     * The radio listeners and the save handler change this holder's config in place. It is filled
     * by inject in onCreate, so nothing may read it before that call.
     */
    @Inject lateinit var environment: EnvironmentHolder
    lateinit var viewModel: EnvViewModel
    private lateinit var binding: BuildInfoBinding
    /**
     * Lets buildEnvironmentViews add rows to rgEnv only once, even though Expand becomes clickable
     * again after Collapse.
     */
    private var environmentsBuilt = false
    /**
     * These action strings are sent through handleConfig and matched again in onConfigUpdated, so
     * both sides must use the same values.
     */
    private val updateAction = "UPDATE"
    private val deleteAction = "DELETE"
    /**
     * An environment radio gets the id radioIdBase + its index, so index 2 gets 19832;
     * VerticalCheckListener receives the same base.
     */
    private val radioIdBase = 19830
    /**
     * A vertical view's id is this base plus the vertical's index within its own environment, so
     * the same ids repeat across environments.
     */
    private val verticalIdBase = 29830
    /**
     * Cleared and refilled on each build pass, and handed by reference to every
     * VerticalCheckListener.
     */
    private val radioButtons = ArrayList<RadioButton>()
    private val logTag = ValmeraBuildInfo::class.java.simpleName

    /**
     * The positive button gets no listener at build time, and its click handler is attached only
     * after show().
     */
    private fun showAddUrlDialog(vertical: Vertical, view: View) {
            val editText = EditText(this)
            editText.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            editText.hint = "Enter URL"
            editText.height = 250

            val addDialog = AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton("Add", null)
                .setNegativeButton("Close") { dialog, id ->
                    dismissDialog(dialog, id)
                }.show()
            // Set after show, so that the dialog stays open to show an empty URL's error.
            addDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                onAddUrlConfirmed(editText, vertical, addDialog, DialogInterface.BUTTON_POSITIVE)
            }
    }

    /**
     * A blank entry only sets an error and leaves the dialog open. Otherwise the URL is appended
     * and becomes selected: with two URLs the new one sits at index 2, so selectedIndex becomes 2.
     * The dialog then closes and the Save button is clicked programmatically, so the change goes
     * through the same org validation and update path as a manual save.
     */
    private fun onAddUrlConfirmed(inputEt: EditText, vertical: Vertical, dialog: DialogInterface, id: Int) {
        if (inputEt.text.isNullOrBlank()) {
            inputEt.error = "Please enter URL"
        } else {
            // The list is copied, added to and assigned back rather than added to in place, so the
            // vertical receives a new list through its urls property.
            val currentUrls = ArrayList(vertical.urls)
            currentUrls.add(inputEt.text.toString())
            vertical.urls = currentUrls
            vertical.selectedIndex = vertical.urls.size - 1

            dialog.dismiss()
            showToast("URL added.")
            binding.savePb.performClick()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * A URL radio's id minus its vertical's base gives the URL index: with base 1200, id 1203
     * selects index 3. Unchecked events change nothing and only log.
     */
    private fun onEnvironmentChecked(urlRadioIdBase: Int, environment: EnvironmentHolder,
                                     compoundButton: CompoundButton, isChecked: Boolean) {
        val vertical = compoundButton.tag as Vertical
        if (isChecked) {
            vertical.selectedIndex = compoundButton.id - urlRadioIdBase
        }
        AppLogger.e(logTag, "Config: \n${vertical}\nComplete == \n${environment.config}")
    }

    /**
     * Enables or disables every URL radio in the given groups to match the environment radio's
     * checked state.
     */
    private fun setVerticalRadiosEnabled(dependentRadioGroups: List<RadioGroup>, compoundButton: CompoundButton?, isChecked: Boolean) {
        dependentRadioGroups.forEach {
            for (j in 0 until it.childCount) {
                (it.getChildAt(j) as RadioButton).isEnabled = isChecked
            }
        }
    }

    /**
     * Shows the section and builds the rows, which does nothing after the first build. It keeps
     * Expand disabled until Collapse re-enables it, then scrolls down to the bottom of the
     * Collapse button.
     */
    private fun onExpandClicked(view: View) {
        binding.infoSection.visibility = View.VISIBLE
        buildEnvironmentViews(environment)
        view.isEnabled = false
        binding.scrollView.scrollTo(0, binding.collapse.bottom)
    }

    private fun onCollapseClicked(view: View) {
        binding.infoSection.visibility = View.GONE
        binding.expand.isEnabled = true
    }

    /**
     * Clears earlier errors, then checks in order that the org id is non-blank and numeric and
     * that the org code is non-blank, so at most one error shows at a time. The config is changed
     * and an update requested only when both checks pass.
     */
    private fun onSaveClicked(view: View) {
        binding.etOrgCode.error = null
        binding.etOrgId.error = null
        if (binding.etOrgId.text.isNullOrBlank()
            || (!AppUtils.isNumeric(binding.etOrgId.text.toString()))) {
            binding.etOrgId.error = "Please provide valid Org Id (Numbers only)"
        } else if (binding.etOrgCode.text.isNullOrBlank()) {
            binding.etOrgCode.error = "Please provide Org Code"
        } else {
            environment.config.orgCode = binding.etOrgCode.text.toString()
            environment.config.orgId = binding.etOrgId.text.toString()

            viewModel.handleConfig(updateAction)
        }

    }

    /**
     * A delete is requested only if Yes is tapped before the Snackbar times out.
     */
    private fun onDeleteClicked(view: View) {
        Snackbar.make(binding.deletePb,"Confirm Restore ?", Snackbar.LENGTH_LONG)
            .setAction("Yes") {
                onDeleteConfirmed(it)
            }.show()
    }

    private fun onDeleteConfirmed(view: View) {
        AppUtils.showMessage(this,
            "Successfully deleted config file ${environment.configFileName}")
        viewModel.handleConfig(deleteAction)
    }

    /**
     * Failed events are ignored. A successful update saves a copy of the current config, and every
     * successful event ends with restartApp.
     */
    private fun onConfigUpdated(status: ConfigEvent) {
        if (status.success) {
            when (status.action) {
                updateAction -> {
                    AppLogger.e(logTag, "Saving Config: \n${environment.config}")
                    environment.saveConfig(environment.config.copy())
                    AppUtils.showMessage(this,
                        "Saved Updated Config!")
                }

                deleteAction -> {
                }
            }
            AppUtils.restartApp(this)
        }
    }

    /**
     * Only the environment at config.selectedIndex starts checked. Its vertical container is
     * visible and its URL radios are enabled, while the other environments start hidden and
     * disabled. Within each vertical, the URL at selectedIndex starts checked.
     */
    fun buildEnvironmentViews(environment: EnvironmentHolder) {
        if (environmentsBuilt) return
        val config = environment.config
        binding.etOrgId.setText(config.orgId)
        binding.etOrgCode.setText(config.orgCode)
        radioButtons.clear()
        val verticalContainers = ArrayList<View>()
        for ((idx, env) in environment.config.environments.withIndex()) {
            val envView: View = LayoutInflater.from(this)
                .inflate(R.layout.item_single_env, binding.rgEnv, false)
            val isEnabled = (environment.config.selectedIndex) == idx
            envView.findViewById<RadioButton>(R.id.rb_name).setText(env.name)
            envView.findViewById<RadioButton>(R.id.rb_name).tag=env
            envView.findViewById<RadioButton>(R.id.rb_name).isChecked = isEnabled
            radioButtons.add(envView.findViewById(R.id.rb_name))
            verticalContainers.add(envView.findViewById<LinearLayout>(R.id.ll_vertical_container))

            val urlRadioGroups = ArrayList<RadioGroup>()
            for ((j, vertical) in env.verticals.withIndex()) {
                val vertView: View = LayoutInflater.from(this)
                    .inflate(R.layout.item_single_vertical, envView.findViewById(R.id.ll_vertical_container),false)
                vertView.id = verticalIdBase + j
                vertView.findViewById<TextView>(R.id.tv_name).text = vertical.name
                vertView.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                    showAddUrlDialog(vertical, it)
                }

                // Each vertical gets its own base, and onEnvironmentChecked subtracts it from a
                // radio's id to recover the URL index.
                val urlRadioIdBase = generateIdBase()
                val verticalCheckedListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                    onEnvironmentChecked(urlRadioIdBase, environment, compoundButton, isChecked)
                }
                for ((k, url) in vertical.urls.withIndex()) {
                    val radioButton = RadioButton(vertView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        textSize = 14F
                        id = urlRadioIdBase + k
                        text = url
                        isChecked = vertical.selectedIndex == k
                        setOnCheckedChangeListener(verticalCheckedListener)
                        // The tag lets the shared listener find which Vertical to update.
                        tag = vertical
                        this.isEnabled = isEnabled
                    }
                    vertView.findViewById<RadioGroup>(R.id.rg_url_group).addView(radioButton)
                }
                urlRadioGroups.add(vertView.findViewById(R.id.rg_url_group))

                envView.findViewById<LinearLayout>(R.id.ll_vertical_container).addView(vertView)
            }

            // Checking or unchecking this environment enables or disables only the URL radios of
            // its own verticals.
            envView.findViewById<RadioButton>(R.id.rb_name).setOnCheckedChangeListener { compoundButton, isChecked ->
                setVerticalRadiosEnabled(urlRadioGroups, compoundButton, isChecked)
            }

            // The listener receives the same radioButtons and verticalContainers list objects that
            // later loop passes keep filling.
            envView.findViewById<RadioButton>(R.id.rb_name).setOnClickListener(VerticalCheckListener(environment, radioIdBase, radioButtons, verticalContainers))

            // The id is set here after the listeners are attached, and it follows the radioIdBase
            // + index scheme.
            envView.findViewById<RadioButton>(R.id.rb_name).id = radioIdBase + idx
            envView.findViewById<LinearLayout>(R.id.ll_vertical_container).visibility = AppUtils.toVisibility(isEnabled)

            binding.rgEnv.addView(envView)

        }
        environmentsBuilt = true
    }

    // Random id base for the URL radio buttons of one vertical
    fun generateIdBase() = (Math.random() * 30000).toInt()

    /**
     * Fills the header text from the config and build flavor, then binds the buttons. The
     * ConfigEvent observer is tied to this activity's lifecycle.
     */
    fun setupViews() {
        Log.v(logTag, "ENV: BuildInfo $environment")
        val config = environment.config
        binding.tvEnv.text = "${config.orgId} - ${config.orgCode} | ${environment.buildFlavor.name}"
        binding.tvVersion.text = "29"
        binding.tvBuildId.text = "1.4.64.9"
        binding.tvBuildType.text = ConfigFormatter.formatBuildType(environment.buildFlavor)
        binding.tvAppId.text = ConfigFormatter.formatAppId(environment.buildFlavor)
        binding.tvBaseUrl.text = ConfigFormatter.formatBaseUrl(environment.buildFlavor)
        binding.tvLibVersion.text = AppVersionProvider.getVersion()

        binding.expand.setOnClickListener(::onExpandClicked)
        binding.collapse.setOnClickListener(::onCollapseClicked)
        binding.savePb.setOnClickListener(::onSaveClicked)
        binding.deletePb.setOnClickListener(::onDeleteClicked)

        viewModel.configEvent.observe(this,
            Observer { onConfigUpdated(it) })
    }

    /**
     * The binding must be set before setupViews and injection must happen before the environment
     * is read. finish() only schedules closing the activity, so the view model and views are still
     * set up below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BuildInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getActivityComponent().inject(this)

        if (!EnvironmentHolder.isEnabled(application)) {
            finish()
        }

        // viewModelFactory comes from BaseActivity and is available once inject has run.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            EnvViewModel::class.java)

        setupViews()
    }

}
