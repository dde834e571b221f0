/*
 * Builder whose setters copy the instance on write, then set a document name or a Write on it as a
 * QueryTarget.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DocumentChangeBuilder extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public DocumentChangeBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setDocument(String value) {
    copyOnWrite();
    QueryTarget.setDocument((QueryTarget) instance, value);
  }

  public final void setWrite(WriteBuilder builderForValue) {
    copyOnWrite();
    // The given WriteBuilder is built at call time and only its resulting Write is stored.
    QueryTarget.setWrite((QueryTarget) instance, (Write) builderForValue.build());
  }
}
