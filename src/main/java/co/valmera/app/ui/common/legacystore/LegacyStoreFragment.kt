/*
 * Shows the old store tab as a single text view with the store label.
 */
package co.valmera.app.ui.common.legacystore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment

/** The old store tab. */
class LegacyStoreFragment : BaseFragment() {

    companion object {
        /**
         * Keeps the query in the arguments bundle under "query", so it survives the fragment being
         * recreated.
         */
        fun newInstance(query: String) = LegacyStoreFragment().apply { arguments = Bundle().apply { putString("query", query) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.store) }
}
