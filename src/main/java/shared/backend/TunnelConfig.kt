package shared.backend

/** The configuration a [Backend] brings a connection up with; [BackendState] is the one in use. */
interface TunnelConfig
