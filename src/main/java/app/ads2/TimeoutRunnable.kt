/*
 * The load methods post this on the manager's main-thread handler. When it runs, it logs and
 * reports "<kind> ad load timed out".
 */
package app.ads2

/** Fails a full-screen ad load that has not answered in time. */
internal class TimeoutRunnable(
    private val manager: AdMobMediationManager,
    private val kind: String,
    private val onFailure: (String) -> Unit,
) : Runnable {
    override fun run() {
        manager.logDebug("$kind ad load timed out")
        onFailure("$kind ad load timed out")
    }
}
