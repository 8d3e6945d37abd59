/*
 * These are the callbacks that LiveClassesPresenter calls on the ui scheduler, and only while a
 * view is attached. Failures arrive through showErrorMessage. Creating a class answers through
 * onSessionCreated or onLiveSessionCreated, depending on the agora flag; scheduling always answers
 * through onLiveSessionCreated.
 */
package app.shared.core.ui.common.live

import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.LiveSessionResponse

/** The go-live screen, as its presenter sees it. */
interface LiveClassesView {
    fun onLiveDataLoaded(response: LiveDataResponseModel)
    fun onSessionCreated(response: CreateData)
    fun onLiveSessionCreated(response: CreateLiveSessionResponseModel)
    fun onLiveSessionLoaded(response: LiveSessionResponse)
    fun onExistingDataLoaded(response: ExistingData)
    fun onLiveClassDeleted()
    fun showErrorMessage(message: String?)
}
