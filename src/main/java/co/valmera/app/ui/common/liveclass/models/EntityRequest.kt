/*
 * Holds an entity name, which may be null, together with a session id as one value.
 */
package co.valmera.app.ui.common.liveclass.models

data class EntityRequest(val entityName: String?, val sessionId: Int)
