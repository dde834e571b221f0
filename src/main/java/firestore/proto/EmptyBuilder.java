/*
 * Lite protobuf builder with no setters; it only passes the given message to the base builder.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EmptyBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public EmptyBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
