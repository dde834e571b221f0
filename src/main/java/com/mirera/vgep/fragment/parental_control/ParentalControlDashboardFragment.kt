package com.mirera.vgep.fragment.parental_control

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class ParentalControlDashboardFragment : Fragment() {

    private val viewModel: ParentalControlViewModel by viewModels()

    private fun observeChildProfiles() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so profile updates are not
            // applied while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                childProfileDao.getAllProfiles().collectLatest { profiles ->
                    updateChildProfiles(profiles)
                }
            }
        }
    }

    private fun observeBypassedApps() {
        viewModel.bypassedApps.observe(viewLifecycleOwner) { packages ->
            viewLifecycleOwner.lifecycleScope.launch {
                // A detached fragment has no context, so the launch ends without resolving
                // anything.
                val packageManager = context?.packageManager ?: return@launch
                // Resolve app names and icons off the main thread
                val apps = withContext(Dispatchers.IO) {
                    packages!!.map { packageName ->
                        val (name, icon) = getAppInfo(packageManager, packageName)
                        BypassedAppUiModel(packageName, name, icon)
                    }.sortedBy { it.appName.lowercase(Locale.ROOT) }
                }
                // The fragment can be detached while the IO work runs, so the list is only pushed
                // to the views if it is still added.
                if (!isAdded) return@launch
                updateBypassedAppsList(apps)
            }
        }
    }
}
