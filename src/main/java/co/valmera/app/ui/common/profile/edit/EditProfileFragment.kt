package co.valmera.app.ui.common.profile.edit

/** Editing the profile; its screen is told the new name. */
class EditProfileFragment {
    interface Listener {
        fun updateProfileName(name: String)
    }
}
