package app.data.dao

import androidx.room.RoomDatabase

public class AppLogDao(
    public val __db: RoomDatabase,
) {
    /**
     * Kind 0 selects the app_logs insert statement.
     */
    public val __insertAdapterOfAppLogEntity: EntityInsertAdapter = EntityInsertAdapter(0)
}
