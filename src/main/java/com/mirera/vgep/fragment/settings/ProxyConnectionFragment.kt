/*
 * Shows a read-only proxy server address and port taken from navigation arguments, counts down to
 * a cache expiry time, and lets the user copy either value or go back. onCreateView inflates the
 * binding. onViewCreated fills the fields, starts a once-per-second countdown coroutine and
 * registers a back handler, and onDestroyView tears all three down. The companion functions take
 * the fragment as a parameter and use with(f) to reach its private binding and helpers. They and
 * the timer all read the shared binding, so they must only run while the view exists.
 */
package com.mirera.vgep.fragment.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import app.ui.binding.ProxyConnectionFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.appcompat.view.ActionMode
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar

class ProxyConnectionFragment : Fragment() {
    private var _binding: ProxyConnectionFragmentBinding? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    private var actionMode: ActionMode? = null
    private var timerJob: Job? = null

    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * after onDestroyView clears it throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProxyConnectionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The timer runs in the fragment's lifecycleScope, which outlives the view, so it must be
     * cancelled here or its next tick would read the cleared binding and throw. The back callback
     * is tied to the fragment rather than the view, so removing it keeps a recreated view from
     * registering a second handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Cancel timer
        timerJob?.cancel()

        // Clean up binding
        _binding = null

        // Clean up back pressed callback
        backPressedCallback?.remove()
        backPressedCallback = null

        // Clean up action mode if it exists
        actionMode?.finish()
        actionMode = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get arguments from navigation
        arguments?.let { args ->
            val serverAddress = args.getString("serverAddress", "N/A")
            val serverPort = args.getInt("serverPort", 0)
            // The name is read from "serverId", then "serverName", then "Unknown"; the final
            // default is non-null, so the !! below cannot fail.
            val serverName = args.getString("serverId", args.getString("serverName", "Unknown"))
            // Without an expiry argument the countdown ends one hour (3,600,000 ms) from now, so
            // the timer starts near 01:00:00.
            val expiryTime = args.getLong("cacheExpiryTime", System.currentTimeMillis() + (60 * 60 * 1000))

            // Setup UI with initial values
            binding.etProxyConnectionServer.setText(serverAddress)
            binding.etProxyConnectionPort.setText(serverPort.toString())
            // The fields are display-only; the copy buttons read back the text set here.
            binding.etProxyConnectionServer.isEnabled = false
            binding.etProxyConnectionPort.isEnabled = false

            // Start the timer
            startTimer(serverName!!, expiryTime)
        }

        // Set click listeners for back navigation and copy buttons
        binding.ivProxyConnectionBack.setOnClickListener(ProxyConnectionClickListener(this, 0))
        binding.btnCopyServer.setOnClickListener(ProxyConnectionClickListener(this, 1))
        binding.btnCopyPort.setOnClickListener(ProxyConnectionClickListener(this, 2))

        // Setup back pressed callback
        backPressedCallback = activity?.onBackPressedDispatcher?.addCallback(this) {
            // Clean up action mode if it exists
            actionMode?.finish()

            // Handle navigation if still attached
            if (isAdded) {
                val currentDest = findNavController().currentDestination

                // navigateUp runs only while this fragment is still the current destination, so a
                // late back press does not pop an unrelated screen.
                if (currentDest?.id == R.id.proxyConnectionFragment) {
                    findNavController().navigateUp()
                }
            }
        }?.apply {
            isEnabled = true
        }
    }

    /**
     * Cancelling first keeps two loops from writing the same TextView.
     */
    private fun startTimer(serverId: String, expiryTime: Long) {
        // Cancel existing timer if any
        timerJob?.cancel()

        timerJob = lifecycleScope.launch {
            while (isActive) {
                val currentTime = System.currentTimeMillis()
                // Once expiry has passed before a tick, the loop shows "Expired" and the snackbar,
                // then exits.
                if (currentTime >= expiryTime) {
                    binding.timerTextView.setText("Expired")
                    showSnackbar(getString(R.string.server_cache_expired))
                    break
                }

                // Time is read again after the first check, so an expiry that passes between the
                // two reads lands in the else branch and ends the same way. Example: with 5,500 ms
                // left the text shows 00:00:05, then about 00:00:04 a second later.
                val timeRemaining = expiryTime - System.currentTimeMillis()
                if (timeRemaining > 0) {
                    val timerText = formatTimeRemaining(timeRemaining)
                    binding.timerTextView.setText(timerText)
                    delay(1000) // Update every second
                } else {
                    binding.timerTextView.setText("Expired")
                    showSnackbar(getString(R.string.server_cache_expired))
                    break
                }
            }
        }
    }

    /**
     * Truncates to whole seconds and wraps hours at 24: 3,723,000 ms gives "01:02:03", 999 ms
     * gives "00:00:00", and 90,000,000 ms (25 h) gives "01:00:00".
     */
    private fun formatTimeRemaining(milliseconds: Long): String {
        val seconds = (milliseconds / 1000) % 60
        val minutes = (milliseconds / (1000 * 60)) % 60
        val hours = (milliseconds / (1000 * 60 * 60)) % 24

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    companion object {
        @JvmStatic
        fun navigateBack(f: ProxyConnectionFragment, view: View) = with(f) {
            f_2.performHapticClick(view)
            findNavController().navigateUp()
        }

        @JvmStatic
        fun copyServerAddress(f: ProxyConnectionFragment, view: View) = with(f) {
            f_2.performHapticClick(view)
            copyToClipboard("Server Address", binding.etProxyConnectionServer.text.toString())
            showSnackbar(getString(R.string.server_address_copied))
            f_2.logDebug(this, "Copied server address: ${binding.etProxyConnectionServer.text}")
        }

        @JvmStatic
        fun copyServerPort(f: ProxyConnectionFragment, view: View) = with(f) {
            f_2.performHapticClick(view)
            copyToClipboard("Server Port", binding.etProxyConnectionPort.text.toString())
            showSnackbar(getString(R.string.server_port_copied))
            f_2.logDebug(this, "Copied server port: ${binding.etProxyConnectionPort.text}")
        }
    }

    /**
     * The default -1 is Snackbar.LENGTH_SHORT; when the view is already gone the message is
     * silently dropped.
     */
    private fun showSnackbar(message: String, duration: Int = -1) {
        view?.let { view ->
            Snackbar.make(view, message, duration).show()
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // requireContext throws if the fragment is detached; the label becomes the clip's
        // description.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }
}
