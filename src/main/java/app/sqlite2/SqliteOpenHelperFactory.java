/*
 * Builds an open helper from a SqliteConfiguration, so callers can choose the helper
 * implementation.
 */
package app.sqlite2;

public interface SqliteOpenHelperFactory {
    SqliteOpenHelper createHelper(SqliteConfiguration sqliteConfiguration);
}
