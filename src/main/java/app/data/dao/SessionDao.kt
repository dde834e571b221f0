package app.data.dao

class SessionDao(
    val db: i4.y_2,
) {
    /**
     * Constructed with type 2 only and no owner.
     */
    val statements: EntityInsertAdapter = EntityInsertAdapter(2)
}
