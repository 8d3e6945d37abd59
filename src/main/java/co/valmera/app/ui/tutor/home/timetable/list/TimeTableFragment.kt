/*
 * A tab fragment whose whole view is a single TextView showing the timetable string.
 */
package co.valmera.app.ui.tutor.home.timetable.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment

/** The timetable tab. */
class TimeTableFragment : BaseFragment() {

    interface Listener {
        fun refreshFragments()
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts out the same.
         */
        fun newInstance() = TimeTableFragment()
    }

    /**
     * The view is built in code rather than inflated from a layout, so container and the saved
     * state are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.timetable) }

    /** The timetable keeps no state between tab switches. */
    fun resetState() {}
}
