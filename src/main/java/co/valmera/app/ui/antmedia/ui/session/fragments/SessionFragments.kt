package co.valmera.app.ui.antmedia.ui.session.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** The first screen of a class on the streaming-server path: nothing to show until it starts. */
class WelcomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance() = WelcomeFragment()
    }
}

/** The mode choice of the streaming-server path. */
class ModeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance() = ModeFragment()
    }
}

/** The tutor's own view of the streaming-server path; it holds the role's start settings. */
class TutorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(cameraOn: Boolean, micOn: Boolean, handRaised: Boolean, onStage: Boolean, publisher: Boolean, setting: Any?) =
            TutorFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("cameraOn", cameraOn)
                    putBoolean("micOn", micOn)
                    putBoolean("handRaised", handRaised)
                    putBoolean("publisher", publisher)
                }
            }
    }
}

/** What the tutor shares with the class: an image, by its URI. */
class SessionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            arguments?.getString(ARG_TYPE)?.let { if (it.contains(":")) setImageURI(Uri.parse(it)) }
        }

    companion object {
        private const val ARG_TYPE = "fragmentType"

        fun newInstance(fragmentType: String) = SessionFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, fragmentType) }
        }
    }
}
