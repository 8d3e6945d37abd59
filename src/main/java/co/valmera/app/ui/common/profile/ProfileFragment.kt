/*
 * Builds the profile tab in code: the name from the arguments, the organization name from the
 * host, and a public chat label that starts hidden. Later, the host can change the name with
 * updateName and show or hide the label with showPublicChat.
 */
package co.valmera.app.ui.common.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.utils.toVisibility

/** The profile tab: the user's name, their organization, and public chat when it shows. */
class ProfileFragment : BaseFragment() {

    interface Listener {
        fun getOrganizationDetails(): OrganizationDetails
    }

    companion object {
        /**
         * Both values go into the arguments bundle, so they survive the fragment being recreated.
         */
        fun newInstance(userId: String?, name: String) = ProfileFragment().apply {
            arguments = Bundle().apply {
                putString("userId", userId)
                putString("name", name)
            }
        }
    }

    private var listener: Listener? = null
    /**
     * Set in onCreateView; calling updateName or showPublicChat before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvName: TextView
    private lateinit var tvPublicChat: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host does not implement Listener, and the organization line is
        // then empty.
        listener = context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        tvName = TextView(requireContext()).apply { text = requireArguments().getString("name") }
        layout.addView(tvName)
        layout.addView(TextView(requireContext()).apply { text = listener?.getOrganizationDetails()?.name })
        tvPublicChat = TextView(requireContext()).apply {
            setText(R.string.public_chat)
            visibility = View.GONE
        }
        layout.addView(tvPublicChat)
        return layout
    }

    fun showPublicChat(show: Boolean) {
        tvPublicChat.visibility = show.toVisibility()
    }

    fun updateName(name: String) {
        tvName.text = name
    }
}
