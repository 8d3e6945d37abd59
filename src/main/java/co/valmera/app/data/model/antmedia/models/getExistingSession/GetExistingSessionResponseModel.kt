/*
 * Wraps exactly one non-null ExistingData in a response.
 */
package co.valmera.app.data.model.antmedia.models.getExistingSession

import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData

data class GetExistingSessionResponseModel(val existingData: ExistingData)
