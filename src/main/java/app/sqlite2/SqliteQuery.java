/*
 * Pairs SQL text with a bindTo step that pushes the query's arguments into a program.
 */
package app.sqlite2;

public interface SqliteQuery {
    void bindTo(SqliteProgram sqliteProgram);

    String getSql();
}
