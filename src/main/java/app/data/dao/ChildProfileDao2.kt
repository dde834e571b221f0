package app.data.dao

import app.data.flow.ThreeArgRequestHandler
import app.util.StreamUtils

class ChildProfileDao2(
    val db: i4.y_2,
) : ChildProfileDao {
    val statements: EntityInsertAdapter = EntityInsertAdapter(1)

    /**
     * The flow is bound to the child_profiles table name.
     */
    override fun observeChildProfiles(): ThreeArgRequestHandler {
        val arrayOf = arrayOf("child_profiles")
        val inter = DatabaseQueryFunction(1)
        return StreamUtils.createFlow(db, arrayOf, inter)
    }
}
