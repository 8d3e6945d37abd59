/*
 * Lets the user choose one category from a list and saves the choice. onCreate builds a vertical
 * layout in code with a heading. It then loads the category names on the io scheduler and, back on
 * the ui scheduler, adds one button per name. Tapping a button saves that name and closes the
 * screen once the save succeeds. A failed load or save shows the ApiError message and leaves the
 * screen open.
 */
package co.valmera.app.ui.common.chatV2.options

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/** Lets the user pick the category they study, once; the backend keeps it. */
class CategoryActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ValmeraApplication).applicationComponent
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.choose_category) })
        setContentView(layout)
        val dataManager = component.dataManager
        disposables.add(dataManager.categories
            .subscribeOn(component.schedulerProvider.io())
            .observeOn(component.schedulerProvider.ui())
            .subscribe({ categories ->
                for (category in categories) {
                    layout.addView(Button(this).apply {
                        text = category
                        setOnClickListener {
                            // Each tap starts its own save, so tapping again before the first save
                            // finishes sends the category again.
                            disposables.add(dataManager.saveCategory(category)
                                .subscribeOn(component.schedulerProvider.io())
                                .observeOn(component.schedulerProvider.ui())
                                .subscribe({ finish() }, { showError(ApiError.from(it).message) }))
                        }
                    })
                }
            }, { showError(ApiError.from(it).message) }))
    }

    override fun onDestroy() {
        // Clearing drops pending loads and saves, so their callbacks do not add buttons, finish or
        // show errors after the screen is gone.
        disposables.clear()
        super.onDestroy()
    }
}
