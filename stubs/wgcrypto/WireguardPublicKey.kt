// Stands in for com.wireguard.crypto.Key of com.wireguard.android:tunnel (not served by the
// registry): a 32-byte Curve25519 key read from and written as base64 or hex.
package wgcrypto

import java.util.Base64

class WireguardPublicKey private constructor(private val bytes: ByteArray) {

    fun toBase64(): String = Base64.getEncoder().encodeToString(bytes)

    fun toHex(): String = bytes.joinToString("") { "%02x".format(it) }

    override fun equals(other: Any?): Boolean = other is WireguardPublicKey && other.bytes.contentEquals(bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = toBase64()

    companion object {
        private const val KEY_LENGTH = 32

        @JvmStatic
        fun fromBase64(text: String): WireguardPublicKey {
            val bytes = Base64.getDecoder().decode(text.trim())
            // A wrong length throws IllegalArgumentException in this stub, where WireGuard's Key
            // throws its own KeyFormatException.
            require(bytes.size == KEY_LENGTH) { "Key length must be $KEY_LENGTH bytes" }
            return WireguardPublicKey(bytes)
        }

        @JvmStatic
        fun fromHex(text: String): WireguardPublicKey {
            val hex = text.trim()
            require(hex.length == KEY_LENGTH * 2) { "Key length must be $KEY_LENGTH bytes" }
            return WireguardPublicKey(ByteArray(KEY_LENGTH) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })
        }
    }
}
