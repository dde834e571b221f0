package app.ui.handlers

import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsentLauncher(private val activity: MainActivity) {
    suspend fun run() {
        // The withContext receiver scope becomes the scope that ConsentInitializer passes into its
        // consent callback.
        withContext(Dispatchers.Main) { ConsentInitializer(this, activity).run() }
    }
}
