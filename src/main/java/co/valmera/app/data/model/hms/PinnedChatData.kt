/*
 * Holds an optional pinned chat message with its ID and timestamp.
 */
package co.valmera.app.data.model.hms

data class PinnedChatData(
    var pinnedChatMessage: String? = null,
    var messageId: String? = null,
    var timeStamp: String? = null
)
