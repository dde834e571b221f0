// Stands in for org.amnezia.awg.crypto.Key (AmneziaWG's tunnel library, not served by the
// registry): AmneziaWG keys are WireGuard keys, so the WireGuard stand-in serves both.
package awgcrypto

typealias AmneziaPublicKey = wgcrypto.WireguardPublicKey
