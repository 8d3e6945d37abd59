/*
 * Loads study material for the selected tags and lists it as plain rows: each folder name in bold,
 * then each file name. The host decides when to load by calling isDataLoaded and loadData.
 * onResume asks the host to refresh its visible pages. setSelectedTags only stores the tags, which
 * take effect on the next loadData or reloadMaterials. A load error shows a message and leaves the
 * previous rows in place.
 */
package co.valmera.app.ui.common.freeresources.studymaterial

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.data.DataManager
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.StudyMaterial
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The free study material that the backend holds: its folders, then its files, by the selected tags. */
class StudyMaterialFragment : BaseFragment() {

    /** The host loads the pages that show and have not loaded yet. */
    interface StudyMaterialFragmentListener {
        fun refreshVisibleFragments()
    }

    companion object {
        fun newInstance() = StudyMaterialFragment()
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    private val disposables = CompositeDisposable()
    private var selectedTags = ArrayList<NameId>()
    /**
     * Set when a load starts, not when it ends, so it reads true while a request is pending and
     * after one has failed.
     */
    private var dataLoaded = false
    private var list: LinearLayout? = null
    private var empty: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_free_resources_list, container, false).also {
            list = it.findViewById(R.id.layout_resource_items)
            empty = it.findViewById(R.id.tv_resources_empty)
        }

    override fun onResume() {
        super.onResume()
        // Posted, so that a page restored with its screen is on the window when the host checks.
        view?.post { (activity as? StudyMaterialFragmentListener)?.refreshVisibleFragments() }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun isDataLoaded() = dataLoaded

    override fun loadData() {
        dataLoaded = true
        // Each call starts another request without cancelling an earlier one.
        disposables.add(dataManager.getStudyMaterial(selectedTags)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ showMaterial(it) }, { showMessage(R.string.free_resources_load_error) }))
    }

    fun setSelectedTags(tags: ArrayList<NameId>) {
        // Stores the caller's list itself, not a copy, so later changes to that list also reach
        // the next load.
        selectedTags = tags
    }

    fun reloadMaterials() = loadData()

    private fun showMaterial(material: StudyMaterial) {
        // With no view yet there is nothing to draw into, and the answer is dropped.
        val list = list ?: return
        list.removeAllViews()
        material.folders.orEmpty().forEach { folder ->
            list.addView(TextView(context).apply { text = folder.name; setTypeface(typeface, Typeface.BOLD) })
        }
        material.files.orEmpty().forEach { file -> list.addView(TextView(context).apply { text = file.name }) }
        // The empty text shows only when the answer had no folders and no files; null lists count
        // as empty.
        empty?.visibility =
            if (list.childCount == 0) View.VISIBLE else View.GONE
    }
}
