/*
 * One flow collector that routes each emitted value to one of nine handlers, chosen by caseId.
 * Each handler casts target to a different owner: the log or events view models, a channel-backed
 * producer, a user-name use case, the fraud detection screen, a chat adapter, a holder or a store.
 * The value is cast to the type that case expects, so target, caseId and the flow's element type
 * must agree, or a ClassCastException is thrown. Any caseId outside 0 to 7 runs emit8, which
 * ignores the value.
 */
package app.viewmodel

import com.mirera.domain.model.socket.chat.ChatResponse
import com.mirera.domain.model.socket.chat.ChatResponseData
import com.mirera.domain.model.socket.chat.SaveOrUpdateUserNameResponse
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import app.fraud.ChatMessageUseCase
import app.fraud.UserNameTransform
import app.session.EventsViewModel
import app.session.EventsViewModel2
import app.adapters.ChatMessageAdapter
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

class DispatchingCollector(
    private val target: Any,
    private val caseId: Int
) : FlowCollector<Any?> {

	public override suspend fun emit(value: Any?) {
		when (this.caseId) {
			0 -> {
				this.emit0(value as List<*>)

			}
			1 -> {
				this.emit1(value as List<*>)

			}
			2 -> {
				this.emit2(value as List<*>)

			}
			3 -> {
				this.emit3(value)

			}
			4 -> {
				this.emit4(value as Result<*>)

			}
			5 -> {

				this.emit5(value as UiState)
			}
			6 -> {
				this.emit6(value as Boolean)

			}
			7 -> {

				this.emit7(value as wh.u_2)
			}
			else ->{
				this.emit8()
			}
		}
	}

	private suspend fun emit0(value: List<*>) {
		val logsList = value
		(this.target as LogsViewModel).logsState.h(logsList)
	}
	private suspend fun emit1(value: List<*>) {
		val eventsList = value
		val  mutableVpnEventsListFlow = this.target as EventsViewModel

		// The list is passed through a3.a_2 with 7 and then hm.x_2.a before it is stored. Only
		// after that are the clearing flag and the error reset.
		mutableVpnEventsListFlow.mutableEvents.h(hm.x_2.a(a3.a_2(eventsList, 7)))
		mutableVpnEventsListFlow.mutableClearing.value = false
		mutableVpnEventsListFlow.mutableError.h(null)

	}
	private suspend fun emit2(value: List<*>) {
		val eventsList = value

		val  mutableEventsListFlow = this.target as EventsViewModel2
		// Unlike emit1, this stores the raw list unchanged, and then resets the clearing flag and
		// the error in the same way.
		mutableEventsListFlow.mutableEvents.h(eventsList)
		mutableEventsListFlow.mutableClearing.value = false
		mutableEventsListFlow.mutableError.h(null)

	}

	private suspend fun emit3(value: Any?) {
		val producer = this.target as hn.w_2

		// forward into the producer's channel, null replaced by the channel's null marker
		suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
			producer.d.i(value ?: jn.c_2.b, continuation)
		}
	}

	private suspend fun emit4(value: Result<*>) {
		val chatGptViewModel = this.target as ChatMessageUseCase
		val resultObj = value

		// A failed Result is only logged, and no name is stored.
		val exception = resultObj.exceptionOrNull()
		if (exception != null) {
			com.bumptech.glide.f_2.logDebug(
				chatGptViewModel,
				"error getting name, " + exception.message
			)
			return
		}
		// getOrThrow cannot throw here, because failures have already returned. The cast requires
		// the success value to be a ChatResponse.
		val result = resultObj.getOrThrow() as ChatResponse

		val data: ChatResponseData? = result.data
		val savedOrUpdatedUserName: SaveOrUpdateUserNameResponse? = data?.saveOrUpdateUserNameResponse

		val safeName = savedOrUpdatedUserName?.userName

		// A missing response body, a missing name or an empty name ends here. A name of only
		// spaces is not empty, so it goes on.
		if (safeName.isNullOrEmpty()) {
			return
		}

		// Each piece between single spaces is passed through UserNameTransform before rejoining.
		// For example, "ann lee" becomes the transformed "ann" and the transformed "lee" joined by
		// one space. Double spaces produce empty pieces that are transformed too.
		val name = safeName.split(" ").joinToString(" ", transform = UserNameTransform)
		chatGptViewModel.preferences.setUserName(name)
		chatGptViewModel.updateWelcomeMessage(name)
		com.bumptech.glide.f_2.logDebug(chatGptViewModel, " updated user name: $name")
	}

	private suspend fun emit5(value:UiState) {
		val uiState:UiState = value
		val fraudDetectionActivity = this.target as FraudDetectionActivity
		fraudDetectionActivity.updatePermissionStatusView(
			fraudDetectionActivity.llSmsPermissionStatus,
			fraudDetectionActivity.ivSmsPermissionIcon,
			fraudDetectionActivity.tvSmsPermissionStatus,
			uiState.smsGranted
		)
		fraudDetectionActivity.updatePermissionStatusView(
			fraudDetectionActivity.llNotificationPermissionStatus,
			fraudDetectionActivity.ivNotificationPermissionIcon,
			fraudDetectionActivity.tvNotificationPermissionStatus,
			uiState.notificationListenerGranted
		)

		// The tint is cleared so that the background drawable set next shows its own colours.
		fraudDetectionActivity.btnToggleMonitoring.setBackgroundTintList(null)
		if (uiState.isMonitoringActive) {
			fraudDetectionActivity.btnToggleMonitoring.setBackgroundResource(R.drawable.bg_btn_stop_monitoring)
			fraudDetectionActivity.btnToggleMonitoring.setText(fraudDetectionActivity.getString(R.string.url_inspector_btn_stop))
			fraudDetectionActivity.btnToggleMonitoring.setTextColor(
				l1.a_2.getColor(
					fraudDetectionActivity,
					R.color.fiery_garnet
				)
			)
			fraudDetectionActivity.tvMonitoringHint.setText(fraudDetectionActivity.getString(R.string.url_inspector_btn_hint_stop))
		} else {
			fraudDetectionActivity.btnToggleMonitoring.setBackgroundResource(R.drawable.bg_btn_start_monitoring)
			fraudDetectionActivity.btnToggleMonitoring.setText(fraudDetectionActivity.getString(R.string.url_inspector_btn_start))
			fraudDetectionActivity.btnToggleMonitoring.setTextColor(
				l1.a_2.getColor(
					fraudDetectionActivity,
					R.color.white
				)
			)
			fraudDetectionActivity.tvMonitoringHint.setText(fraudDetectionActivity.getString(R.string.url_inspector_btn_hint_start))
		}

		if (uiState.isMonitoringActive) {
			// 0 is View.VISIBLE. The per-channel SMS and notification monitor rows are refreshed
			// only while monitoring is active.
			fraudDetectionActivity.cardMonitoringStatus.setVisibility(0)
			fraudDetectionActivity.updateMonitoringStatusView(
				fraudDetectionActivity.llSmsMonitorStatus,
				fraudDetectionActivity.tvSmsMonitorState,
				uiState.isSmsMonitoringActive
			)
			fraudDetectionActivity.updateMonitoringStatusView(
				fraudDetectionActivity.llNotificationMonitorStatus,
				fraudDetectionActivity.tvNotificationMonitorState,
				uiState.isNotificationMonitoringActive
			)
		} else {
			// 8 is View.GONE, which hides the whole status card. The monitor rows inside it are
			// not updated while it is hidden.
			fraudDetectionActivity.cardMonitoringStatus.setVisibility(8)
		}
	}

	private  suspend fun emit6(value:Boolean) {
		val adapter: ChatMessageAdapter = this.target as ChatMessageAdapter
		// The Boolean is ignored, so every emission redraws all rows.
		adapter.notifyDataSetChanged()
	}

	private suspend  fun emit7(value: wh.u_2) {
		val holder: wh.j0_2 = this.target as wh.j0_2

		// The emitted value is handed as it is to set on the holder's field c.
		holder.c.set(value)
	}

	private suspend  fun emit8() {
		val store = this.target as x2.r0_2
		// refresh unless the cached state is already final
		if (store.h.h() !is x2.b1_2) {
			// Calls x2.r0_2.e on the store with true and suspends the collector until that call
			// finishes.
			suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
				x2.r0_2.e(store, true, continuation)
			}
		}

	}
}
