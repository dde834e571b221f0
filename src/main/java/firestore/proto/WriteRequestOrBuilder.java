/*
 * Marker interface extending MessageLiteOrBuilder; it declares no methods of its own.
 */
package firestore.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface WriteRequestOrBuilder extends MessageLiteOrBuilder {
}
