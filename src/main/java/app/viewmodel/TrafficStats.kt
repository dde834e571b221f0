package app.viewmodel

/** Byte counts of the tunnel's last traffic sample: received (rx) and sent (tx). */
data class TrafficStats(val rx: Long, val tx: Long)
