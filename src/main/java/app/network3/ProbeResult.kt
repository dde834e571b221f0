package app.network3

/** Outcome of [serverReachabilityCheck] for the selected VPN server. */
sealed interface ProbeResult

/** The network works and the server answered a ping. */
object ProbeReachable : ProbeResult

/** The network works but the server did not resolve or did not answer. */
object ProbeUnreliable : ProbeResult

/** No fallback server answered, or the probe timed out: the device's network is at fault. */
object ProbeNetworkIssue : ProbeResult
