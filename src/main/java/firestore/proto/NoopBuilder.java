/*
 * Lite protobuf builder with no setters of its own; it only wraps the given message.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class NoopBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public NoopBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
