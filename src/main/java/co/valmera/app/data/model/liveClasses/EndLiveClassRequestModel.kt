/*
 * Names the class to end: sessionId is required, and entityName may be null.
 */
package co.valmera.app.data.model.liveClasses

data class EndLiveClassRequestModel(val entityName: String?, val sessionId: Int)
