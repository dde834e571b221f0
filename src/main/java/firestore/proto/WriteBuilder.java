/*
 * Builder for a Write: every setter first copies the instance on write, then sets the update
 * document, mask, transforms, count, precondition or payload through Write's static setters.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WriteBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public WriteBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setUpdate(Document value) {
    copyOnWrite();
    Write.setUpdate((Write) instance, value);
  }

  /**
   * setUpdateMask and setUpdateTransforms both take a DocumentTransform builder and store its
   * built result, cast to DocumentTransform.
   */
  public final void setUpdateMask(DocumentTransformBuilder builderForValue) {
    copyOnWrite();
    Write.setUpdateMask((Write) instance, (DocumentTransform) builderForValue.build());
  }

  public final void setUpdateTransforms(DocumentTransformBuilder builderForValue) {
    copyOnWrite();
    Write.setUpdateTransforms((Write) instance, (DocumentTransform) builderForValue.build());
  }

  /**
   * The Int32Value builder is built at call time, and only that result is stored.
   */
  public final void setUpdateCount(Int32Value.Builder builderForValue) {
    copyOnWrite();
    Write.setUpdateCount((Write) instance, builderForValue.build());
  }

  /**
   * The builder is built here and its result is cast to Precondition before it is stored.
   */
  public final void setCurrentDocument(PreconditionBuilder builderForValue) {
    copyOnWrite();
    Write.setCurrentDocument((Write) instance, (Precondition) builderForValue.build());
  }

  public final void setPayload(WritePayload value) {
    copyOnWrite();
    Write.setPayload((Write) instance, value);
  }
}
