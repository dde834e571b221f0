/*
 * The two tunnel protocols; ProtocolSelector maps server categories onto them.
 */
package protocol;

/** The tunnel protocol TunnelManager2 brings a tunnel up with. */
public enum ProtocolType {
    AMNEZIA,
    WIREGUARD
}
