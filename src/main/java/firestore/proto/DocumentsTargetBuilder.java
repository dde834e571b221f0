/*
 * Builder that appends document names to a DocumentsTarget, copying its instance on write before
 * each add.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DocumentsTargetBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public DocumentsTargetBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void addDocuments(String value) {
    copyOnWrite();
    // addDocuments throws on a null value and copies the shared empty list before its first add.
    DocumentsTarget.addDocuments((DocumentsTarget) instance, value);
  }
}
