package app.vpn

import android.content.Context
import android.view.View

/**
 * Right-to-left detection from the current locale's language or the layout direction.
 */
object RtlLocaleUtils {

    /**
     * Language codes compared against the lowercased language of the first configured locale.
     */
    @JvmField
    val rtlLanguages = setOf("ar", "ur", "he", "fa", "dv")

    /**
     * True if either the language is listed or the layout direction is already RTL.
     */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.locales[0].language.lowercase() in rtlLanguages ||
                context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
