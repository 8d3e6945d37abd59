package co.valmera.app.utils.events

import co.valmera.app.utils.AppConstants

/** Tells the app's media players to pause, stop or resume. */
class PlayerEvent(val action: AppConstants.PlayerAction, val data: Any?)

/** A payment has ended, whether paid or not. */
class PaymentResultEvent
