/*
 * Shared MapEntryLite default for maps whose keys and values are both strings, with its generic
 * types stated.
 */
package firestore.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringMapEntryDefaults {
  public static final MapEntryLite<String, String> stringStringEntry =
    MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "",
        WireFormat.FieldType.STRING, "");
}
