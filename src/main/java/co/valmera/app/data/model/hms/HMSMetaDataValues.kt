/*
 * Bundles pinned chat data, private chat status and blocked user IDs, each defaulted to empty.
 */
package co.valmera.app.data.model.hms

data class HMSMetaDataValues(
    val pinnedChat: PinnedChatData = PinnedChatData(),
    var privateChatStatus: String? = null,
    val blockedUserIds: ArrayList<String> = arrayListOf()
)
