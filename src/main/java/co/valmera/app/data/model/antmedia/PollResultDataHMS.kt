/*
 * Holds the vote shares of a poll's options; the list is empty by default.
 */
package co.valmera.app.data.model.antmedia

data class PollResultDataHMS(val options: List<PollResultData> = emptyList())
