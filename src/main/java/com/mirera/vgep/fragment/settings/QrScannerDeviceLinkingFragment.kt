/*
 * Shows the devices linked to this one in a list, lets the user remove a device, and opens the QR
 * scanner to link a new one. onViewCreated asks DeviceLinkingViewModel for the list, builds the
 * adapter (whose delete callback calls back into the same view model), wires the two buttons and
 * starts two collectors. The deviceName flow switches between loading, list and error views and
 * refills the adapter. The linkStatus flow only reacts to ErrorResult, with a snackbar.
 */
package com.mirera.vgep.fragment.settings

import app.adapters.LinkedDevicesAdapter
import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.QrScannerDeviceLinkingBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import app.viewmodel.DeviceLinkingViewModel
import app.vpn.ErrorResult
import app.vpn.VpnConfigLoaded
import app.vpn.VpnConfigLoading

@AndroidEntryPoint
class QrScannerDeviceLinkingFragment : Hilt_QrScannerDeviceLinkingFragment() {
    /**
     * Prefix for the debug log lines and the snackbar warning in this class.
     */
    val TAG = "Northwind/ui/QrScannerDeviceLinkingFragment"

    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: QrScannerDeviceLinkingBinding
    private lateinit var linkedDevicesAdapter: LinkedDevicesAdapter // Adapter for LinkedDevices

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_qr_scanner_device_linking, container, false)
        // Binds to the view already inflated above rather than inflating a second copy.
        binding = QrScannerDeviceLinkingBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchLinkedDevices() // Fetch linked devices when the view is created
        initializeFaqRecyclerViewAdapter()
        initializeClickListeners()
        // initializeObservers comes after initializeFaqRecyclerViewAdapter because the
        // VpnConfigLoaded branch writes to the lateinit linkedDevicesAdapter.
        initializeObservers()
    }

    /**
     * Scoped to this fragment, so the instance survives configuration changes, although
     * fetchLinkedDevices still runs on every view creation.
     */
    private val qrScannerDeviceLinkingViewModel: DeviceLinkingViewModel by viewModels()

    /**
     * Asks the ViewModel to load the current list of linked devices.
     */
    private fun fetchLinkedDevices() {
        // Fetch linked devices based on the current device's ID
        qrScannerDeviceLinkingViewModel.fetchLinkedDevices(
            f_2.getAndroidId(Application.instance.context()))
        f_2.logDebug(this, "$TAG linked_devices_initialized")
    }

    private fun initializeClickListeners() {
        binding.linkDeviceButton.setOnClickListener {
            f_2.performHapticClick(it)
            // Moves to the scanner screen first, then records the tap as a UI_INTERACTION
            // analytics event.
            findNavController().navigate(R.id.action_qrScannerDeviceLinkingFragment_to_qrScannerFragment)

            logAnalytics.track(
                "settings_ipinfo_click",
                mapOf("button" to "IP info"),
                EventCategory.UI_INTERACTION
            )
        }
        binding.ivBack.setOnClickListener {
            f_2.performHapticClick(it)
            // Returns to the previous destination on the back stack.
            findNavController().navigateUp()
        }
    }

    private fun initializeFaqRecyclerViewAdapter() {
        // The adapter owns the row list, and each row's delete action is forwarded to the view
        // model.
        linkedDevicesAdapter = LinkedDevicesAdapter { linkedDevice ->
            qrScannerDeviceLinkingViewModel.deleteLinkedDevice(linkedDevice)
        }
        // LinearLayoutManager stacks the rows vertically.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = linkedDevicesAdapter
    }

    /**
     * Launches Coroutines to listen to states requested from the
     * ViewModel.
     */
    private fun initializeObservers() {
        // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts it on
        // return. Tying it to viewLifecycleOwner also cancels it when the view is destroyed, so
        // binding is not touched while the view is stopped or gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                qrScannerDeviceLinkingViewModel.deviceName.collect { state ->
                    when (state) {

                        // Each state makes exactly one of progressBar, recyclerView and emptyText
                        // visible and hides the other two.
                        VpnConfigLoading -> {
                            binding.progressBar.visibility = View.VISIBLE
                            binding.emptyText.visibility = View.GONE
                            binding.recyclerView.visibility = View.GONE
                        }
                        is VpnConfigLoaded -> {
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.GONE
                            binding.emptyText.visibility = View.GONE

                            // Update the RecyclerView with the fetched linked devices
                            f_2.logDebug(this, "$TAG linked_devices_updated")
                            // Replaces the contents in place instead of appending. For example, if
                            // the previous emission held 3 devices and this one holds 2, the list
                            // ends with those 2.
                            linkedDevicesAdapter.devices.apply {
                                clear()
                                addAll(state.value)
                            }
                            // Redraws every row, since the whole list was swapped and no per-item
                            // changes are known.
                            linkedDevicesAdapter.notifyDataSetChanged() // Refresh the RecyclerView
                        }

                        is ErrorResult -> {
                            // Show empty text when listing linked devices fails
                            binding.emptyText.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.GONE
                            binding.recyclerView.visibility = View.GONE
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Loading and Loaded give no feedback here; only ErrorResult shows a snackbar.
                qrScannerDeviceLinkingViewModel.linkStatus.collect { state ->
                    when (state) {
                        VpnConfigLoading -> {

                        }
                        is VpnConfigLoaded -> {

                        }
                        is ErrorResult -> {
                            // Show snackbar for error
                            val error = getString(R.string.error_deleting_device)
                            showSnackbar(error)
                        }
                    }
                }
            }
        }
    }


    /**
     *Snackbar which are visible to users when  error occurrence is observed
     */
    fun showSnackbar(message: String){
        // Snackbar.make throws when it finds no suitable parent view, and binding throws if
        // onCreateView has not run. Both are caught and logged instead of crashing the screen.
        try{
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
                .show()
        }catch (e: Exception){
            Logger.warn("Snackbar error: ", e.message, TAG)
        }
    }
}
