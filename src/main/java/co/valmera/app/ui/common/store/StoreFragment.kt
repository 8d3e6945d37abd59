/*
 * Shows the store tab as a single text view with the store label.
 */
package co.valmera.app.ui.common.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment

/** The store tab. */
class StoreFragment : BaseFragment() {

    companion object {
        /**
         * query and isTutor go into the arguments bundle, so they survive the fragment being
         * recreated.
         */
        fun newInstance(query: String?, isTutor: Boolean) = StoreFragment().apply {
            arguments = Bundle().apply {
                putString("query", query)
                putBoolean("isTutor", isTutor)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.store) }
}
