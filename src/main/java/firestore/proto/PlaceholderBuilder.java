/*
 * Lite protobuf builder offering no setters; the constructor just passes the given message to the
 * base builder.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PlaceholderBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public PlaceholderBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
