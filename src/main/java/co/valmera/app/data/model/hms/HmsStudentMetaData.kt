/*
 * Carries one required hand-raise status string, which Gson reads from the handraiseStatus key.
 */
package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

data class HmsStudentMetaData(
    @SerializedName("handraiseStatus")
    val handraiseStatus: String
)
