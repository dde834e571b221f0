package app.vpn

/** Log owner (tag) of the internet connectivity check. */
object NetworkLogger
