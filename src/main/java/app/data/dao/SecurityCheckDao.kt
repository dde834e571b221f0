package app.data.dao

class SecurityCheckDao(
    val db: i4.y_2,
) {
    /**
     * Constructed with type 4 and no owner.
     */
    val statements: EntityInsertAdapter = EntityInsertAdapter(4)
}
