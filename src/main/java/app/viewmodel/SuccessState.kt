/*
 * A PlanState that holds loaded subscription plans and prints as Success(data=...).
 */
package app.viewmodel

import com.mirera.domain.model.subscription.SubscriptionPlansV2Response

internal data class SuccessState(val plans: SubscriptionPlansV2Response) : PlanState() {
    override fun toString(): String = "Success(data=$plans)"
}
