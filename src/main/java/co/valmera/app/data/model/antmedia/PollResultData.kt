package co.valmera.app.data.model.antmedia

/** Share of the votes, in percent, that the option with this index got. */
data class PollResultData(val index: String?, val percent: Float)
