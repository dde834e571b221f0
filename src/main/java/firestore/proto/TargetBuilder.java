/*
 * Builder for a Target message: each setter calls copyOnWrite so edits go to this builder's own
 * instance, then hands the value to Target's matching static setter.
 */
package firestore.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public final class TargetBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public TargetBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setTargetId(int value) {
    copyOnWrite();
    Target.setTargetId((Target) instance, value);
  }

  /**
   * The argument is a finished QueryTarget message and is passed on as is; setDocuments does the
   * same with a DocumentsTarget.
   */
  public final void setQuery(QueryTarget builderForValue) {
    copyOnWrite();
    Target.setQuery((Target) instance, builderForValue);
  }

  public final void setDocuments(DocumentsTarget builderForValue) {
    copyOnWrite();
    Target.setDocuments((Target) instance, builderForValue);
  }

  public final void setResumeToken(ByteString value) {
    copyOnWrite();
    Target.setResumeToken((Target) instance, value);
  }

  public final void setResumeTime(Timestamp value) {
    copyOnWrite();
    Target.setResumeTime((Target) instance, value);
  }

  /**
   * This setter alone takes a builder; it is built here and only the resulting Int32Value is
   * stored.
   */
  public final void setExpectedCount(Int32Value.Builder builderForValue) {
    copyOnWrite();
    Target.setExpectedCount((Target) instance, builderForValue.build());
  }
}
