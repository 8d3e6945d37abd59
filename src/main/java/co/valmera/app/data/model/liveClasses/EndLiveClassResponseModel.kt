package co.valmera.app.data.model.liveClasses

/** The answer to ending a class; shareabilityDialog is what the app offers to share afterwards. */
data class EndLiveClassResponseModel(val data: Data? = null) {
    data class Data(val shareabilityDialog: ShareabilityDialog? = null)

    data class ShareabilityDialog(val title: String? = null, val message: String? = null, val shareText: String? = null)
}
