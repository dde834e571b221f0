/*
 * Abstracts an open database connection that prepares SQL text into closable statements.
 */
package app.sqlite;

public interface SqlConnection extends AutoCloseable {
    boolean isOpen();
    SqlStatement prepare(String sql);
}
