/*
 * Builds an int array sized to the ProtocolType constants and stores case numbers 1 and 2 for use
 * by a switch.
 */
package shared.backend;

import protocol.ProtocolType;

// Switch case indices for protocol types.
public abstract class ProtocolSwitchMap {
    public static final int[] $SwitchMap$protocol$ProtocolType;

    static {
        // Slots not written stay 0, which a switch on this table treats as no matching case.
        int[] cases = new int[ProtocolType.values().length];
        try {
            ProtocolType type = ProtocolType.AMNEZIA;
            cases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ProtocolType type = ProtocolType.AMNEZIA;
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$protocol$ProtocolType = cases;
    }
}
