/*
 * Collects the connection manager's uiEvents into a vpnUiStateCollector until the flow ends or
 * fails. On cancellation or any other exception, it logs, hands the controller an ErrorState
 * carrying the message, and clears its connecting flag.
 */
package com.mirera.vpn

import com.bumptech.glide.f_2
import crash.CrashReporter
import helpers.StringFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.session.vpnUiStateCollector

internal suspend fun CoroutineScope.collectUiState(
	controller: VpnController,
) {
	try {
		controller.connectionManagerOrThrow().uiEvents.collect(
			vpnUiStateCollector(
				controller,
				this,
			),
		)
	} catch (exception: CancellationException) {
		StringFormatter.logMessage("VpnController: UI state collection cancelled: ", exception.message, this)
		try {
			controller.handleState(ErrorState(exception.message.toString()))
			controller.connecting.value = false
		} catch (exception2: CancellationException) {
			f_2.logError(this, exception2)
			// A cancellation during cleanup is rethrown at once. Other cleanup failures go to
			// CrashReporter, and failures inside CrashReporter itself are ignored.
			throw exception2
		} catch (exception2: Exception) {
			f_2.logError(this, exception2)
			try {
				CrashReporter.getInstance().recordException(exception2)
			} catch (ignored: Exception) {
			}
		}
		// Rethrowing keeps the coroutine cancelled, while other exceptions stop at the catch
		// below. This catch must stay ahead of the Exception catch, because CancellationException
		// is an Exception and would otherwise be swallowed there.
		throw exception
	} catch (exception: Exception) {
		StringFormatter.logMessage("VpnController: Error collecting UI state: ", exception.message, this)
		try {
			controller.handleState(ErrorState(exception.message.toString()))
			controller.connecting.value = false
		} catch (exception2: CancellationException) {
			f_2.logError(this, exception2)
			throw exception2
		} catch (exception2: Exception) {
			f_2.logError(this, exception2)
			try {
				CrashReporter.getInstance().recordException(exception2)
			} catch (ignored: Exception) {
			}
		}
	}
}
