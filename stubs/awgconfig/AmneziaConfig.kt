// Stands in for org.amnezia.awg.config.{Config, Peer} (AmneziaWG's tunnel library, not served by the
// registry): an AmneziaWG config is a WireGuard one whose [Interface] adds obfuscation keys, which
// the WireGuard stand-in keeps, so it serves both.
package awgconfig

typealias AmneziaConfig = wgconfig.WireGuardConfig

typealias AmneziaPeer = wgconfig.WireGuardPeer
