package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchFunction
import app.view.ViewFinder
import com.mirera.vgep.R
import com.mirera.vgep.fragment.settings.ViewClickHandler
import com.mirera.vgep.model.LinkedDevices
import com.google.firebase.messaging.x_2

class LinkedDevicesAdapter(
    val onDeleteLinkedDevice: DispatchFunction
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mutable list owned by the adapter; callers must notify after changing it.
     */
    val devices = ArrayList<LinkedDevices>()
    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = viewHolder as LinkedDeviceViewHolder
        val device = devices[position]
        val binder = holder.binding
        // The bottom divider is hidden on the last item
        (binder.d as ImageFilterView).visibility = if (position == devices.size - 1) View.GONE else View.VISIBLE
        (binder.e as TextView).text = device.deviceName
        (binder.f as TextView).text = device.deviceId
        (binder.c as ImageView).setOnClickListener(
            ViewClickHandler(
                8,
                this,
                device
            )
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.linked_devices_recycler_view_adapter, parent, false)
        // missingId always names the last view looked up, so the exception reports the first
        // required view absent from the layout.
        var missingId = R.id.iv_delete_linked_device
        val deleteView = ViewFinder.findChild(view, missingId) as ImageView?
        if (deleteView != null) {
            missingId = R.id.iv_linked_devices
            // iv_linked_devices is only checked for presence; it is not passed to the binding.
            if (ViewFinder.findChild(view, missingId) as ImageView? != null) {
                missingId = R.id.ivf_bottom_line
                val bottomLineView = ViewFinder.findChild(view, missingId) as ImageFilterView?
                if (bottomLineView != null) {
                    missingId = R.id.tv_device_name
                    val deviceNameView = ViewFinder.findChild(view, missingId) as TextView?
                    if (deviceNameView != null) {
                        missingId = R.id.tv_ip_address
                        val ipAddressView = ViewFinder.findChild(view, missingId) as TextView?
                        if (ipAddressView != null) {
                            val binder = x_2(
                                view as ConstraintLayout,
                                deleteView,
                                bottomLineView,
                                deviceNameView,
                                ipAddressView,
                                13
                            )
                            return LinkedDeviceViewHolder(binder)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Fails fast at inflation instead of with a null reference later during binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
