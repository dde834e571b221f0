/*
 * Database contract the sqlite2 layer works against. It covers statement compilation, raw SQL,
 * queries by SqliteQuery, updates and explicit transaction control through begin,
 * setTransactionSuccessful and end. Implementations are released through close.
 */
package app.sqlite2;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.SqliteStatementAdapter;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {
    SqliteStatementAdapter compileStatement(String str);

    void beginTransaction();

    void beginTransactionNonExclusive();

    void endTransaction();

    void execSQL(String str);

    void execWithArgs(Object[] objArr);

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    Cursor query(SqliteQuery sqliteQuery);

    void setTransactionSuccessful();

    int update(ContentValues contentValues, Object[] objArr);

    void yieldIfContended();
}
