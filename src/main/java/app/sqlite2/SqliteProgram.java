/*
 * Binding contract for a compiled statement: each bind sets one parameter, chosen by index, to a
 * blob, double, long, null or string.
 */
package app.sqlite2;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindBlob(int i, byte[] bArr);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);

    void bindNull(int i);

    void bindString(int i, String str);
}
