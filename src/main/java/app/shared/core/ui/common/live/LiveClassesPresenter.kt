/*
 * Drives the go-live screen. It builds JSON request bodies for creating and scheduling live
 * classes, sends them and the load and cancel requests through DataManager on the io scheduler,
 * and hands each answer to the attached view on the ui scheduler. The values stackType, agoraFlag
 * and expectedDuration are held in the presenter and read when a body is built, so the screen must
 * set them before calling createLiveSession or scheduleLiveSession. Every subscription goes into
 * the shared CompositeDisposable, and every failure reaches showErrorMessage through ApiError.
 */
package app.shared.core.ui.common.live

import app.data.DataManager
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.base.ApiError
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The signed-in user's type (1 tutor, 2 student), as the live screens pass it on. */
class SessionInfo(val type: Int)

/** The user's settings that the go-live screen starts from. */
class UserPrefs(private val smsDefault: Int, private val liveMode: Int, val userId: String) {
    fun getSmsDefault(): Int = smsDefault

    /** 1: classes are scheduled by ParamList and run in the room the backend names (stackType). */
    fun getLiveMode(): Int = liveMode
}

/**
 * Creates, schedules, loads, edits and cancels live classes for the go-live screen, and keeps the
 * tutor's remaining live-class credits.
 */
class LiveClassesPresenter<V : LiveClassesView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * Sent only by scheduleLiveSession. If setStackType was never called, addProperty writes a
     * JSON null.
     */
    private var stackType: String? = null
    /**
     * Stays -1 until setAgoraFlag is called. Only the value 1 routes createLiveSession to
     * createAgoraLiveSession; any other value uses createLiveSession.
     */
    private var agoraFlag = -1
    /**
     * Stays null until loadExistingSession succeeds, and is null again if that answer carries no
     * data.
     */
    private var remainingCredits: Int? = null
    /**
     * Read by sessionBody each time a body is built, and 0 when never set.
     */
    private var expectedDuration = 0L

    fun getSessionInfo() = SessionInfo(dataManager.currentUserType)

    /**
     * Builds a new snapshot from dataManager on each call; when there is no current user, userId
     * falls back to an empty id.
     */
    fun getUserPrefs() = UserPrefs(dataManager.liveSmsDefault, dataManager.liveType,
        dataManager.currentUser?.id ?: "")

    fun isTutor() = dataManager.currentUserType == 1

    fun getRemainingCredits(): Int? = remainingCredits

    fun setStackType(stackType: String) {
        this.stackType = stackType
    }

    fun setAgoraFlag(flag: Int) {
        agoraFlag = flag
    }

    /** The class's length in seconds, sent with it. */
    fun setExpectedDuration(seconds: Long) {
        expectedDuration = seconds
    }

    /**
     * onSuccess runs only if a view is still attached when the answer arrives; otherwise the
     * answer is dropped. Errors are mapped through ApiError and shown on the view, if one is
     * attached.
     */
    private fun <T> call(single: Single<T>, onSuccess: (V, T) -> Unit) {
        compositeDisposable.add(single.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ answer -> view?.let { onSuccess(it, answer) } },
                { error -> view?.showErrorMessage(ApiError.from(error).message) }))
    }

    fun loadExistingSession(entityId: Int, courseType: Int) =
        call(dataManager.getLiveClassData(entityId, courseType)) { view, answer ->
            remainingCredits = answer.data?.creditsLeft
            view.onLiveDataLoaded(answer)
        }

    /**
     * Holds the fields that creating and scheduling share. A null scheduleTime becomes a JSON
     * null, and editMode and sendSms go out as JSON booleans.
     */
    private fun sessionBody(entityId: Int, courseType: Int, title: String, scheduleTime: Long?, scheduleType: Int,
                            isWebEnabled: Int, editMode: Boolean, sessionId: Int, sendSms: Boolean,
                            showOnWeb: Boolean) = JsonObject().apply {
        addProperty("entityId", entityId)
        addProperty("type", courseType)
        addProperty("title", title)
        addProperty("scheduleTime", scheduleTime)
        addProperty("isSchedule", scheduleType)
        addProperty("isWeb", isWebEnabled)
        addProperty("editMode", editMode)
        addProperty("sessionId", sessionId)
        addProperty("sendSms", sendSms)
        // Unlike sendSms, this flag is sent as a number; for example, true gives 1.
        addProperty("showVideoOnWeb", if (showOnWeb) 1 else 0)
        addProperty("expectedDuration", expectedDuration)
        addProperty("userId", getUserPrefs().userId)
        addProperty("userName", dataManager.userName)
    }

    fun createLiveSession(courseIds: IntArray?, entityId: Int, courseType: Int, title: String, scheduleTime: Long?,
                          scheduleType: Int, isWebEnabled: Int, editMode: Boolean, sessionId: Int, sendSms: Boolean,
                          showOnWeb: Boolean) {
        val body = sessionBody(entityId, courseType, title, scheduleTime, scheduleType, isWebEnabled, editMode,
            sessionId, sendSms, showOnWeb)
        // For example, intArrayOf(3, 7) becomes the array [3,7]; the field is left out when
        // courseIds is null.
        courseIds?.let { body.add("courseIds", Gson().toJsonTree(it)) }
        body.addProperty("isAgora", agoraFlag)
        // The two paths answer with different models: the agora path gives onLiveSessionCreated a
        // CreateLiveSessionResponseModel, and the other path gives onSessionCreated a CreateData.
        if (agoraFlag == 1) {
            call(dataManager.createAgoraLiveSession(body)) { view, answer -> view.onLiveSessionCreated(answer) }
        } else {
            call(dataManager.createLiveSession(body)) { view, answer -> view.onSessionCreated(answer) }
        }
    }

    fun scheduleLiveSession(entityId: Int, courseType: Int, title: String, scheduleTime: Long?, scheduleType: Int,
                            isWebEnabled: Int, editMode: Boolean, sessionId: Int, sendSms: Boolean,
                            showOnWeb: Boolean, paramList: ParamList) {
        val body = sessionBody(entityId, courseType, title, scheduleTime, scheduleType, isWebEnabled, editMode,
            sessionId, sendSms, showOnWeb)
        // The whole ParamList is serialised into the body. Unlike createLiveSession, no isAgora
        // field is added.
        body.add("paramList", Gson().toJsonTree(paramList))
        body.addProperty("stackType", stackType)
        call(dataManager.scheduleLiveSession(body)) { view, answer -> view.onLiveSessionCreated(answer) }
    }

    fun loadSessionById(sessionId: Int) =
        call(dataManager.getLiveSession(sessionId)) { view, answer -> view.onLiveSessionLoaded(answer) }

    /**
     * Uses the same endpoint and callback as loadSessionById; a null sessionId is sent as -1.
     */
    fun loadHmsSession(entityType: String, sessionId: Int?) =
        call(dataManager.getLiveSession(sessionId ?: -1)) { view, answer -> view.onLiveSessionLoaded(answer) }

    fun fetchHmsSession(entityType: String, sessionId: Int?) =
        call(dataManager.getExistingLiveClass(sessionId ?: -1)) { view, answer -> view.onExistingDataLoaded(answer) }

    /**
     * A ParamList with no sessionId cancels id -1.
     */
    fun cancelHmsSession(paramList: ParamList) = cancelSession(paramList.sessionId ?: -1)

    /**
     * The success answer is ignored; the view only hears onLiveClassDeleted.
     */
    fun cancelSession(sessionId: Int) =
        compositeDisposable.add(dataManager.cancelLiveSession(sessionId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ view?.onLiveClassDeleted() }, { error -> view?.showErrorMessage(ApiError.from(error).message) }))
}
