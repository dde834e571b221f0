/*
 * Adapts a BooleanCallback to DataUpdater by forwarding each snapshot to it and returning its
 * result.
 */
package app.store

import app.callback.BooleanCallback
import app.datastore.DataSnapshot
import app.datastore.DataUpdater

class ProduceDataAdapter(@JvmField val produceNewData: BooleanCallback) : DataUpdater {

    override fun updateData(data: DataSnapshot) = produceNewData(data)
}
