/*
 * Lists the student's batches by name in views built in code, filtered by a search box. The two
 * buttons pass search and refresh up to the host through Listener. setupUi, which runs after the
 * view is created, loads the batches when none are held yet. The result stays in batches, so a
 * recreated view shows it again without a new call; loadData can also be called again to reload.
 * showBatches rebuilds the list after each load and each change to the search text.
 */
package co.valmera.app.ui.batch.list.student

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The student's batches tab: their batches, a search over them and a refresh. */
class StudentBatchesFragment : BaseFragment() {

    interface Listener {
        fun onSearchClicked()

        fun refreshHome()
    }

    companion object {
        fun newInstance(batchCode: String?, tabScreen: String?) = StudentBatchesFragment().apply {
            arguments = Bundle().apply {
                putString("batchCode", batchCode)
                putString("tabScreen", tabScreen)
            }
        }
    }

    private var listener: Listener? = null
    private var batches: List<NameId>? = null
    private var loading: Disposable? = null
    private lateinit var search: EditText
    private lateinit var list: LinearLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener leaves this null, and the two buttons then do
        // nothing.
        listener = context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(Button(requireContext()).apply {
            setText(R.string.search)
            setOnClickListener { listener?.onSearchClicked() }
        })
        layout.addView(Button(requireContext()).apply {
            setText(R.string.refresh)
            setOnClickListener { listener?.refreshHome() }
        })
        search = EditText(requireContext()).apply {
            setHint(R.string.search_batches)
            visibility = View.GONE
            // Each edit filters the list again; typing before the batches arrive shows nothing.
            doAfterTextChanged { showBatches() }
        }
        layout.addView(search)
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(list)
        // A recreated view shows batches already held; on first creation batches is null and the
        // list stays empty.
        showBatches()
        return layout
    }

    override fun setupUi(view: View) {
        // A failed load only logs and leaves batches null, so the next view creation tries again.
        if (!isDataLoaded) loadData()
    }

    override fun isDataLoaded(): Boolean = batches != null

    override fun loadData() {
        val dataManager = (requireActivity().application as ValmeraApplication).applicationComponent.dataManager
        // Cancels a load still running, so two answers cannot both write batches.
        loading?.dispose()
        loading = dataManager.studentBatches
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                batches = it
                showBatches()
            }, { logException(it) })
    }

    fun openSearch() {
        search.visibility = View.VISIBLE
        search.requestFocus()
    }

    private fun showBatches() {
        // Covers calls, such as a load finishing, that come before onCreateView has made the
        // views.
        if (!::list.isInitialized) return
        list.removeAllViews()
        // The query is trimmed and matched anywhere in the name, ignoring case; an empty query
        // keeps every batch.
        val query = search.text.toString().trim()
        batches?.filter { it.name.contains(query, ignoreCase = true) }?.forEach { batch ->
            list.addView(TextView(requireContext()).apply { text = batch.name })
        }
    }

    override fun onDestroy() {
        // Stops a pending load once the fragment itself is destroyed.
        loading?.dispose()
        super.onDestroy()
    }
}
