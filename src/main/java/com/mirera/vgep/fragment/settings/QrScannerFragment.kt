/*
 * Scans a QR code with the back camera and sends its value to the server, together with the
 * subscription state, the servers fetched from remote config and the device's Android ID, to grant
 * a browser extension access. The camera streams NV21 preview frames into BarcodeAnalyzer, which
 * keeps only the latest decoded value in barcodeReaderUUID. Pressing the capture button hands that
 * value to handleQrCode, which shows a loading overlay, calls ServerRepository on the IO
 * dispatcher and routes the outcome to the success, denial, inactive-subscription or exception
 * handler. All of these share the hasScanned flag: true blocks further sends and camera restarts,
 * while false lets the user scan again. The camera is opened on resume or after permission is
 * granted, and released on pause and when the view is destroyed.
 */
package com.mirera.vgep.fragment.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.view.ActionMode
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.ChromeExtensionAccessRequest
import com.mirera.data.remote.dto.ChromeExtensionResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import app.analytics.AnalyticsTracker
import app.vpn.DialogManager
import crash.CrashReporter
import databinding.QrScannerBinding
import logging.Logger
import repository.ServerRepository
import com.bumptech.glide.f_2
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.permissionx.guolindev.PermissionX
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class QrScannerFragment : Hilt_QrScannerFragment() {
    private val TAG = "Exampleco/ui/QrScannerFragment"
    @Inject
    lateinit var serverRepository: ServerRepository
    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    private lateinit var binding: QrScannerBinding
    private var backPressedCallback: OnBackPressedCallback? = null

    // Platform camera (CameraX is not served): opened while the screen is resumed.
    private var camera: Camera? = null

    /**
     * Latest QR value decoded by the analyzer; empty means nothing has been scanned yet, and the
     * capture button does nothing while it is empty. Every later frame that decodes overwrites it,
     * and it is cleared once a request finishes, whatever the outcome.
     */
    private var barcodeReaderUUID: String = ""
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    private var dialogManager: DialogManager? = null

    /**
     * True once a send has ended in success or an exception; it blocks further sends from the
     * capture button and keeps onResume from reopening the camera. Denial and
     * inactive-subscription outcomes reset it to false so the user can retry.
     */
    private var hasScanned = false
    private var actionMode: ActionMode? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_qr_scanner, container, false)

        // Every view of the layout must be present, otherwise the layout is rejected
        fun <T : View> requireChildView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Views that the binding does not hold are still looked up, only to enforce that they
        // exist.
        requireChildView<CardView>(R.id.card_camera_preview_container)
        val cLCaptureButton: ConstraintLayout = requireChildView(R.id.cl_capture_button)
        val cLQRScreenBlurLoadingContainer: ConstraintLayout = requireChildView(R.id.cl_qr_scanner_loading_container)
        requireChildView<ConstraintLayout>(R.id.cl_qr_scanner_top_app_bar)
        requireChildView<Guideline>(R.id.guideline_left_qr_scanner)
        requireChildView<Guideline>(R.id.guideline_right_qr_scanner)
        requireChildView<ImageFilterView>(R.id.ifv_center_layer)
        requireChildView<ImageView>(R.id.iv_capture_outer_layer)
        val ifvBack: ImageFilterView = requireChildView(R.id.iv_qr_scanner_back)
        val previewView: SurfaceView = requireChildView(R.id.previewView)
        requireChildView<ProgressBar>(R.id.skv_loader_proxy_setting)
        requireChildView<TextView>(R.id.tv_point_your_camera)
        requireChildView<TextView>(R.id.tv_qr_scanner_top_app_bar_kill_switch_text)

        // The binding keeps only the root, capture button, loading container, back button and
        // preview surface; the root cast throws if the layout's root is not a ConstraintLayout.
        binding = QrScannerBinding(view as ConstraintLayout, cLCaptureButton, cLQRScreenBlurLoadingContainer, ifvBack, previewView)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // When onPause has already released the camera this does nothing, because stopCamera
        // leaves the field null.
        stopCamera()

        // The dialog manager is dropped along with its callbacks, so no dialog button can navigate
        // from a destroyed view.
        backPressedCallback?.remove()
        dialogManager?.dismissAllDialogs()
        dialogManager = null
    }

    override fun onPause() {
        super.onPause()
        // The camera is released while paused, as a lifecycle-bound camera would be.
        stopCamera()
        // Dialogs are dismissed but the manager is kept, so it is still available after resume.
        dialogManager?.dismissAllDialogs()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "Fragment resumed")
        // Reopens the camera after a pause unless a send has already finished; on the first start
        // without permission, the PermissionX request in onViewCreated opens it instead once
        // granted.
        if (!hasScanned && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onResume: Permission granted, starting camera as fallback")
            startCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each new view, so returning to the fragment allows scanning again even if the
        // previous view ended with a send.
        hasScanned = false
        hideServerLoadingProgress()
        initializeSharedPreference()
        initializeDialogManager()
        // On grant this calls startCamera, which onResume may also reach; the camera != null check
        // keeps only one camera open.
        setupPermission()

        binding.ivQrScannerBack.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().popBackStack()
        }
        // Sends the last scanned QR code to the server
        binding.clCaptureButton.setOnClickListener {
            f_2.performHapticClick(it)
            context?.let { ctx ->
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Sends only when a code has been decoded and no send has already finished; a
                    // tap before any code is decoded gives only the haptic feedback.
                    if (!hasScanned && barcodeReaderUUID.isNotEmpty()) {
                        f_2.performHapticClick(binding.root)
                        showServerLoadingProgress()
                        handleQrCode(barcodeReaderUUID)
                    }
                } else {
                    // Without permission, the tap re-runs the request, which starts the camera if
                    // it is granted.
                    setupPermission()
                }
            }
        }
        binding.ivQrScannerBack.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().popBackStack()
        }

        // Registered with this fragment as lifecycle owner and created disabled, so back presses
        // go to other handlers until it is enabled.
        backPressedCallback = activity?.onBackPressedDispatcher?.addCallback(this) {
            actionMode?.finish()
        }
        backPressedCallback?.isEnabled = false
    }

    /**
     * Hiding the SurfaceView destroys its surface; making it visible again in
     * hideServerLoadingProgress recreates it, and surfaceCreated then restarts the preview.
     */
    private fun showServerLoadingProgress() {
        binding.clQrScannerLoadingContainer.visibility = View.VISIBLE
        binding.previewView.visibility = View.GONE
    }

    private fun hideServerLoadingProgress() {
        binding.clQrScannerLoadingContainer.visibility = View.GONE
        binding.previewView.visibility = View.VISIBLE
    }

    private fun initializeSharedPreference() {
        // Assigns only while attached; handleQrCode reads this lateinit field, so this must run
        // first.
        context?.let { sharedPreferenceManager = SharedPreferenceManager.getInstance(it) }
    }

    private fun initializeDialogManager() {
        try {
            activity?.let {
                // Callbacks are wired right after construction, so later dialogs route their
                // buttons back to this fragment.
                dialogManager = DialogManager(it)
                initializeDialogManagerCallBacks()
            }
        } catch (e : CancellationException) {
            f_2.logError(this, e)
            throw e
        } catch (e : Exception) {
            f_2.logError(this, e)
            try {
                // Any failure of crash reporting is ignored so it cannot escape initialization.
                CrashReporter.getInstance().recordException(e)
            } catch (_: Exception) { }
        }
    }

    private fun initializeDialogManagerCallBacks() {
        // Both link-device outcomes, exception and failure, leave the scanner by navigating up.
        dialogManager?.onLinkDeviceExceptionDialogOkClicked = { navigateToLinkDevicesScreen() }
        dialogManager?.onLinkDeviceResultFailureDialogOkClicked = { navigateToLinkDevicesScreen() }

        // Cancelling the upgrade dialog opens SubscriptionActivity.
        dialogManager?.onUpgradeToUseChromeExtensionDialogCancelCallback = { navigateToSubscriptionActivity() }
    }

    private fun setupPermission() {
        // After a denial the reason is explained, and after a permanent denial the user is sent to
        // Settings; only a full grant starts the camera, so a denial leaves the preview empty.
        PermissionX.init(this)
            .permissions(listOf(Manifest.permission.CAMERA))
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "Core functionalities are based on these permissions", "OK", "Cancel")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "You need to allow necessary permissions in Settings manually", "OK")
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startCamera()
                    f_2.logDebug(this, "$TAG Permission: all permission enabled!")
                }
            }
    }

    private fun startCamera() {
        // Guards against calls after detach, for example a permission result arriving late, since
        // the binding and resources are needed below.
        if (!isAdded) {
            Log.w(TAG, "Cannot start camera: Fragment not attached or view binding is null")
            return
        }
        // Only one camera at a time: onResume and the permission callback can both reach this
        // point.
        if (camera != null) return
        Log.d(TAG, "Starting camera")
        try {
            // The first back-facing camera; frames go to the analyzer, which only remembers the
            // latest scanned code.
            val cam = Camera.open() ?: throw IllegalStateException("No back camera")
            camera = cam
            // The preview size is read once here, so the width and height given to the analyzer
            // match the buffers this camera delivers.
            val previewSize = cam.parameters.previewSize
            val analyzer = BarcodeAnalyzer { uuid -> barcodeReaderUUID = uuid }
            // The display and the analyzer both use 90 degrees, so ML Kit sees frames in the same
            // orientation as the rotated preview.
            cam.setDisplayOrientation(90)
            // Preview callbacks arrive on the looper of the thread that opened the camera; null
            // frames are skipped.
            cam.setPreviewCallback { frame, _ ->
                if (frame != null) analyzer.analyze(frame, previewSize.width, previewSize.height, 90)
            }
            // The preview (re)starts whenever the surface appears, e.g. after the loading overlay.
            val holder = binding.previewView.holder
            // Removing the callback before adding it keeps it registered only once across repeated
            // starts.
            holder.removeCallback(previewSurfaceCallback)
            holder.addCallback(previewSurfaceCallback)
            // If the surface already exists, surfaceCreated will not fire for it, so the preview
            // is started directly.
            if (holder.surface?.isValid == true) startPreview(cam, holder)
        } catch (e: Exception) {
            Log.e(TAG, "Use case binding failed", e)
            // Releases whatever was opened, so a later startCamera can retry from a null camera.
            stopCamera()
            showSnackbar(getString(R.string.failed_to_start_camera))
        }
    }

    private val previewSurfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            // Does nothing when the camera was released before the surface appeared.
            camera?.let { startPreview(it, surfaceHolder) }
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
    }

    /**
     * On failure the error is shown but the camera stays open, so a later surface creation can try
     * again.
     */
    private fun startPreview(cam: Camera, holder: SurfaceHolder) {
        try {
            cam.setPreviewDisplay(holder)
            cam.startPreview()
        } catch (e: Exception) {
            Log.e(TAG, "Preview failed", e)
            showSnackbar(getString(R.string.failed_to_start_camera))
        }
    }

    private fun stopCamera() {
        try {
            // The preview callback is cleared before release, so no frame reaches the analyzer
            // after the camera is gone; camera is set to null even if release throws, so
            // startCamera can open a new one.
            camera?.apply {
                setPreviewCallback(null)
                stopPreview()
                release()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to stop camera", e)
        }
        camera = null
    }

    private fun showSnackbar(message: String) {
        try {
            // Failures are logged rather than thrown, since this is also called from coroutine
            // result handlers.
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            Logger.w("Snackbar error: ", e.message, TAG)
        }
    }


    private fun navigateToLinkDevicesScreen() {
        try {
            val navController = findNavController()
            // Leaves the scanner for the previous destination; if that fails, the user stays here
            // and sees a message.
            navController.navigateUp()
        } catch (e: Exception) {
            Logger.w("Navigation error: ", e.message, TAG)
            showSnackbar(getString(R.string.failed_to_close_scanner))
        }
    }
    private fun navigateToSubscriptionActivity() {
        activity?.let {
            val intent = Intent(it, SubscriptionActivity::class.java)
            val bundle = Bundle()
            // The extra tells SubscriptionActivity which screen opened it.
            bundle.putString("from", "SETTINGS SCREEN")
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Ends the session: hasScanned stops both the button and onResume from restarting scanning,
     * and after one second the screen closes. Running in lifecycleScope, the delay is cancelled if
     * the fragment is destroyed first.
     */
    private suspend fun onQrCodeException(exception: Exception) {
        stopCamera()
        hasScanned = true
        Log.e(TAG, "API error", exception)
        hideServerLoadingProgress()
        showSnackbar(getString(R.string.error_connecting_chrome, exception.message))
        val bundle = bundleOf("button" to "qr_code_api_error", "error_message" to (exception.message ?: "Unknown error"))

        logAnalytics.track(eventName = "qr_code_api_error", data = bundle, category = EventCategory.UI_INTERACTION)

        delay(1000)
        try {
            findNavController().navigateUp()
        } catch (e: Exception) {
            Logger.w("Navigation error: ", e.message, TAG)
            showSnackbar(getString(R.string.failed_to_close_fragment))
        }
    }

    /**
     * The server accepted the request, but the local subscription is inactive, so scanning stays
     * open while the upgrade dialog is shown.
     */
    private fun onQrCodeInActiveSubscription() {
        hasScanned = false
        dialogManager?.showUpgradeToUseChromeExtensionDialog()
    }

    /**
     * Uses the server's own message and falls back to a generic denial text when it is null.
     */
    private fun onQrCodeResultError(uuid: String, response: ChromeExtensionResponse) {
        hasScanned = false
        showSnackbar(response.message ?: getString(R.string.access_denied_server))

        val bundle = bundleOf("button" to "qr_code_access_denied", "uuid" to uuid)

        logAnalytics.track(eventName = "qr_code_access_denied", data = bundle, category = EventCategory.UI_INTERACTION)
    }

    /**
     * Handles a non-2xx HTTP status; it logs the same analytics event as a body-level denial, but
     * without a server message.
     */
    private fun onQrCodeResultFailure(uuid: String) {
        hasScanned = false
        showSnackbar(getString(R.string.access_denied_server))

        val bundle = bundleOf("button" to "qr_code_access_denied", "uuid" to uuid)

        logAnalytics.track(eventName = "qr_code_access_denied", data = bundle, category = EventCategory.UI_INTERACTION)
    }

    /**
     * The camera is released so no further code is decoded while the success dialog is up, and
     * hasScanned keeps onResume from reopening it.
     */
    private fun onQrCodeResultSuccess(uuid: String) {
        hasScanned = true
        stopCamera()
        dialogManager?.showLinkDevicesSuccessDialogs()
        showSnackbar(getString(R.string.extension_access_granted))
        val bundle = bundleOf("button" to "qr_code_access_granted", "uuid" to uuid)
        logAnalytics.track(eventName = "qr_code_access_granted", data = bundle, category = EventCategory.UI_INTERACTION)
    }

    private fun handleQrCode(uuid: String) {
        // Runs on the main thread in the fragment's lifecycle scope; only the network call moves
        // to IO, so the UI handlers after it run on the main thread.
        lifecycleScope.launch {
            // Log the QR code scan event
            val eventData = bundleOf(
                "button" to "qr_code_scanned",
                "uuid" to uuid
            )

            // Track the QR code scanned event
            logAnalytics.track(
                eventName = "qr_code_scanned",
                data = eventData,
                category = EventCategory.UI_INTERACTION
            )

            try {
                // The subscription state sent to the server is the value read here; the branch
                // after the response reads it again.
                val isSubscriptionActive: Boolean = sharedPreferenceManager.isSubscriptionActive
                // The extension receives the VPN servers it may use.
                val serverDetails = serverRepository.fetchServersFromRemoteConfig()
                // Falls back to the application context when the fragment is detached.
                val androidDeviceId = f_2.getAndroidId(context ?: Application.instance)
                val request = ChromeExtensionAccessRequest(isSubscriptionActive, serverDetails, uuid, androidDeviceId)
                Log.d(TAG, "Sending request to /extention/payment-status: $request")
                val response = withContext(Dispatchers.IO) {
                    serverRepository.validateChromeExtensionAccess(
                        request = request
                    )
                }
                Log.d(TAG, "Response from /extention/payment-status: $response")
                hideServerLoadingProgress()
                // Routing: a non-2xx HTTP status goes to onQrCodeResultFailure, and a 2xx with an
                // inactive subscription shows the upgrade dialog. A 2xx with a body is decided by
                // the body's own code, and a 2xx without a body counts as success.
                if (response.isSuccessful) {
                    if (sharedPreferenceManager.isSubscriptionActive) {
                        response.body()?.let { responseBody ->
                            handleChromeExtensionResponse(uuid, responseBody)
                        } ?: onQrCodeResultSuccess(uuid)
                    } else {
                        onQrCodeInActiveSubscription()
                    }
                } else {
                    onQrCodeResultFailure(uuid)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (exception: Exception) {
                onQrCodeException(exception)
            }
            // Cleared after every outcome except cancellation, so the next send needs a newly
            // decoded code.
            barcodeReaderUUID = ""
        }
    }

    // Helper function to handle ChromeExtensionResponse
    private fun handleChromeExtensionResponse(uuid: String, response: ChromeExtensionResponse) {
        // The body's code decides, independently of the HTTP status: for example, 403 or 503 shows
        // the denial snackbar, while 302 or 0 falls through to success.
        when (response.code) {
            in 200..299 -> onQrCodeResultSuccess(uuid)
            in 400..499 -> onQrCodeResultError(uuid, response)
            in 500..599 -> onQrCodeResultError(uuid, response)
            else -> onQrCodeResultSuccess(uuid) // Fallback for unexpected codes
        }
    }

    /** Reads QR codes from NV21 camera frames with ML Kit; frames that come while one is read are dropped. */
    class BarcodeAnalyzer(private val onQrCodeScanned: (String) -> Unit) {
        private val TAG = "Exampleco/QrScannerFragment"

        /**
         * Restricted to QR codes, so other barcode formats in view are never reported.
         */
        private val options = BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        private val scanner = BarcodeScanning.getClient(options)
        /**
         * Set while ML Kit processes a frame; frames arriving meanwhile are discarded rather than
         * queued, so at most one frame is being processed.
         */
        private var busy = false


        private fun onBarcodesDetected(barcodes: List<Barcode>) {
            // Reports only the first barcode with a non-empty raw value; when several QR codes are
            // visible, the one ML Kit lists first wins.
            for (barcode in barcodes) {
                val rawValue = barcode.rawValue
                if (!rawValue.isNullOrEmpty()) {
                    Log.d(TAG, "QR Code Detected: $rawValue")
                    onQrCodeScanned(rawValue); break
                }
            }
        }

        private fun onScanFailure(exception: Exception) {
            Log.e(TAG, "QR scanning failed", exception)
        }

        private fun closeFrame(task: Task<*>) {
            // Runs on completion whether processing succeeded or failed, so a failed frame never
            // leaves busy stuck at true.
            busy = false
        }

        fun analyze(frame: ByteArray, width: Int, height: Int, rotationDegrees: Int) {
            if (busy) return
            busy = true
            // The byte array is the camera's NV21 preview buffer, at the size and rotation given
            // by startCamera.
            val image = InputImage.fromByteArray(frame, width, height, rotationDegrees, InputImage.IMAGE_FORMAT_NV21)
            scanner.process(image).addOnSuccessListener { barcodes ->
                onBarcodesDetected(barcodes)
            }.addOnFailureListener { exception ->
                onScanFailure(exception)
            }.addOnCompleteListener { task ->
                closeFrame(task)
            }
        }
    }
}
