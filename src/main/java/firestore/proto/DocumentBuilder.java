/*
 * Builds a DocumentState message: each setter calls copyOnWrite first so writes land on this
 * builder's own copy, then uses DocumentState's static helpers.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Timestamp;

import java.util.Map;

public final class DocumentBuilder
    extends GeneratedMessageLite.Builder
    implements DocumentOrBuilder {
  public DocumentBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setName(String value) {
    copyOnWrite();
    DocumentState.setName((DocumentState) instance, value);
  }

  public final void setUpdateTime(Timestamp value) {
    copyOnWrite();
    DocumentState.setUpdateTime((DocumentState) instance, value);
  }

  public final void putAllFields(Map values) {
    copyOnWrite();
    // Entries are merged into the instance's mutable fields map, so keys already present take the
    // new values.
    DocumentState.getMutableFieldsMap((DocumentState) instance).putAll(values);
  }
}
