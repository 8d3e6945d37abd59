package app.core.main.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Shows amounts as money (the rupee sign and at most two decimals); names the video types of a video deeplink. */
class CurrencyUtils private constructor() {

    /** [amount] as text, such as "1180.0"; shown as is when it is no number. */
    fun format(amount: String): String {
        val value = amount.toBigDecimalOrNull() ?: return amount
        val formatter = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.ENGLISH))
        formatter.roundingMode = RoundingMode.HALF_UP
        return SYMBOL + formatter.format(value)
    }

    enum class VideoType(val type: String) {
        /** paramOne is a YouTube video key. */
        YOUTUBE_HTML("YOUTUBE_HTML")
    }

    companion object {
        private const val SYMBOL = "₹"
        private val instance = CurrencyUtils()

        fun get(): CurrencyUtils = instance
    }
}
