/*
 * Shows a dialog that cannot be dismissed and announces a required update. onCreate reads the
 * message and minimum-version arguments. onCreateView inflates the layout, checks that each
 * required child exists and keeps three of them in an UpdateDialogViews holder. onViewCreated
 * fills in the texts and wires the button. The holder is only valid between onCreateView and
 * onDestroyView, so onViewCreated's `!!` reads depend on that order. onStart sizes the window once
 * it exists.
 */
package forceupdate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.mirera.vgep.R
import com.mirera.vgep.fragment.auth.DispatchClickListener
import com.google.android.material.button.MaterialButton
import ui.UpdateDialogViews

class ForceUpdateDialogFragment : DialogFragment() {

    /**
     * Null when the arguments carry no message; onViewCreated then falls back to the title string.
     */
    private var message: String? = null
    /**
     * Stays 0 when there are no arguments or the key is absent, because getInt defaults to 0.
     */
    private var minVersion: Int = 0

    /**
     * Set only after every child lookup in onCreateView succeeds, and cleared in onDestroyView.
     */
    private var views: UpdateDialogViews? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off back-button dismissal; onCreateDialog separately blocks dismissal by an
        // outside touch.
        isCancelable = false
        arguments?.let {
            message = it.getString(ARG_MESSAGE)
            minVersion = it.getInt(ARG_MIN_VERSION)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_force_update, container, false)
        // Every required child is looked up; the id of the first missing one is reported
        var id = R.id.btn_update
        val updateButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (updateButton != null) {
            id = R.id.iv_update_icon
            // The icon and title are only checked for presence and are not stored in the holder.
            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                id = R.id.tv_update_message
                val messageView = ViewBindings.findChildViewById<TextView>(view, id)
                if (messageView != null) {
                    id = R.id.tv_update_title
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.tv_version_info
                        val versionView = ViewBindings.findChildViewById<TextView>(view, id)
                        if (versionView != null) {
                            // Assumes the layout root is a ConstraintLayout; any other root throws
                            // ClassCastException here.
                            val root = view as ConstraintLayout
                            val holder = UpdateDialogViews()
                            holder.updateButton = updateButton
                            holder.messageView = messageView
                            holder.versionView = versionView
                            views = holder
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; `id` still holds that view's id, e.g.
        // tv_update_message when the message view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the holder does not outlive the destroyed view.
        views = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the title string when no message argument was given.
        val message = this.message ?: getString(R.string.force_update_title)
        (views!!.messageView as TextView).text = message

        // Both format arguments are passed as strings: a fixed number first, then the minVersion
        // argument.
        val versionInfo =
            getString(R.string.force_update_version_info, 422.toString(), minVersion.toString())

        (views!!.versionView as TextView).text = versionInfo

        (views!!.updateButton as MaterialButton).setOnClickListener(DispatchClickListener(this, 15))
    }

    companion object {

        /**
         * Keys read in onCreate; the fragment's arguments must use these exact keys.
         */
        private const val ARG_MESSAGE = "message"
        private const val ARG_MIN_VERSION = "min_version"
    }
}
