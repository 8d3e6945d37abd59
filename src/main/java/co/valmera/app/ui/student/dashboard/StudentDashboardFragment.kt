package co.valmera.app.ui.student.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment

/** The student's reports tab. */
class StudentDashboardFragment : BaseFragment() {

    companion object {
        fun newInstance() = StudentDashboardFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.reports) }

    /** The reports are static text, so there is nothing to reload when the tab shows. */
    fun onTabSelected() {}
}
