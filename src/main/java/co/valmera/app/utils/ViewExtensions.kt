package co.valmera.app.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

fun getColorCompat(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

fun loadDrawable(@DrawableRes drawable: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, drawable)

/** Loads the image at url, showing the placeholder until then (and for no url). */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(context).load(url).placeholder(placeholder).into(this)
}

fun logException(e: Throwable) = CrashLogger.logException(e)

/** The colour of a hex text such as "#FF0000", or null when it is none. */
private fun parseHex(hex: String?): Int? = try {
    if (hex.isNullOrBlank()) null else Color.parseColor(hex)
} catch (e: IllegalArgumentException) {
    null
}

fun View.setBackgroundFromHex(hex: String?, defaultHex: String) {
    setBackgroundColor(parseHex(hex) ?: Color.parseColor(defaultHex))
}

fun TextView.setTextColorFromHex(hex: String?, @ColorInt default: Int) {
    setTextColor(parseHex(hex) ?: default)
}

/** Tints the drawable with the hex colour (else the default) and makes it the view's background. */
fun Drawable?.setTintedBackground(view: View, hex: String?, @ColorInt default: Int) {
    val drawable = this?.mutate() ?: return
    drawable.setTint(parseHex(hex) ?: default)
    view.background = drawable
}
