/*
 * Builder that sets the database, stream token and appended writes on a WriteRequest instance,
 * copying it on write before each change.
 */
package firestore.proto;

import com.google.firestore.v1.WriteRequest;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WriteRequestBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public WriteRequestBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setDatabase2(String value) {
    // copyOnWrite must come first so the cast instance is this builder's own copy rather than an
    // already built message.
    copyOnWrite();
    ((WriteRequest) instance).setDatabase(value);
  }

  public final void setStreamToken2(ByteString value) {
    copyOnWrite();
    ((WriteRequest) instance).setStreamToken(value);
  }

  public final void addWrites2(WriteItem value) {
    copyOnWrite();
    ((WriteRequest) instance).addWrites(value);
  }
}
