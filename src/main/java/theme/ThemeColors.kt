/*
 * A single static lookup that turns a theme attribute into a colour integer.
 */
package theme

import android.content.Context
import android.util.TypedValue

/** Colours read from the current theme. */
object ThemeColors {
    /** The colour that theme attribute [attr] resolves to in [context], or 0 when it is unset. */
    @JvmStatic
    fun resolveColor(attr: Int, context: Context): Int {
        val value = TypedValue()
        // resolveAttribute is told to follow references, so a chain of attributes ends at its
        // final value.
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // A reference resolves to a resource id, whose colour is read from resources; a literal
        // colour sits in data.
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
