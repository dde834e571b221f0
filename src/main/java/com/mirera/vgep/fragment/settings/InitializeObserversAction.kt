/*
 * Starts seven separate coroutines in the given scope, one per observe method on the profile
 * fragment, so each flow is collected concurrently and one that suspends indefinitely does not
 * hold up the rest.
 */
package com.mirera.vgep.fragment.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InitializeObserversAction(private val fragment: ProfileFragment) {
    /**
     * Cancelling the scope cancels all seven collectors together.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { fragment.observeUserData() }
        scope.launch { fragment.observeUserDataState() }
        scope.launch { fragment.observeFormattedJoinDate() }
        scope.launch { fragment.observeMembershipDuration() }
        scope.launch { fragment.observeUpdateProfileImageState() }
        scope.launch { fragment.observeUpdateProfileDetailsState() }
        scope.launch { fragment.observeDeleteUserState() }
    }
}
