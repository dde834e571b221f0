/*
 * Returns a new AdManagerFacade over AdHolder.adManager on each call, or null while no manager is
 * set.
 */
package app.ui.handlers

import adholder.AdHolder
import android.content.Context
import app.ads.AdManager
import app.ads.AdManagerFacade

/** Builds the main screen's ads provider: the AdManager facade over the app's mediation manager. */
object AdsProviderFactory {
    @JvmStatic
    fun create(context: Context): AdManager? = AdHolder.adManager?.let { AdManagerFacade(it) }
}
