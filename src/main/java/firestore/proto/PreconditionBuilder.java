/*
 * Builder for a Precondition: each setter copies the instance on write, then sets a name or clears
 * the precondition through Precondition's static helpers.
 */
package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PreconditionBuilder
    extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public PreconditionBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setName(String value) {
    copyOnWrite();
    Precondition.setName((Precondition) instance, value);
  }

  public final void clearPrecondition() {
    copyOnWrite();
    Precondition.clearPrecondition((Precondition) instance);
  }
}
