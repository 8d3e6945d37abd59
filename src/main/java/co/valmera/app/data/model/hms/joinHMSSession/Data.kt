/*
 * Describes a joined session and its user. Every field is nullable, and Gson maps each one from
 * the JSON key of the same name.
 */
package co.valmera.app.data.model.hms.joinHMSSession

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an empty instance can be built and its fields set later.
 */
data class Data(
    @SerializedName("sessionId")
    var sessionId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("isTutor")
    var isTutor: Boolean? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("platform")
    var platform: String? = null,
    @SerializedName("orgId")
    var orgId: Int? = null
)
