/*
 * Shows a themed dialog that lists the requested permissions before they are asked for. onCreate
 * inflates the binding, sets the texts and the button colors for the current night mode, and adds
 * one row per distinct permission group or group-less special permission. It then sizes the window
 * by orientation. Group names come from PackageManager below Android Q and from the
 * PermissionGroups tables from Q up.
 */
package app.permission

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.R
import com.permissionx.guolindev.databinding.PermissionxDefaultDialogLayoutBinding

/**
 * A dialog for explaining why we need to apply for permissions
 */
class PermissionRationaleDialog : Dialog {

    private var permissions: List<String> = emptyList()
    private var message: String = ""
    private var positiveText: String = ""
    private var negativeText: String? = null
    /**
     * -0x1 is the Int -1 and means "not configured": while a color holds it, onCreate keeps the
     * layout's default text and icon colors, so opaque white, which is also -1, can't be set as a
     * color.
     */
    private var darkTextColor = -0x1
    private var lightTextColor = -0x1

    private lateinit var binding: PermissionxDefaultDialogLayoutBinding

    /**
     * A null negativeText hides the whole negative button area in onCreate, and the dialog uses
     * the PermissionXDefaultDialog theme.
     */
    constructor(
        context: FragmentActivity,
        permissions: MutableList<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) : super(
        context,
        R.style.PermissionXDefaultDialog
    ) {
        this.permissions = permissions
        this.message = message
        this.positiveText = positiveText
        this.negativeText = negativeText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionxDefaultDialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.messageText.text = message
        binding.positiveBtn.text = positiveText
        if (negativeText != null) {
            binding.negativeLayout.visibility = View.VISIBLE
            binding.negativeBtn.text = negativeText
        } else {
            binding.negativeLayout.visibility = View.GONE
        }
        // Masking uiMode keeps only the night bits, so the result is one of the UI_MODE_NIGHT
        // constants, and undefined is styled like light.
        val currentNightMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // Set permission dialog textColor to the configured textColor
                if (darkTextColor != -0x1) {
                    binding.positiveBtn.setTextColor(darkTextColor)
                    binding.negativeBtn.setTextColor(darkTextColor)
                }
            }

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {

                // Set permission dialog textColor to the configured textColor
                if (lightTextColor != -0x1) {
                    binding.positiveBtn.setTextColor(lightTextColor)
                    binding.negativeBtn.setTextColor(lightTextColor)
                }
            }
        }
        val sdkInt = Build.VERSION.SDK_INT
        // Holds the group names, or the names of group-less special permissions, that already have
        // a row, so permissions that share a group produce a single row.
        val set: MutableSet<String> = HashSet()
        for (permission in permissions) {
            var group: String? = null
            when {
                // Below Q the platform's PermissionInfo supplies the group; an unknown permission
                // name is only logged, which leaves group null, so the row check below passes only
                // for a special permission.
                sdkInt < Build.VERSION_CODES.Q -> {
                    try {
                        val permissionInfo =
                            context.packageManager.getPermissionInfo(permission, 0)
                        group = permissionInfo.group
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }

                sdkInt == Build.VERSION_CODES.Q -> {
                    group = PermissionGroups.permissionGroupsQ[permission]
                }

                sdkInt == Build.VERSION_CODES.R -> {
                    group = PermissionGroups.permissionGroupsR[permission]
                }

                // 31 is Android S, compared as a literal rather than as a VERSION_CODES constant.
                sdkInt == 31 -> {
                    group = PermissionGroups.permissionGroupsS[permission]
                }

                sdkInt == Build.VERSION_CODES.TIRAMISU -> {
                    group = PermissionGroups.permissionGroupsT[permission]
                }

                else -> {
                    // Versions above TIRAMISU reuse the TIRAMISU table, so a permission missing
                    // from it gets no group.
                    group = PermissionGroups.permissionGroupsT[permission]
                }
            }
            // && binds tighter than ||, so a row is added for a special permission not yet shown,
            // or for a permission whose group isn't shown yet. Example: two permissions mapped to
            // the same group give a row for the first, whose group enters the set, and the second
            // fails !set.contains(group).
            if (PermissionGroups.specialPermissions.contains(permission) && !set.contains(permission) ||
                group != null && !set.contains(group)
            ) {
                // Passing the parent with attachToRoot false lets the item's layout params resolve
                // against permissionsLayout before addView attaches it.
                val permissionView =
                    layoutInflater.inflate(R.layout.permissionx_permission_item, binding.permissionsLayout, false)
                val permissionIcon = permissionView.findViewById<ImageView>(R.id.permissionIcon)
                val permissionText = permissionView.findViewById<TextView>(R.id.permissionText)
                when {
                    permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                        permissionText.text = context.getString(R.string.permissionx_access_background_location)
                        permissionIcon.setImageResource(context.packageManager.getPermissionGroupInfo(group!!, 0).icon)
                    }

                    permission == Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                        permissionText.text = context.getString(R.string.permissionx_system_alert_window)
                        permissionIcon.setImageResource(R.drawable.permissionx_ic_alert)
                    }

                    permission == Manifest.permission.WRITE_SETTINGS -> {
                        permissionText.text = context.getString(R.string.permissionx_write_settings)
                        permissionIcon.setImageResource(R.drawable.permissionx_ic_setting)
                    }

                    permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE -> {
                        permissionText.text = context.getString(R.string.permissionx_manage_external_storage)
                        permissionIcon.setImageResource(context.packageManager.getPermissionGroupInfo(group!!, 0).icon)
                    }

                    permission == Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                        permissionText.text = context.getString(R.string.permissionx_request_install_packages)
                        permissionIcon.setImageResource(R.drawable.permissionx_ic_install)
                    }

                    // From TIRAMISU on, POST_NOTIFICATIONS skips this custom row and falls through
                    // to the platform group branch.
                    permission == Manifest.permission.POST_NOTIFICATIONS &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                        permissionText.text = context.getString(R.string.permissionx_post_notification)
                        permissionIcon.setImageResource(R.drawable.permissionx_ic_notification)
                    }

                    permission == Manifest.permission.BODY_SENSORS_BACKGROUND -> {
                        permissionText.text = context.getString(R.string.permissionx_body_sensor_background)
                        permissionIcon.setImageResource(context.packageManager.getPermissionGroupInfo(group!!, 0).icon)
                    }

                    else -> {
                        // Label and icon come from the platform's PermissionGroupInfo, and group!!
                        // requires the group to be non-null here, as it does in the background
                        // location, storage and body sensor branches.
                        permissionText.text =
                            context.getString(context.packageManager.getPermissionGroupInfo(group!!, 0).labelRes)
                        permissionIcon.setImageResource(context.packageManager.getPermissionGroupInfo(group, 0).icon)
                    }
                }

                // Set icon color to the configured textColor
                val darkModeFlag = context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK
                if (darkModeFlag == Configuration.UI_MODE_NIGHT_YES) {
                    if (darkTextColor != -0x1) {
                        permissionIcon.setColorFilter(darkTextColor, PorterDuff.Mode.SRC_ATOP)
                    }
                } else {
                    if (lightTextColor != -0x1) {
                        permissionIcon.setColorFilter(lightTextColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }

                binding.permissionsLayout.addView(permissionView)
                // Stores the same key the check above tests: the group when it is known, otherwise
                // the permission name.
                set.add(group ?: permission)
            }
        }

        // Make dialog width 86% of screen width in portrait,
        // or 60% otherwise.
        val windowManager = context.resources.displayMetrics
        // A width below the height counts as portrait, so a square screen takes the landscape
        // branch. Example: 1080x2400 gives (1080 * 0.86).toInt() = 928 px, while 2400x1080 gives
        // 1440 px.
        val screenWidth = windowManager.widthPixels
        if (screenWidth < windowManager.heightPixels) {
            // Writing attributes back is what makes the window apply the new width; if there is no
            // window, sizing is skipped.
            window?.let {
                val params = it.attributes
                it.setGravity(Gravity.CENTER)
                params.width = (screenWidth * 0.86).toInt()
                it.attributes = params
            }
        } else {
            window?.let {
                val params = it.attributes
                it.setGravity(Gravity.CENTER)
                params.width = (screenWidth * 0.6).toInt()
                it.attributes = params
            }
        }
    }
}
