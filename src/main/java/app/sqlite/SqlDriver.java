/*
 * Opens database connections by path and reports whether this driver can be used.
 */
package app.sqlite;

public interface SqlDriver {
    SqlConnection open(String dbPath);
    boolean isAvailable();
}
