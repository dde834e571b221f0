/*
 * Binds one row of the linked-devices list: a delete icon, a bottom separator, the device name and
 * its IP address. Inflate builds the binding straight from the constructor, with no check that the
 * children exist, so a field is null when the layout lacks its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/** View binding of linked_devices_recycler_view_adapter: one linked browser with its delete button. */
public final class LinkedDevicesRecyclerViewAdapterBinding {
    public final ConstraintLayout root;
    public final ImageView ivDeleteLinkedDevice;
    public final ImageFilterView ivfBottomLine;
    public final TextView tvDeviceName;
    public final TextView tvIpAddress;

    private LinkedDevicesRecyclerViewAdapterBinding(View root) {
        // The row root must be a ConstraintLayout; any other class fails this cast.
        this.root = (ConstraintLayout) root;
        this.ivDeleteLinkedDevice = root.findViewById(R.id.iv_delete_linked_device);
        this.ivfBottomLine = root.findViewById(R.id.ivf_bottom_line);
        this.tvDeviceName = root.findViewById(R.id.tv_device_name);
        this.tvIpAddress = root.findViewById(R.id.tv_ip_address);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static LinkedDevicesRecyclerViewAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linked_devices_recycler_view_adapter, parent, false);
        // Attaching also requires a non-null parent, so a true flag with a null parent yields a
        // detached row rather than an exception.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new LinkedDevicesRecyclerViewAdapterBinding(root);
    }
}
