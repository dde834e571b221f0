/*
 * Lite protobuf builder with no setters; it only hands the given message to the base builder.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DefaultBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public DefaultBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
