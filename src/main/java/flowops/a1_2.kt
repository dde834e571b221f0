/*
 * Passes each upstream value to the downstream collector b after a conversion chosen by the mode
 * a, which is fixed per instance. The conversions drop nulls, compare a status with Ready, map
 * entity lists to domain models, unwrap a state object, or look up a fixed key. Every mode except
 * 0 casts the value without a check, so a value of the wrong type fails with ClassCastException.
 */
package flowops

import androidx.datastore.preferences.core.MutablePreferences
import com.mirera.data.mapper.toDomainModel
import vpn.entity.EventEntity
import vpn.entity.FirestoreLogEntity
import kotlinx.coroutines.flow.FlowCollector
import result.ResultHolder
import result.ResultKeys
import result.ResultValue
import settings.PreferenceKeys
import status.Ready
import app.socket2.ReadyStatus
import x2.b1_2
import x2.d_2
import x2.e1_2
import x2.n1_2
import x2.o1_2

class a1_2(
    val b: FlowCollector<Any?>,
    val a: Int
) : FlowCollector<Any?> {

    /**
     * The holder argument is ignored, so this constructor always selects mode 5.
     */
    constructor(b: FlowCollector<Any?>, holder: ResultHolder) : this(b, 5)

    override suspend fun emit(value: Any?) {
        when (a) {

            0 -> {
                // Mode 0 filters out nulls, so the downstream collector never receives a null from
                // this branch.
                if (value != null) {
                    b.emit(value)
                }
            }

            1 -> {
                b.emit(
                    (value as ReadyStatus) == Ready
                )
            }

            2 -> {
                b.emit(
                    (value as List<EventEntity>).map { it.toDomainModel() }
                )
            }

            3 -> {
                b.emit(
                    (value as List<EventEntity>).map { it.toDomainModel() }
                )
            }

            4 -> {
                b.emit(
                    (value as List<FirestoreLogEntity>).map { it.toDomainModel() }
                )
            }

            5 -> {
                // Mode 5 is the mode the holder constructor selects, and it wraps the lookup
                // result in ResultValue instead of emitting it bare.
                b.emit(
                    ResultValue(
                        (value as c_2).c(ResultKeys.valueKey)
                    )
                )
            }

            6 -> {
                // Mode 6 turns the state into a value or an error: e1_2 rethrows its stored
                // throwable, d_2 forwards its b, and b1_2 or o1_2 end collection with
                // IllegalStateException.
                val state = value as n1_2
                when (state) {

                    is e1_2 -> throw state.b

                    is d_2 -> b.emit(state.b)

                    is b1_2, is o1_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            7 -> {
                // A missing flag is emitted as false, while the value keys read in modes 8, 9 and
                // 13 pass a null result through unchanged.
                b.emit((value as c_2).c(PreferenceKeys.firstFlag) ?: false)
            }

            8 -> {
                b.emit((value as c_2).c(PreferenceKeys.firstValue))
            }

            9 -> {
                b.emit((value as c_2).c(PreferenceKeys.secondValue))
            }

            10 -> {
                b.emit((value as c_2).c(PreferenceKeys.secondFlag) ?: false)
            }

            11 -> {
                b.emit((value as c_2).c(PreferenceKeys.thirdFlag) ?: false)
            }

            12 -> {
                b.emit((value as c_2).c(PreferenceKeys.fourthFlag) ?: false)
            }

            13 -> {
                b.emit((value as c_2).c(PreferenceKeys.thirdValue))
            }

            else -> {
                // Any mode outside 0 to 13 ends up here, and a missing set becomes an empty set.
                b.emit((value as c_2).c(PreferenceKeys.valueSet) ?: emptySet())
            }
        }
    }
}
