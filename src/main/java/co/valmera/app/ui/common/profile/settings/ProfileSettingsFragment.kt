package co.valmera.app.ui.common.profile.settings

/** The profile's settings; its screen is told whether public chat shows. */
class ProfileSettingsFragment {
    interface Listener {
        fun onShowPublicChat(showPublicChat: Boolean)
    }
}
