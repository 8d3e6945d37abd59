/*
 * Shows a batch's name and code, fetched in onCreate by the code in the PARAM_BATCH_CODE extra.
 * The fetch runs on the io scheduler and its answer is written to the bound views on the ui
 * scheduler. On failure the backend's message is shown and the screen closes. onDestroy cancels
 * the fetch if it is still pending.
 */
package co.valmera.app.ui.batch.details

import android.os.Bundle
import app.databinding.OverviewBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/** A batch the student is in, opened by its code (PARAM_BATCH_CODE): its overview, loaded from the backend. */
class BatchDetailsActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = OverviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        val component = (application as ValmeraApplication).applicationComponent
        // A missing extra passes null on to getStudentBatch.
        disposables.add(component.dataManager.getStudentBatch(intent.getStringExtra("PARAM_BATCH_CODE"))
            .subscribeOn(component.schedulerProvider.io())
            .observeOn(component.schedulerProvider.ui())
            .subscribe({ batch ->
                binding.tvBatchName.text = batch.get("name").asString
                binding.tvBatchCode.text = batch.get("code").asString
            }, {
                showError(ApiError.from(it).message)
                // Without the batch there is nothing to show, so any failure closes the screen.
                finish()
            }))
    }

    override fun onDestroy() {
        // Cancels a fetch still under way, so its answer never reaches the views of a finished
        // activity.
        disposables.clear()
        super.onDestroy()
    }
}
