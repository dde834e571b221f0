/*
 * Ties collection of the chat loading flag to the host lifecycle: onStart launches a collector in
 * the host activity's lifecycle scope, and onStop cancels it.
 */
package app.adapters

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.viewmodel.DispatchingCollector
import kotlinx.coroutines.Job

class ServerLifecycleObserver(
    private val viewModel: ChatFragment2
) : DefaultLifecycleObserver {

    /**
     * Holds the running collection so that onStop can cancel it; it is null while stopped.
     */
    private var job: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        // Collect the chat loading state while the host is started
        job = viewModel.hostActivity.lifecycleScope.launchWhenStarted {
            viewModel.chatViewModel.isLoading.collect(DispatchingCollector(viewModel, 6))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stop collecting
        job?.cancel()
        job = null
    }
}
