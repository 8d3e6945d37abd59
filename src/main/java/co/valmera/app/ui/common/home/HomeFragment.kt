/*
 * Builds the home tab in code: a heading with the subscription's title, and a button that asks the
 * host to share the app. newInstance packs its four values into the arguments bundle, and
 * onCreateView reads the subscription from there.
 */
package co.valmera.app.ui.common.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.ui.base.BaseFragment

/** The student's home tab: the subscription, and the app-sharing action. */
class HomeFragment : BaseFragment() {

    companion object {
        fun newInstance(query: String?, subscription: FixedModel?, isTutor: Boolean, screen: String?) = HomeFragment().apply {
            arguments = Bundle().apply {
                putString("query", query)
                putSerializable("subscription", subscription)
                putBoolean("isTutor", isTutor)
                putString("screen", screen)
            }
        }
    }

    private var listener: HomeFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement HomeFragmentListener leaves this null, and the share
        // button then does nothing.
        listener = context as? HomeFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // This is null when no subscription was passed. The heading then falls back to the welcome
        // text, as it also does when the title is null.
        val subscription = requireArguments().getSerializable("subscription") as FixedModel?
        layout.addView(TextView(requireContext()).apply { text = subscription?.title ?: getString(R.string.home_welcome) })
        layout.addView(Button(requireContext()).apply {
            setText(R.string.share_app)
            setOnClickListener { listener?.onToolbarActionClicked() }
        })
        return layout
    }
}
