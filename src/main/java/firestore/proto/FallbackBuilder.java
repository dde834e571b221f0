/*
 * Lite protobuf builder without setters; its constructor only hands the message to the base
 * builder.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FallbackBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public FallbackBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
