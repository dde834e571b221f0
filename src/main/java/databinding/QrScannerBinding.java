/*
 * Groups the QR scanner's views: callers pass all five references to the public constructor, which
 * stores them as given. There is no inflate or bind and no null or type check, so each field is
 * exactly what the caller supplied, null included.
 */
package databinding;

import android.view.SurfaceView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_qr_scanner: capture button, loading overlay, back button and camera preview. */
public final class QrScannerBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clCaptureButton;
    public final ConstraintLayout clQrScannerLoadingContainer;
    public final ImageFilterView ivQrScannerBack;
    public final SurfaceView previewView;

    public QrScannerBinding(ConstraintLayout root, ConstraintLayout clCaptureButton,
                            ConstraintLayout clQrScannerLoadingContainer, ImageFilterView ivQrScannerBack,
                            SurfaceView previewView) {
        this.root = root;
        this.clCaptureButton = clCaptureButton;
        this.clQrScannerLoadingContainer = clQrScannerLoadingContainer;
        this.ivQrScannerBack = ivQrScannerBack;
        this.previewView = previewView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
