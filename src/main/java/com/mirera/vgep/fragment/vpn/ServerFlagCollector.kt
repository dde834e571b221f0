/*
 * Each emitted flag value drives a Glide load into the fragment's country flag view. A null or
 * empty value falls back to a bundled drawable, and any other value is passed to Glide as the load
 * model. Errors are logged with the collecting scope and reported, and cancellation is rethrown.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.vgep.R
import com.bumptech.glide.Glide
import com.bumptech.glide.f_2
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that shows the selected server's flag.
 * Loads the flag image with Glide, or the default web icon when there is no flag, and reports load errors.
 */
internal class ServerFlagCollector(
    private val scope: CoroutineScope,
    private val fragment: VpnConnectionFragment
) : FlowCollector<String?> {
    override suspend fun emit(flag: String?) {
        f_2.logDebug(scope, "onViewCreated, serverViewModel.selectedServerFlag.observe, flag: $flag")
        // isNullOrEmpty treats null and "" alike, so both select the bundled icon.
        if (flag.isNullOrEmpty()) {
            try {
                // requireView throws once the view is gone, and binding!! throws a
                // NullPointerException when binding is null; both fall into the Exception catch
                // below instead of ending collection.
                Glide.with(fragment.requireView()).load(R.drawable.web_icon).into(fragment.binding!!.ivCountryFlag)
            } catch (e: CancellationException) {
                f_2.logError(scope, e)
                throw e
            } catch (e: Exception) {
                f_2.logError(scope, e)
                try {
                    CrashReporter.getInstance().recordException(e)
                } catch (ex: Exception) {
                }
            }
        } else {
            try {
                Glide.with(fragment.requireView()).load(flag).into(fragment.binding!!.ivCountryFlag)
                Glide.with(fragment.requireView()).load(flag).into(fragment.binding!!.ivCountryFlag)
            } catch (e: CancellationException) {
                f_2.logError(scope, e)
                throw e
            } catch (e: Exception) {
                f_2.logError(scope, e)
                try {
                    CrashReporter.getInstance().recordException(e)
                } catch (ex: Exception) {
                }
            }
        }
    }
}
