/*
 * Creates or edits a folder's name and tags, keeping the folder type, ids and any prefilled values
 * from the intent extras in NewFolderViewModel. Tapping the tags row fetches tags through the view
 * model the first time, then opens SelectTagsActivity, and that screen's result replaces the view
 * model's tag list. The menu action checks the name, stores it and calls the create or update
 * method that matches the type. Each request reports back as a Resource stream: success finishes
 * this screen with a result and analytics events for the caller, and error shows the message.
 * onCreate must set the type before the views and menu are built, because the title and the button
 * text both read it.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.core.common.databinding.ActivityNewFolderBinding
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.base.Status
import app.core.common.ui.shared.folders.list.newfolder.NewFolderViewModel
import co.valmera.app.ui.common.utils.AppUtils
import app.core.main.utils.DateUtils

// Folder types 1-3 create a new folder, types 4-6 edit an existing one.
class NewFolderActivity : BaseActivity() {
    companion object {}

    lateinit var binding: ActivityNewFolderBinding
    lateinit var viewModel: NewFolderViewModel

    /**
     * The launcher is registered when the activity is constructed, because
     * registerForActivityResult has to be called before the activity is started.
     */
    private val selectTagsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleTagsResult(it)
        }

    ////////////////////////////////////////////
    ///////////////// METHODS //////////////////
    ////////////////////////////////////////////

    ////////////  Init methods  ////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        injectComponent()
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(NewFolderViewModel::class.java)

        // Without a type the screen cannot tell create from edit. So it shows an error toast and
        // finishes, and the return keeps setupViews and the observers from running.
        if (!intent.hasExtra("PARAM_TYPE")) {
            showToastRes(R.string.error_loading)
            finish()
            return
        }
        viewModel.setFolderType(intent.getIntExtra("PARAM_TYPE", -1))
        // The name, tags and id are prefilled only when all three extras are present, which is the
        // edit case. Otherwise the view model keeps its own defaults.
        if (intent.hasExtra("PARAM_NAME") && intent.hasExtra("PARAM_TAGS") && intent.hasExtra(
                "PARAM_ID"
            )
        ) {
            viewModel.setFolderId(intent.getIntExtra("PARAM_ID", -1))
            viewModel.setFolderName(intent.getStringExtra("PARAM_NAME"))
            viewModel.setSelectedTags(
                intent.getParcelableArrayListExtra("PARAM_TAGS") ?: arrayListOf()
            )
        }
        // A missing parent extra becomes -1. finishWithVideoFolder treats -1 as a top-level folder
        // when it chooses which event to send.
        viewModel.setParentFolderId(intent.getIntExtra("PARAM_PARENT_FOLDER", -1))
        viewModel.setBatchResource(intent.getStringExtra("PARAM_BATCH_RESOURCE"))
        viewModel.setBatchResourceId(intent.getIntExtra("PARAM_BATCH_RESOURCE_ID", -1))
        setupViews()
        observeViewModel()
    }

    fun injectComponent() {
        getActivityComponent().inject(this)
    }

    fun setupViews() {
        setupToolbar()
        if (viewModel.getFolderName() != null)
            binding.etFolderName.setText(viewModel.getFolderName())
        // The prefilled tags are flagged as selected before their names are written into the tags
        // row.
        viewModel.getSelectedTags().forEach { item ->
            item.setIsSelected(true)
        }
        binding.tvTags.setText(DateUtils.joinNames(viewModel.getSelectedTags()))

        binding.layoutTags.setOnClickListener {
            onTagsClick(it)
        }
    }

    fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(binding.toolbar)
        // Types 1 to 3 get the "new folder" title. Any other value, including the -1 default, gets
        // the "edit folder" title.
        if (viewModel.getFolderType() == 1 || viewModel.getFolderType() == 2 || viewModel.getFolderType() == 3) {
            supportActionBar?.setTitle(getString(R.string.new_folder))
        } else {
            supportActionBar?.setTitle(getString(R.string.edit_folder))
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_single_option, menu)
        val menuItem: MenuItem? = menu?.findItem(R.id.option_1)
        // The action reads "save" only for types 4 to 6 and "add" for everything else, so this
        // check mirrors the title check in setupToolbar.
        if (viewModel.getFolderType() == 4 || viewModel.getFolderType() == 5 || viewModel.getFolderType() == 6) {
            menuItem?.setTitle(R.string.save)
        } else {
            menuItem?.setTitle(R.string.add)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.option_1 -> {
                // Only an empty field is rejected, so a name made of spaces is still sent.
                if (binding.etFolderName.text.isEmpty()) {
                    showToast(getString(R.string.enter_folder_name))
                    return true
                }
                viewModel.setFolderName(binding.etFolderName.text.toString())
                // Types 1 to 3 call the create methods and types 4 to 6 call the update methods.
                // Any other type does nothing, but the click is still consumed.
                when (viewModel.getFolderType()) {
                    1 -> {
                        viewModel.createBatchFolder()
                    }
                    2 -> {
                        viewModel.createVideoFolder()
                    }
                    3 -> {
                        viewModel.createFreeResourceFolder()
                    }
                    4 -> {
                        // The flag passed to the update is true only when the tag list has been
                        // fetched and is non-empty, that is, when the user opened the tag picker.
                        if (viewModel.getTags().size > 0) viewModel.updateBatchFolder(true) else viewModel.updateBatchFolder(
                            false
                        )
                    }
                    5 -> {
                        if (viewModel.getTags().size > 0) viewModel.updateVideoFolder(true) else viewModel.updateVideoFolder(
                            false
                        )
                    }
                    6 -> {
                        if (viewModel.getTags().size > 0) viewModel.updateFreeResourceFolder(true) else viewModel.updateFreeResourceFolder(
                            false
                        )
                    }
                    else -> {
                    }
                }
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each stream is observed with this activity as the lifecycle owner. Each create or update
     * stream leads to its own finish handler, and the tags stream leads to onTagsLoaded.
     */
    fun observeViewModel() {
        viewModel.getBatchFolderLiveData().observe(this) {
            observeBatchFolderState(it)
        }
        viewModel.getVideoFolderLiveData().observe(this) {
            observeVideoFolderState(it)
        }
        viewModel.getBatchSubfolderLiveData().observe(this) {
            observeBatchSubfolderState(it)
        }
        viewModel.getFolderWithTagsLiveData().observe(this) {
            observeFolderWithTagsState(it)
        }
        viewModel.getTagsLiveData().observe(this) {
            observeTagsState(it)
        }
    }


    ////////////  Button click listeners  ////////////

    private fun onTagsClick(view: View) {
        // A non-empty tag list means the tags were already fetched, so the picker opens at once.
        // Otherwise the tags are fetched, and observeTagsState opens the picker once they arrive.
        if (viewModel.getTags().size > 0) {
            openSelectTags()
        } else
            viewModel.fetchTags()
    }


    ////////////  Launcher handlers  ////////////

    private fun handleTagsResult(result: ActivityResult) {
        // A cancelled picker leaves the tags and the label unchanged. A successful one replaces
        // the whole tag list with the returned items, and the label is then rebuilt from the view
        // model.
        if (result.resultCode == RESULT_OK) {
            viewModel.setTags(
                result.data?.getParcelableArrayListExtra("PARAM_ITEMS") ?: arrayListOf()
            )
            binding.tvTags.setText(viewModel.getSelectedTagNames())
        }
    }


    ////////////  Resource observers  ////////////

    private fun observeBatchFolderState(resource: Resource<*>) =
        when (resource.status) {
            // LOADING shows progress, SUCCESS and ERROR hide both the progress and the keyboard,
            // and any other status is ignored. The three observers below follow the same pattern
            // and differ only in their finish handler.
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                hideKeyboard()
                finishWithBatchFolder()
            }
            Status.ERROR -> {
                hideLoading()
                hideKeyboard()
                showError(resource.error?.localizedMessage)
            }
            else -> {
            }
        }

    /**
     * On success this reports a video folder, which finishWithVideoFolder logs as a subfolder or a
     * top-level folder.
     */
    private fun observeVideoFolderState(resource: Resource<*>) =
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                hideKeyboard()
                finishWithVideoFolder()
            }
            Status.ERROR -> {
                hideLoading()
                hideKeyboard()
                showError(resource.error?.localizedMessage)
            }
            else -> {
            }
        }

    /**
     * On success this reports a batch subfolder and returns RESULT_OK with no extras.
     */
    private fun observeBatchSubfolderState(resource: Resource<*>) =
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                hideKeyboard()
                finishWithBatchSubfolder()
            }
            Status.ERROR -> {
                hideLoading()
                hideKeyboard()
                showError(resource.error?.localizedMessage)
            }
            else -> {
            }
        }

    /**
     * On success this returns the folder name and the selected tags to the caller instead of only
     * a status.
     */
    private fun observeFolderWithTagsState(resource: Resource<*>) =
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                hideKeyboard()
                finishWithFolderAndTags()
            }
            Status.ERROR -> {
                hideLoading()
                hideKeyboard()
                showError(resource.error?.localizedMessage)
            }
            else -> {
            }
        }

    /**
     * Unlike the folder observers, this one leaves the keyboard up, because success opens the
     * picker rather than closing the screen. Null data is treated as an empty list.
     */
    private fun observeTagsState(resource: Resource<out ArrayList<NameId>?>) =
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                onTagsLoaded(resource.data ?: arrayListOf())
            }
            Status.ERROR -> {
                hideLoading()
                showError(resource.error?.localizedMessage)
            }
            else -> {
            }
        }


    ////////////  Resource handlers  ////////////

    fun finishWithFolderAndTags() {
        // Only the tags flagged as selected are returned. For example, if four tags were fetched
        // and two are flagged, PARAM_FOLDER_TAGS holds those two, next to the name from the view
        // model.
        val selectedTags = arrayListOf<NameId>()
        viewModel.getTags().forEach {
            if (it.isSelected()) selectedTags.add(it)
        }
        setResult(
            RESULT_OK,
            Intent().putExtra("PARAM_FOLDER_NAME", viewModel.getFolderName())
                .putParcelableArrayListExtra("PARAM_FOLDER_TAGS", selectedTags)
        )
        finish()
    }

    /**
     * The event is both logged and sent, and the result carries no data.
     */
    fun finishWithBatchSubfolder() {
        AppUtils.logEvent("Batch videos subfolder added")
        AppUtils.sendEvent(this, "Batch videos subfolder added")
        setResult(RESULT_OK)
        finish()
    }


    fun finishWithBatchFolder() {
        AppUtils.sendEvent(this, "Batch videos folder added")
        // The IS_BATCH_NEW_FOLDER extra lets the caller tell this result apart from the plain
        // RESULT_OK that the other handlers return.
        setResult(RESULT_OK, Intent().putExtra("IS_BATCH_NEW_FOLDER", true))
        finish()
    }

    fun finishWithVideoFolder() {
        // A parent id of -1, the default when no parent extra was passed, selects the top-level
        // event names. Any other id selects the subfolder names.
        if (viewModel.getParentFolderId() == -1) {
            AppUtils.logEvent("Study material Video folder added")
            AppUtils.sendEvent(this, "Study material Video folder added")
        } else {
            AppUtils.logEvent("Video subfolder added")
            AppUtils.sendEvent(this, "Video subfolder added")
        }
        setResult(RESULT_OK)
        finish()
    }


    ////////////  Functional methods  ////////////

    override fun hideKeyboard() {
        // If no view has focus there is no window token to use, and nothing is done.
        val view: View? = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun onTagsLoaded(tagsList: ArrayList<NameId>) {
        // In create mode the fetched list is stored as it is. In edit mode each fetched tag whose
        // getId matches one of the prefilled tags is flagged as selected first, so the picker
        // opens with the current tags already checked.
        if (viewModel.getFolderType() == 1 || viewModel.getFolderType() == 2 || viewModel.getFolderType() == 3) {
            viewModel.setTags(tagsList)
            openSelectTags()
        } else {
            tagsList.forEach { fetchedTag ->
                viewModel.getSelectedTags().forEach { selectedTag ->
                    if (selectedTag.getId() == fetchedTag.getId()) {
                        fetchedTag.setIsSelected(true)
                        // This label returns only from the current inner lambda call, so the
                        // remaining prefilled tags are still compared against this fetched tag.
                        return@forEach
                    }
                }
            }
            viewModel.setTags(tagsList)
            openSelectTags()
        }
    }

    /**
     * The picker gets the full tag list with its selection flags and is allowed to add new tags.
     * Its result comes back through handleTagsResult.
     */
    fun openSelectTags() =
        selectTagsLauncher.launch(Intent(this, SelectTagsActivity::class.java)
            .putExtra("PARAM_SHOW_ADD_OPTION", true)
            .putParcelableArrayListExtra("param_selectable_list", viewModel.getTags())
        )
}
