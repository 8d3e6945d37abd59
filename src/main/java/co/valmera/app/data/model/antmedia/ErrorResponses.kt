/*
 * Holds an error code with an optional message, null by default.
 */
package co.valmera.app.data.model.antmedia

data class ErrorResponses(val code: Int, val message: String? = null)
