/*
 * Lists video names in a page that loads its data lazily. newInstance stores the query in the
 * fragment's arguments; loadData reads it back, passes it with the current tags to
 * DataManager.getVideos, and showVideos replaces the rows with the answer. dataLoaded turns true
 * as soon as a load starts, so isDataLoaded reports true while the request is in flight and also
 * after it fails. To filter again, call setTags and then reloadVideos. On resume the page asks its
 * host, once it is posted to the view, to refresh the visible pages.
 */
package app.shared.core.ui.feature.content.videos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.data.DataManager
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.ResourceItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The videos that the backend holds for a batch (by its code) or the free ones, in a folder (its
 * id, else the parent folder's), by the selected tags.
 */
class VideosFragment : BaseFragment() {

    /** The host loads the pages that show and have not loaded yet. */
    interface VideosFragmentListener {
        fun refreshVisibleFragments()
    }

    companion object {
        fun newInstance(batchCode: String?, folderId: Int?, isFreeResource: Boolean, parentFolderId: Int) =
            VideosFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAM_BATCH_CODE", batchCode)
                    // Stored only when it is non-null. loadData checks containsKey to restore
                    // null, because getInt on a missing key would give 0.
                    if (folderId != null) putInt("PARAM_FOLDER_ID", folderId)
                    putBoolean("PARAM_FREE_RESOURCE", isFreeResource)
                    putInt("PARAM_PARENT_FOLDER", parentFolderId)
                }
            }
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    /**
     * Cleared in onDestroy, so an answer arriving after that point is disposed before it touches
     * the views.
     */
    private val disposables = CompositeDisposable()
    /**
     * setTags keeps the caller's list object itself, so later changes to that list reach the next
     * load.
     */
    private var tags = ArrayList<NameId>()
    private var dataLoaded = false
    private var list: LinearLayout? = null
    private var empty: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before loadData can use the lateinit fields.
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
        view?.post { (activity as? VideosFragmentListener)?.refreshVisibleFragments() }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun isDataLoaded() = dataLoaded

    override fun loadData() {
        dataLoaded = true
        val args = requireArguments()
        // For example, an argument of 12 gives folderId 12, and a missing key gives null.
        val folderId = if (args.containsKey("PARAM_FOLDER_ID")) args.getInt("PARAM_FOLDER_ID") else null
        disposables.add(dataManager.getVideos(args.getString("PARAM_BATCH_CODE"), folderId,
            args.getBoolean("PARAM_FREE_RESOURCE"), args.getInt("PARAM_PARENT_FOLDER"), tags)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ showVideos(it) }, { showMessage(R.string.free_resources_load_error) }))
    }

    fun setTags(tags: ArrayList<NameId>) {
        this.tags = tags
    }

    fun reloadVideos() = loadData()

    private fun showVideos(videos: List<ResourceItem>) {
        // Returns early when the view has not been created yet.
        val list = list ?: return
        list.removeAllViews()
        videos.forEach { video -> list.addView(TextView(context).apply { text = video.name }) }
        // For example, 3 videos give 3 rows and hide the empty text; an empty answer clears the
        // rows and shows it.
        empty?.visibility =
            if (videos.isEmpty()) View.VISIBLE else View.GONE
    }
}
