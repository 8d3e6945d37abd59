/*
 * Holds a raise-hand message with the user's id, null by default.
 */
package co.valmera.app.data.model.antmedia

data class HandraiseMessage(val userId: String? = null)
