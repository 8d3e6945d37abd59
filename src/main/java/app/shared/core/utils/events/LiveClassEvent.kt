package app.shared.core.utils.events

/** Posted on the app's bus when a live class is over. */
class LiveClassEvent(val isTrialClass: Boolean? = false)
