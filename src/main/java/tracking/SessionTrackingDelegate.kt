/*
 * Two callbacks that take the same byte counts, upload first, one to update them and one to report
 * them.
 */
package tracking

/** Receives the data usage that the VPN tunnel reports for the current session. */
interface SessionTrackingDelegate {
    fun updateDataUsage(bytesUp: Long, bytesDown: Long)

    fun reportDataUsage(bytesUp: Long, bytesDown: Long)
}
