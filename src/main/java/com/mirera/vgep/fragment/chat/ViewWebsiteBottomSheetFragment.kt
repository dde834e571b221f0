/*
 * Shows a cited web page inside a full-height bottom sheet dialog. newInstance stores the citation
 * in the arguments bundle, onCreate reads it back, and onViewCreated then sets up the sheet's show
 * listener, the WebView and its client callbacks, the title and the click handlers before loading.
 * Loading first checks connectivity on the IO dispatcher inside lifecycleScope, then back on the
 * main thread either loads the URL or shows the offline panel. The companion's static handlers
 * take the fragment as an explicit argument and toggle the same three views (webView,
 * clNoInternet, progressBar) that the error callback and the load path also set.
 */
package com.mirera.vgep.fragment.chat

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import app.ui.binding.ViewWebsiteBottomSheetBinding
import app.viewmodel.WebsiteViewModel
import app.vpn.CustomWebViewClient
import app.vpn.checkInternetConnectivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Inject

@AndroidEntryPoint
class ViewWebsiteBottomSheetFragment : Hilt_ViewWebsiteBottomSheetFragment() {
    /**
     * Prefixed to every debug message this class logs, so its entries can be filtered together.
     */
    private val TAG = "Sampleapp/ui/ViewWebsiteBottomSheetFragment"
    private val viewWebsiteViewModel: WebsiteViewModel by viewModels()
    /**
     * Assigned in onCreateView; the companion's handlers and the web client callbacks read it too,
     * so they must not fire before that point or the lateinit access throws.
     */
    private lateinit var binding: ViewWebsiteBottomSheetBinding

    /**
     * Its page and error callbacks are replaced in configureWebView with ones bound to this
     * fragment, before any URL is loaded.
     */
    @Inject
    lateinit var customWebViewClient: CustomWebViewClient

    /**
     * Last fallback when neither the fragment's context nor its activity is available, used by
     * appName and the connectivity check.
     */
    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    companion object {
        private const val ARG_CITATION = "citation"

        /**
         * A null citation is stored as is, so onCreate leaves citation null and
         * loadWebsiteIfConnected shows the unable-to-load toast instead of loading.
         */
        fun newInstance(citation: String?): ViewWebsiteBottomSheetFragment {
            val fragment = ViewWebsiteBottomSheetFragment()
            val args = Bundle()
            args.putString(ARG_CITATION, citation)
            fragment.arguments = args
            return fragment
        }

        /* The sheet's listeners (FragmentShowListener 1, ViewWebsiteSupplier, ViewWebsiteClickListener,
           FragmentMenuItemClickListener 1). */
        @JvmStatic
        fun onBottomSheetShown(f: ViewWebsiteBottomSheetFragment, dialogInterface: DialogInterface) {
            // A BottomSheetDialogFragment's default dialog is a BottomSheetDialog, so the cast
            // holds; if the design_bottom_sheet frame is not found, the sheet keeps its default
            // size.
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return

            // Set to full screen height
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // A peek height equal to the screen height, together with skipCollapsed and dragging
            // turned off, keeps the sheet locked fully open, so vertical swipes go to the WebView
            // and never move the sheet.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.apply {
                peekHeight = f.windowHeight // Full height
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = false // Don't allow dragging the sheet
                skipCollapsed = true // Don't allow collapsing to partial height
            }
        }

        @JvmStatic
        fun onPageStarted(f: ViewWebsiteBottomSheetFragment): Unit? = with(f) {
            binding.webView.visibility = View.VISIBLE
            binding.clNoInternet.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onPageFinished(f: ViewWebsiteBottomSheetFragment): Unit? = with(f) {
            binding.progressBar.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.clNoInternet.visibility = View.GONE
        }

        @JvmStatic
        fun onCloseClicked(f: ViewWebsiteBottomSheetFragment, view: View) {
            f_2.performHapticClick(view)
            f.dismiss()
        }

        @JvmStatic
        fun onBackClicked(f: ViewWebsiteBottomSheetFragment, view: View) {
            f_2.performHapticClick(view)
            f.dismiss()
        }

        @JvmStatic
        fun showOptionsMenu(f: ViewWebsiteBottomSheetFragment, view: View) {
            f_2.performHapticClick(view)
            // Create a menu programmatically
            val popupMenu = PopupMenu(f.requireContext(), view)
            popupMenu.inflate(R.menu.view_website_menu)

            // Set click listener for menu items
            popupMenu.setOnMenuItemClickListener(FragmentMenuItemClickListener(f, 1))

            popupMenu.show()
        }

        @JvmStatic
        fun onOptionsMenuItemClick(f: ViewWebsiteBottomSheetFragment, menuItem: MenuItem): Boolean =
            when (menuItem.itemId) {
                R.id.refresh_page -> {
                    f.hideNoInternConnectionView()
                    f.loadWebsiteUrl()
                    f.binding.webView.reload()
                    true
                }

                R.id.external_browser -> {
                    f.openExternalBrowser()
                    true
                }

                else -> false
            }
    }

    /**
     * Read once in onCreate from the arguments; the title, both loaders and the external-browser
     * action all derive from it.
     */
    private var citation: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, citation stays null.
        arguments?.let {
            citation = it.getString(ARG_CITATION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewWebsiteBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the client callbacks and WebView settings are in place before
        // loadWebsiteIfConnected issues the first loadUrl, so the first page start or error
        // already reaches the views.
        configureBottomSheetHeight()
        configureWebView()
        setupTopAppBar()
        setupOptionsMenu()
        initializeObservers()
        initializeClickListeners()
        loadWebsiteIfConnected()
    }

    /**
     * The listener fires when the dialog is shown. If dialog is null, no listener is set and the
     * sheet keeps its default height.
     */
    private fun configureBottomSheetHeight() {
        // Configure bottom sheet behavior
        dialog?.setOnShowListener(FragmentShowListener(this, 1))
    }

    private fun configureWebView() {
        // Now use the injected instance
        customWebViewClient.onPageStarted = ViewWebsiteSupplier(this, 0)
        customWebViewClient.onPageFinished = ViewWebsiteSupplier(this, 1)

        // The description from the client becomes the offline message, so the panel shows the
        // WebView's error text instead of a fixed string.
        customWebViewClient.onReceivedError = { description ->
            binding.progressBar.visibility = View.GONE
            binding.webView.visibility = View.GONE
            binding.clNoInternet.visibility = View.VISIBLE
            binding.tvAppearsToBeOffline.text = description
        }
        binding.apply {
            webView.webViewClient = customWebViewClient
            webView.settings.javaScriptEnabled = true
            webView.settings.apply {
                domStorageEnabled = true
                databaseEnabled = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptCanOpenWindowsAutomatically = true
            }
            // CookieManager is a process-wide singleton, so accepting cookies here affects every
            // WebView in the app, not just this sheet.
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    private fun getDomainName(url: String?): String {
        if (url == null) return appName
        return try {
            val uri = URI(url)
            val host = uri.host ?: throw URISyntaxException(url, "No valid domain found")

            // Split by dots and strip a leading "www"
            val parts = host.split(".")
            // Handle cases like www.example.com and example.com
            if (parts[0] == "www") {
                parts.drop(1).joinToString(".")
            } else {
                parts.joinToString(".")
            }
        } catch (e: URISyntaxException) {
            f_2.logDebug(this, "$TAG Invalid URL format: ${e.message}")
            appName
        } catch (e: MalformedURLException) {
            f_2.logDebug(this, "$TAG Malformed URL: ${e.message}")
            appName
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG An unexpected error occurred: ${e.message}")
            appName
        }
    }

    /**
     * Tries the fragment's context, then its activity, then the injected application context, so
     * the string resolves even when the fragment is detached.
     */
    private val appName: String
        get() {
            // Try multiple context sources
            val ctx = context ?: activity ?: applicationContext
            return ctx.getString(R.string.app_name)
        }

    /**
     * Used by the refresh menu item; unlike onPageStarted it leaves the progress bar untouched.
     */
    private fun hideNoInternConnectionView() {
        binding.webView.visibility = View.VISIBLE
        binding.clNoInternet.visibility = View.GONE
    }

    private fun initializeClickListeners() {
        binding.apply {
            btnClose.setOnClickListener(ViewWebsiteClickListener(this@ViewWebsiteBottomSheetFragment, 0))
            ivBack.setOnClickListener(ViewWebsiteClickListener(this@ViewWebsiteBottomSheetFragment, 1))
        }
    }

    private fun initializeObservers() {

    }

    /**
     * Resources.getSystem gives the whole display's height in pixels, independent of this
     * fragment's configuration; it becomes the sheet's peek height.
     */
    private val windowHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    // Entry point - call this method where you want to load the website
    private fun loadWebsiteIfConnected() {
        // Only load website if we have citation
        val url = citation
        // isNullOrEmpty covers both a missing argument and an empty string; either one gets a
        // toast and no load.
        if (!url.isNullOrEmpty()) {
            // Start a coroutine to check network and load website
            lifecycleScope.launch {
                f_2.logDebug(
                    this,
                    "$TAG network check website loading started"
                )
                val ctx = context ?: activity ?: applicationContext
                // The check runs on the IO dispatcher, and withContext then resumes on
                // lifecycleScope's main dispatcher, so the view updates and loadUrl below run on
                // the main thread.
                val isConnected = withContext(Dispatchers.IO) {
                    checkInternetConnectivity(
                        ctx
                    )
                }

                // If the lifecycle is destroyed while the check runs, lifecycleScope cancels the
                // coroutine when withContext returns, and neither branch runs.
                if (isConnected) {
                    // Internet is available, load website
                    binding.webView.visibility = View.VISIBLE
                    binding.clNoInternet.visibility = View.GONE
                    f_2.logDebug(
                        this,
                        "$TAG loading website loading started"
                    )
                    // Make sure to call this on the main thread to avoid crashes
                    binding.webView.loadUrl(url)
                } else {
                    // No internet connection
                    binding.webView.visibility = View.GONE
                    // This branch sets no text, so the panel keeps whatever the layout or an
                    // earlier onReceivedError put there.
                    binding.clNoInternet.visibility = View.VISIBLE
                }
            }
        } else {
            (context ?: activity)?.apply {
                f_2.showToast(this, getString(R.string.unable_to_load_website))
            }
        }
    }

    /**
     * Loads the citation with no connectivity check, and does nothing for a null or empty one.
     */
    private fun loadWebsiteUrl() {
        // Only load website if we have citation
        citation?.let { url ->
            if (url.isNotEmpty()) {
                binding.webView.loadUrl(url)
            }
        }
    }

    private fun openExternalBrowser() {
        if (citation.isNullOrEmpty()) {
            context?.apply {
                f_2.showToast(this, this.getString(R.string.invalid_url_external))
            }
            return
        }
        // Any non-empty citation is handed to ACTION_VIEW as parsed, and the system picks the app
        // that opens it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(citation))
        startActivity(intent)
    }

    private fun setupOptionsMenu() {
        binding.apply {
            // The listener goes on the flOptionsWrapper frame, and showOptionsMenu anchors the
            // popup to that frame.
            flOptionsWrapper.setOnClickListener(ViewWebsiteClickListener(this@ViewWebsiteBottomSheetFragment, 2))
        }
    }

    private fun setupTopAppBar() {
        // Shows the citation's domain, or the app name when getDomainName finds no usable host.
        binding.tvTopBarTitle.text = getDomainName(citation)
    }
}
