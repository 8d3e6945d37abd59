/*
 * Holds one user's vote: the chosen option's index in a poll of a session.
 */
package co.valmera.app.data.model.antmedia

data class SubmitPollData(val pollId: String, val sessionId: String, val userId: String, val index: String)
