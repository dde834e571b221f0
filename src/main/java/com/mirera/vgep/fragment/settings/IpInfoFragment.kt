/*
 * Shows an IP lookup web page inside the fragment's WebView. onCreateView inflates the binding,
 * and onViewCreated sets up the WebView and cookies before loading the page. onDestroyView drops
 * the binding. Every WebView access goes through binding?., so calls made without a view do
 * nothing.
 */
package com.mirera.vgep.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import databinding.FragmentIpInfoBinding

class IpInfoFragment : Fragment() {

    private var binding: FragmentIpInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentIpInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    private fun loadWhatIsMyIpWebsite() {
        // Software layer rendering makes this WebView draw without hardware acceleration.
        binding?.wvWebsite?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding?.wvWebsite?.settings?.javaScriptEnabled = true
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is set per WebView, unlike setAcceptCookie, which applies
        // to the shared CookieManager.
        cookieManager.setAcceptThirdPartyCookies(binding?.wvWebsite, true)
        binding?.wvWebsite?.settings?.domStorageEnabled = true
        binding?.wvWebsite?.settings?.databaseEnabled = true
        binding?.wvWebsite?.settings?.setSupportZoom(false)
        binding?.wvWebsite?.settings?.builtInZoomControls = false
        binding?.wvWebsite?.settings?.displayZoomControls = false
        // Loading comes last, so every setting above is in place for the first request.
        binding?.wvWebsite?.loadUrl("https://ipaddress.my/")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWhatIsMyIpWebsite()
    }
}
