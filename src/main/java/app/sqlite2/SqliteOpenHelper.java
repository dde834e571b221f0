/*
 * Opens a writable SqliteDatabase, reports its name, toggles write-ahead logging and is closed as
 * a Closeable.
 */
package app.sqlite2;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    String getDatabaseName();

    SqliteDatabase openWritable();

    void setWriteAheadLoggingEnabled(boolean z);
}
