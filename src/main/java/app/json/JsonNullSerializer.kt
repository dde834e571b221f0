/*
 * Encodes and decodes the JSON null value for JSON-format encoders and decoders. Encoding writes
 * null, and decoding accepts only the null literal and returns the JsonNull singleton.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.verifyJsonDecoder
import kotlinx.serialization.json.internal.verifyJsonEncoder

internal object JsonNullSerializer : KSerializer<JsonNull> {
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlinx.serialization.json.JsonNull", SerialKind.ENUM) {}

    override fun deserialize(decoder: Decoder): JsonNull {
        verifyJsonDecoder(decoder)
        // decodeNotNullMark returns true when the next token is anything but null, so every other
        // value is rejected before decodeNull consumes the token.
        if (decoder.decodeNotNullMark()) {
            throw JsonDecodingException("Expected 'null' literal")
        }
        decoder.decodeNull()
        return JsonNull
    }

    override fun serialize(encoder: Encoder, value: JsonNull) {
        verifyJsonEncoder(encoder)
        encoder.encodeNull()
    }
}
