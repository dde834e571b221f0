/*
 * Binds the device-linking screen. Bind wraps any given root, and the constructor casts it to
 * ConstraintLayout and looks up the link button, back icon, list, progress bar and empty-state
 * text. No presence check runs, so a field whose id is absent stays null, and only the root cast
 * can fail.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

/** View binding of fragment_qr_scanner_device_linking: linked-device list, its states and the link button. */
public final class QrScannerDeviceLinkingBinding {
    public final ConstraintLayout root;
    public final Button linkDeviceButton;
    public final ImageView ivBack;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView emptyText;

    private QrScannerDeviceLinkingBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.linkDeviceButton = root.findViewById(R.id.linkDeviceButton);
        this.ivBack = root.findViewById(R.id.ivBack);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.emptyText = root.findViewById(R.id.emptyText);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Does no inflation; the view passed in must already be the inflated layout root.
     */
    public static QrScannerDeviceLinkingBinding bind(View view) {
        return new QrScannerDeviceLinkingBinding(view);
    }
}
