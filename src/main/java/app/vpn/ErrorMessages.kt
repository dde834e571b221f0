package app.vpn

import android.os.RemoteException
import co.TunnelError
import co.TunnelException
import com.mirera.vgep.Application
import com.mirera.vgep.R
import eo.ConfigErrorReason
import eo.ConfigException
import fo.KeyErrorType
import fo.KeyException
import fo.KeyFormat
import ho.ShellError
import ho.ShellException
import java.net.InetAddress
import ki.QrChecksumException
import ki.QrNotFoundException
import m9.AddressParseException
import m9.InetEndpoint
import m9.InetNetwork

object ErrorMessages {
    @JvmField
    val configReasonMessages = mapOf(
            ConfigErrorReason.INVALID_KEY to R.string.bad_config_reason_invalid_key,
            ConfigErrorReason.INVALID_NUMBER to R.string.bad_config_reason_invalid_number,
            ConfigErrorReason.INVALID_VALUE to R.string.bad_config_reason_invalid_value,
            ConfigErrorReason.MISSING_ATTRIBUTE to R.string.bad_config_reason_missing_attribute,
            ConfigErrorReason.MISSING_SECTION to R.string.bad_config_reason_missing_section,
            ConfigErrorReason.SYNTAX_ERROR to R.string.bad_config_reason_syntax_error,
            ConfigErrorReason.UNKNOWN_ATTRIBUTE to R.string.bad_config_reason_unknown_attribute,
            ConfigErrorReason.UNKNOWN_SECTION to R.string.bad_config_reason_unknown_section)

    @JvmField
    val tunnelErrorMessages = mapOf(
            TunnelError.UNKNOWN_KERNEL_MODULE_NAME to R.string.module_version_error,
            TunnelError.AWG_QUICK_CONFIG_ERROR_CODE to R.string.tunnel_config_error,
            TunnelError.TUNNEL_MISSING_CONFIG to R.string.no_config_error,
            TunnelError.VPN_NOT_AUTHORIZED to R.string.vpn_not_authorized_error,
            TunnelError.UNABLE_TO_START_VPN to R.string.vpn_start_error,
            TunnelError.TUN_CREATION_ERROR to R.string.tun_create_error,
            TunnelError.GO_ACTIVATION_ERROR_CODE to R.string.tunnel_on_error,
            TunnelError.DNS_RESOLUTION_FAILURE to R.string.tunnel_dns_failure
    )

    @JvmField
    val keyLengthMessages = mapOf(
            KeyFormat.BASE64 to R.string.key_length_explanation_base64,
            KeyFormat.BINARY to R.string.key_length_explanation_binary,
            KeyFormat.HEX to R.string.key_length_explanation_hex)

    @JvmField
    val keyErrorMessages = mapOf(
            KeyErrorType.CONTENTS to R.string.key_contents_error,
            KeyErrorType.LENGTH to R.string.key_length_error)

    /**
     * Int maps by its primitive class, so a parsingClass of the boxed Integer would fall back to
     * the generic message.
     */
    @JvmField
    val parseErrorMessages = mapOf(
            InetAddress::class.java to R.string.parse_error_inet_address,
            InetEndpoint::class.java to R.string.parse_error_inet_endpoint,
            InetNetwork::class.java to R.string.parse_error_inet_network,
            Int::class.javaPrimitiveType!! to R.string.parse_error_integer)

    @JvmField
    val shellErrorMessages = mapOf(
            ShellError.NO_ROOT_ACCESS to R.string.error_root,
            ShellError.SHELL_MARKER_COUNT_ERROR to R.string.shell_marker_count_error,
            ShellError.SHELL_EXIT_STATUS_READ_ERROR to R.string.shell_exit_status_read_error,
            ShellError.SHELL_START_ERROR to R.string.shell_start_error,
            ShellError.CREATE_BIN_DIR_ERROR to R.string.create_bin_dir_error,
            ShellError.CREATE_TEMP_DIR_ERROR to R.string.create_temp_dir_error,
    )

    @JvmStatic
    fun toUserMessage(throwable: Throwable): String {
        val resources = Application.getAppContext().resources
        var cause: Throwable = throwable
        // Unwrap to the innermost cause, stopping at known app errors or before a RemoteException
        while (cause.cause != null && (cause !is ConfigException && cause !is TunnelException && cause !is ShellException)) {
            val next = cause.cause!!
            // A RemoteException is never taken as the cause; the exception wrapping it is kept and
            // reported instead.
            if (next is RemoteException) break
            cause = next
        }
        if (cause is ConfigException) {
            val reason = cause.reason
            val location = cause.location
            val section = cause.section
            val context = cause.text
            val keyException = cause.cause as? KeyException
            val addressParseException = cause.cause as? AddressParseException
            // Message priority: a key error first, then an address parse error, then the generic
            // text for the config reason with the offending text as argument.
            val reasonText = keyException?.let { resources.getString(keyErrorMessages.getValue(it.type)) } ?:
                    addressParseException?.let {
                        // A parsing class with no entry in parseErrorMessages falls back to the
                        // generic parse message instead of failing.
                        val messageResource = parseErrorMessages[it.parsingClass] ?: R.string.parse_error_generic
                        resources.getString(R.string.parse_error_reason, resources.getString(messageResource), it.text)
                    } ?: resources.getString(configReasonMessages.getValue(reason), context)
            // Location 1 means the error is in the section itself, so no attribute name is shown.
            val locationText = when (location) {
                1 -> resources.getString(R.string.bad_config_context_top_level,
                        com.google.android.gms.internal.mlkit_common.a_2.a(section))
                else -> resources.getString(R.string.bad_config_context,
                        com.google.android.gms.internal.mlkit_common.a_2.a(section),
                        when (location) {
                            // Unreachable here because location 1 is taken by the outer branch; it
                            // keeps the mapping complete.
                            1 -> ""
                            2 -> "Address"
                            3 -> "AllowedIPs"
                            4 -> "DNS"
                            5 -> "Endpoint"
                            6 -> "ExcludedApplications"
                            7 -> "IncludedApplications"
                            8 -> "ListenPort"
                            9 -> "MTU"
                            10 -> "PersistentKeepalive"
                            11 -> "PresharedKey"
                            12 -> "PrivateKey"
                            13 -> "PublicKey"
                            14 -> "JunkPacketCount"
                            15 -> "JunkPacketMinSize"
                            16 -> "JunkPacketMaxSize"
                            17 -> "InitPacketJunkSize"
                            18 -> "ResponsePacketJunkSize"
                            19 -> "CookieReplyPacketJunkSize"
                            20 -> "TransportPacketJunkSize"
                            21 -> "InitPacketMagicHeader"
                            22 -> "ResponsePacketMagicHeader"
                            23 -> "UnderloadPacketMagicHeader"
                            24 -> "TransportPacketMagicHeader"
                            25 -> "SpecialJunkI1"
                            26 -> "SpecialJunkI2"
                            27 -> "SpecialJunkI3"
                            28 -> "SpecialJunkI4"
                            29 -> "SpecialJunkI5"
                            else -> throw NullPointerException()
                        })
            }
            // Only a length error adds an explanation of the expected length for the key's format;
            // a contents error adds nothing.
            val explanation = keyException?.let {
                if (it.type == KeyErrorType.LENGTH)
                    resources.getString(keyLengthMessages.getValue(it.format))
                else
                    ""
            } ?: addressParseException?.let {
                // The parse message is appended after a colon, for example ": bad port"; a null
                // message adds nothing.
                addressParseException.localizedMessage?.let { message -> ": $message" } ?: ""
            } ?: when (location) {
                // Locations 8, 9 and 10 match ListenPort, MTU and PersistentKeepalive in the list
                // above, so their range hints must stay in step with it.
                8 -> resources.getString(R.string.bad_config_explanation_udp_port)
                9 -> resources.getString(R.string.bad_config_explanation_positive_number)
                10 -> resources.getString(R.string.bad_config_explanation_pka)
                else -> ""
            }
            val errorDescription = resources.getString(R.string.bad_config_error, reasonText, locationText)
            return errorDescription + explanation
        } else if (cause is TunnelException) {
            val tunnelException = cause
            // getValue throws if a TunnelError has no entry in tunnelErrorMessages, so every
            // reason needs a string here.
            return resources.getString(tunnelErrorMessages.getValue(tunnelException.reason), *tunnelException.formatArgs)
        } else if (cause is ShellException) {
            val shellException = cause
            // As with tunnel errors, every ShellError reason needs an entry or getValue throws.
            return resources.getString(shellErrorMessages.getValue(shellException.reason), *shellException.formatArgs)
        } else if (cause is QrNotFoundException) {
            return resources.getString(R.string.error_no_qr_found)
        } else if (cause is QrChecksumException) {
            return resources.getString(R.string.error_qr_checksum)
        } else {
            // Unknown errors show their own localized message, or fall back to naming the
            // exception class.
            return cause.localizedMessage ?: resources.getString(R.string.generic_error, cause.javaClass.simpleName)
        }
    }
}
