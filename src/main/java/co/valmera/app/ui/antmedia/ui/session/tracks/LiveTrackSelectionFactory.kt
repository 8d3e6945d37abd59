package co.valmera.app.ui.antmedia.ui.session.tracks

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection

/** Adaptive track selection for the live stream: the player picks the quality the bandwidth allows. */
class LiveTrackSelectionFactory : AdaptiveTrackSelection.Factory()
