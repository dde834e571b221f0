/*
 * Abstracts a prepared statement: bind parameters by index, step through result rows, and read
 * typed or null column values by index, closing through AutoCloseable.
 */
package app.sqlite;

public interface SqlStatement extends AutoCloseable {
    void bindNull(int index);
    void bindLong(int index, long value);
    void bindDouble(int index, double value);
    void bindText(int index, String value);
    boolean step();
    void reset();
    int getColumnCount();
    String getColumnName(int index);
    long getLong(int col);
    double getDouble(int col);
    String getText(int col);
    boolean isNull(int col);
}
