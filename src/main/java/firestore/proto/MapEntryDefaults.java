/*
 * Shared MapEntryLite default for maps with string keys and message values, using FieldValue's
 * default instance as the default value.
 */
package firestore.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MapEntryDefaults {
  public static final MapEntryLite stringMessageEntry =
    MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "",
        WireFormat.FieldType.MESSAGE, FieldValue.getDefaultInstance());
}
