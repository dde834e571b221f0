/*
 * Shows linked devices in a RecyclerView backed by the public devices list, which callers fill
 * directly. Each row shows the device name and id and gives its delete icon a ViewClickHandler
 * built with code 8, this adapter and the device.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.fragment.settings.ViewClickHandler
import com.mirera.vgep.model.LinkedDevices
import databinding.LinkedDevicesRecyclerViewAdapterBinding

class LinkedDevicesAdapter(
    val onDeleteLinkedDevice: (LinkedDevices) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter reads this list directly on every count and bind, so callers must notify the
     * adapter after changing it.
     */
    val devices = ArrayList<LinkedDevices>()
    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever creates LinkedDeviceViewHolder.
        val holder = viewHolder as LinkedDeviceViewHolder
        val device = devices[position]
        val binder = holder.binding
        // The bottom divider is hidden on the last item
        binder.ivfBottomLine.visibility = if (position == devices.size - 1) View.GONE else View.VISIBLE
        binder.tvDeviceName.text = device.deviceName
        // The device id is written into the IP address field.
        binder.tvIpAddress.text = device.deviceId
        binder.ivDeleteLinkedDevice.setOnClickListener(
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
    ): RecyclerView.ViewHolder = LinkedDeviceViewHolder(
        LinkedDevicesRecyclerViewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
