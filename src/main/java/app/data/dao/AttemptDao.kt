package app.data.dao

/**
 * Holds the handle and the insert adapter for connection attempts.
 */
public class AttemptDao(
    __db: i4.y_2
) {
    public val __db: i4.y_2

    public val __insertAdapterOfVpnConnectionAttemptEntity: EntityAdapter

    init {
        this.__db = `__db`
        this.__insertAdapterOfVpnConnectionAttemptEntity = EntityAdapter(this, 5)
    }
}
