/*
 * A mutable holder of three nullable views, which the fragment sets when its view exists and
 * clears afterwards.
 */
package ui

import android.widget.TextView
import com.google.android.material.button.MaterialButton

/**
 * The force-update dialog's views that ForceUpdateDialogFragment keeps while its view exists.
 */
class UpdateDialogViews {
    var updateButton: MaterialButton? = null
    var messageView: TextView? = null
    var versionView: TextView? = null
}
