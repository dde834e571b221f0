/*
 * Keeps a voice session running over one OkHttp WebSocket. It sends JSON control frames and raw
 * microphone audio, and turns incoming JSON text frames into transcript updates, response states
 * and changes to `VoiceState`. The usual order is: `initializeConnection` opens the socket, a
 * "ready" frame retries a pending `enableVoice`, a "voice_mode" frame with enabled metadata sets
 * `voiceEnabled` and calls `startMicrophone`, and a recording loop then streams audio through
 * `sendAudioBytes`. Several pieces of state are shared across calls: `webSocket`, `voiceEnabled`,
 * `enableVoicePending`, `audioRecord` with `audioCapture`, and `previousAudioMode`.
 * `configureAudioEffects` saves the audio mode and `stopMicrophone` restores it. Background work
 * runs through `launchLogged`, so each coroutine is recorded in `activeJobs`.
 */
package app.voice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.util.Log
import androidx.core.content.ContextCompat
import com.bumptech.glide.f_2
import app.logging.AppLogger
import app.logging.SocketSessionLogRepository
import app.socket.ConnectionListener
import app.voiceinput.VoiceInputHelper
import app.vpn.VpnConnectionChecker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.log
import com.mirera.domain.model.socket.LLMResponse
import com.mirera.domain.model.socket.OutgoingEventRequest
import com.mirera.domain.model.socket.voice.EnableVoiceRequest
import com.mirera.domain.model.socket.voice.SyncVpnConnectionRequest
import com.mirera.domain.model.socket.voice.VoiceSocketResponseState
import com.google.gson.Gson
import socketcontracts.VoiceSessionListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.math.pow

class VoiceSessionService(
    val context: Context,
    val preferences: SharedPreferenceManager,
    val sessionLoggingRepository: SocketSessionLogRepository
) : VoiceSessionListener {
    /**
     * The `SupervisorJob` means one failing child coroutine does not cancel its siblings or the
     * scope. All work launched here runs on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("VoiceSessionScope"))
    val gson = Gson()

    /**
     * This flow has no replay and no buffer. `emit` waits for every current collector, and if
     * nobody is collecting, the update is dropped.
     */
    private val transcriptFlow = MutableSharedFlow<TranscriptUpdate>()
    val transcripts: SharedFlow<TranscriptUpdate> = transcriptFlow.asSharedFlow()

    private val responseFlow = MutableSharedFlow<VoiceSocketResponseState>()
    override val responses: SharedFlow<VoiceSocketResponseState> = responseFlow.asSharedFlow()

    /**
     * The state is public and mutable. It goes to Listening when the microphone starts and to Idle
     * on reconnect, cleanup or when voice mode is disabled. `startMicrophone` also reads it, where
     * Processing allows a start.
     */
    val mutableVoiceState = MutableStateFlow<VoiceState>(VoiceState.Stopped)
    val voiceState: StateFlow<VoiceState> = mutableVoiceState.asStateFlow()

    /**
     * Non-null only while a recorder is held; `stopMicrophone` releases it and sets it back to
     * null, and `startListening` uses null to decide whether to open the microphone.
     */
    var audioRecord: AudioRecord? = null
    /**
     * Set only by "voice_mode" frames and by `cleanupVoiceSession`. While it is true,
     * `enableVoice` returns without sending and `startMicrophone` is allowed to open the recorder.
     */
    private val voiceEnabled = AtomicBoolean(false)

    var audioCapture: AudioResampler? = null
    /**
     * This counter drives the backoff in `scheduleReconnect`. Nothing in this class ever lowers
     * it.
     */
    var reconnectAttempts = 0
    private var reconnectJob: Job? = null
    /**
     * Set to true when a "voice_enable" send fails or throws, and to false once one is queued.
     * When a later "ready" frame arrives while it is true, `enableVoice` is tried again.
     */
    var enableVoicePending: Boolean = false
    /**
     * Holds the `AudioManager` mode from before `configureAudioEffects` switched to communication
     * mode, so `stopMicrophone` can restore it. Null means nothing needs restoring.
     */
    private var previousAudioMode: Int? = null

    private var webSocket: WebSocket? = null
    /**
     * With a ping interval, OkHttp sends a ping frame every 3 seconds on the open socket, and a
     * missing pong makes OkHttp fail the connection.
     */
    private val httpClient = OkHttpClient.Builder()
        .pingInterval(3, TimeUnit.SECONDS)
        .addInterceptor(app.network.BackendRedirect)
        .build()

    /**
     * Maps each live coroutine launched through `launchLogged` to its name. It is concurrent
     * because jobs finish on IO threads while new ones are added.
     */
    val activeJobs = ConcurrentHashMap<Job, String>()

    /**
     * Every job launched through here is tracked in activeJobs until it completes, which makes
     * it possible to log which coroutines are still alive. It fails immediately if the scope has
     * no Job.
     */
    private fun CoroutineScope.launchLogged(
        description: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // This is the scope's own job, so the child count logged below comes from the scope's
        // `SupervisorJob`.
        val parent = coroutineContext[Job]
        checkNotNull(parent) { "launchLogged must be called in a scope with a Job (e.g., not GlobalScope)" }

        // A blank description such as "   " becomes null, then "", then "UnnamedCoroutine", so
        // every tracked job has a readable name.
        val safeName = description.takeIf { it.isNotBlank() }.orEmpty().ifEmpty { "UnnamedCoroutine" }

        val job = launch(CoroutineName(safeName)) {
            block()
        }

        // The job is stored before the completion handler is attached. If the job has already
        // finished, `invokeOnCompletion` runs the handler at once and still removes it. Attaching
        // first could remove the entry before it is added and leave it stale.
        activeJobs[job] = safeName
        job.invokeOnCompletion {
            activeJobs.remove(job)
        }
        // The count is taken after launch, so it includes the new job if it is still active.
        val activeChildren = parent.children.count()
        AppLogger.log(
            "VoiceSessionServiceImpl",
            "launch() called $safeName → parent children: $activeChildren → ${activeJobs.values.toList()}",
            "DEBUG"
        )

        return job
    }

    /** [launchLogged] for callers outside this class, such as the socket listener. */
    @JvmName("launchLoggedIn")
    fun launchLogged(scope: CoroutineScope, description: String, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launchLogged(description, block)

    /**
     * Replaces the stored socket with a new one at the fixed voice URL. `scheduleReconnect` calls
     * this after its delay.
     */
    override fun initializeConnection(from: String) {
        AppLogger.log("VoiceSessionServiceImpl", "initializeConnection called() - from: $from", "INFO")

        // The field is cleared first, so `sendText` and `sendAudioBytes` log "WebSocket is null"
        // instead of sending until the new socket is assigned.
        webSocket = null

        val url = "wss://mcp.service.example/ws/voice"
        val request = Request.Builder()
            .url(url)
            .build()

        val listener = ConnectionListener(this, 1)
        // `newWebSocket` returns at once while OkHttp connects in the background. Frames sent
        // before the socket opens are queued by OkHttp.
        webSocket = httpClient.newWebSocket(request, listener)
    }

    /**
     * Retries the connection after an exponential delay, with at most one retry waiting at a time.
     */
    fun scheduleReconnect(from: String) {
        log("VoiceSessionServiceImpl scheduleReconnect(): Scheduling reconnect from $from")

        mutableVoiceState.value = VoiceState.Idle

        // The counter is increased before the delay is computed, so the first retry waits for 2^1
        // seconds.
        reconnectAttempts++

        var delayMs = (1000L * 2.0.pow(min(reconnectAttempts, 10))).toLong()
        // Example: attempt 1 gives 2000 ms, attempt 2 gives 4000, attempt 3 gives 8000, and
        // attempt 4 gives 16000, which is capped to 10000. The `min(..., 10)` keeps the power at
        // 1024 or below.
        if (delayMs > 10_000L) delayMs = 10_000L

        AppLogger.logMessage("VoiceSessionServiceImpl", "Reconnecting in ${delayMs}ms... (attempt $reconnectAttempts)")
        // Cancelling the earlier pending retry means repeated calls restart the wait instead of
        // stacking several reconnects.
        reconnectJob?.cancel()
        reconnectJob = null
        reconnectJob = scope.launchLogged("scheduleReconnect() - attempt: $reconnectAttempts") {
            delay(delayMs)
            initializeConnection("scheduleReconnect")
        }
    }

    /**
     * Parses one text frame into an `LLMResponse` and routes it by event. Malformed JSON makes
     * Gson throw here, because this method does not catch it.
     */
    fun processSocketResponse(socketResponse: String) {
        val response = gson.fromJson(socketResponse, LLMResponse::class.java)
        // The response text is copied into the metadata summary; when metadata is null, it stays
        // null.
        response.metadata = response.metadata?.copy(summary = response.text)
        when (response.event) {
            "stt_speech_start" -> {
                AppLogger.log("VoiceSessionServiceImpl", "Engine started receiving audio bytes", "DEBUG")
                scope.launchLogged("processSocketResponse() - log STT_SPEECH_START") {
                    sessionLoggingRepository.logVoice("INCOMING", "stt_speech_start", gson.toJson(response), false)
                }
            }
            "ready" -> {
                AppLogger.logMessage("VoiceSessionServiceImpl", "System ready for voice service: $enableVoicePending")
                // Only a voice enable that failed earlier is retried here. A successful
                // `enableVoice` clears the flag, so "ready" does not resend it.
                if(enableVoicePending) {
                    scope.launchLogged("processSocketResponse() - enableVoice") {
                        enableVoice("processSocketResponse() - ready")
                    }
                }
            }
            "close" -> {
                AppLogger.log("VoiceSessionServiceImpl", "Server requested socket close", "WARN")
            }
            else -> {
                // Each frame gets its own coroutine on the IO pool, so two frames can be handled
                // at the same time.
                scope.launchLogged("processSocketResponse() - processVoiceResponse") {
                    processVoiceResponse(response)
                }
            }
        }
    }

    internal suspend fun processVoiceResponse(response: LLMResponse) {
        log("processVoiceResponse() - $response")

        // A frame without an event is dropped. Events not listed below fall through the `when` and
        // are ignored as well.
        val event = response.event ?: return

        suspend fun emitResponse(state: VoiceSocketResponseState) {
            responseFlow.emit(state)
        }

        suspend fun emitTranscript(event: TranscriptUpdate) {
            transcriptFlow.emit(event)
        }

        when (event) {
            "llm_response" -> {
                // LLM replies whose metadata source is not "voice", or that have no metadata, are
                // neither emitted nor logged.
                if (response.metadata?.source == "voice") {
                    AppLogger.logMessage("VoiceSessionServiceImpl", "LLM voice response received: $response")
                    emitResponse(VoiceSocketResponseState.Response(response))
                    sessionLoggingRepository.logVoice("INCOMING", "llm_response", gson.toJson(response), false)
                }
            }
            "error" -> {
                // A null text becomes "", which skips the ignore list and is emitted as an Error
                // with an empty message.
                val error = response.text.orEmpty()
                AppLogger.log("VoiceSessionServiceImpl", "Error in voice session: $response", "ERROR")

                var shouldIgnore = false
                if (!error.isBlank()) {
                    val ignoreErrors = listOf(
                        "Unknown control event: start",
                        "Invalid init payload: First message must include event='start'",
                        "Invalid init payload: Expected JSON text frame for initialization."
                    )
                    for (match in ignoreErrors) {
                        // Matching is a case-insensitive substring test, so server messages that
                        // add extra text around a listed phrase are still ignored.
                        if (error.contains(match, ignoreCase = true)) {
                            shouldIgnore = true
                            break
                        }
                    }
                }

                if (!shouldIgnore) {
                    emitResponse(VoiceSocketResponseState.Error(error))
                    sessionLoggingRepository.logVoice("INCOMING", "error", gson.toJson(response), true)
                } else {
                    AppLogger.log("VoiceSessionServiceImpl", "Ignoring known server noise: $error", "INFO")
                }
            }
            "stt_ready" -> {
                sessionLoggingRepository.logVoice("INCOMING", "stt_ready", response.text.toString(), false)
            }
            "pong" -> {
                AppLogger.logMessage("VoiceSessionServiceImpl", "Received pong heartbeat for voice session")
            }
            "stt" -> {
                AppLogger.logMessage("VoiceSessionServiceImpl", "Received transcription: $response")
                val transcribedText = response.text?.takeIf { it.isNotBlank() }
                transcribedText?.let {
                    AppLogger.logMessage("VoiceSessionServiceImpl", "Received partial transcription: ${response.text}")
                    emitTranscript(PartialTranscript(it))
                    sessionLoggingRepository.logVoice("INCOMING", "stt", "Partial transcription: ${response.text}", false)
                }
            }
            "transcript_final" -> {
                val transcribedText = response.text?.takeIf { it.isNotBlank() }
                transcribedText?.let {
                    AppLogger.logMessage("VoiceSessionServiceImpl", "Received transcription: $it")
                    // Voice input is finished before the final transcript and `QueryConfirmation`
                    // are emitted. Collectors of these flows therefore see input already ended.
                    VoiceInputHelper.finishVoiceInput(this)
                    emitTranscript(FinalTranscript(it))
                    emitResponse(VoiceSocketResponseState.QueryConfirmation)
                    sessionLoggingRepository.logVoice("INCOMING", "transcript_final", "Final transcription: $it", false)
                }
            }
            "voice_mode" -> {
                // Missing metadata or a missing `enabled` value counts as disabled.
                val isVoiceEnabled = response.metadata?.enabled ?: false
                if (isVoiceEnabled) {
                    // The flag has to be set before `startMicrophone`, because that method does
                    // nothing unless `voiceEnabled` is true or the state is Processing.
                    voiceEnabled.set(true)
                    AppLogger.logMessage("VoiceSessionServiceImpl", "VOICE MODE ENABLED")
                    startMicrophone()
                } else {
                    mutableVoiceState.value = VoiceState.Idle
                    voiceEnabled.set(false)
                    AppLogger.log("VoiceSessionServiceImpl", "VOICE MODE DISABLED", "ERROR")
                    VoiceInputHelper.finishVoiceInput(this)
                }
            }
        }
    }

    /**
     * Returns true without sending anything when voice is already enabled. Otherwise it returns
     * whether OkHttp accepted the frame. The server's "voice_mode" reply, not this method, sets
     * `voiceEnabled`.
     */
    override fun enableVoice(from: String): Boolean {
        log("VoiceSessionServiceImpl enableVoice(): called - isVoiceEnabled: ${voiceEnabled.get()} - $from")
        if (voiceEnabled.get()) return true
        return try {
            val message = OutgoingEventRequest(
                event = "voice_enable",
                payload = EnableVoiceRequest(
                    sampleRate = 16000,
                    encoding = "linear16",
                    language = "en-US"
                ),
            )
            val messageString = Gson().toJson(message)

            val result = sendText(messageString, "enableVoice")

            // A true result only means OkHttp queued the frame. On false or an exception, the
            // pending flag lets the next "ready" frame retry.
            if (result) {
                AppLogger.logMessage("VoiceSessionServiceImpl", "Voice enable request sent successfully")
                enableVoicePending = false
                scope.launchLogged("sessionLoggingRepository.logVoiceMessage() - ENABLE_VOICE") {
                    sessionLoggingRepository.logVoice("OUTGOING", "voice_enable", messageString, false)
                }
            } else {
                AppLogger.log("VoiceSessionServiceImpl", "Failed to send voice enable request", "ERROR")
                enableVoicePending = true
            }

            result
        } catch (e: Exception) {
            enableVoicePending = true
            AppLogger.log("VoiceSessionServiceImpl", "Error enabling voice: ${e.message}", "ERROR")
            false
        }
    }

    /**
     * Sends the device, subscription, VPN and audio settings as one "sync" frame. Failures are
     * only logged, with no retry and no return value.
     */
    override fun syncVpnConnection() {
        try {
            val message = OutgoingEventRequest(
                event = "sync",
                payload = SyncVpnConnectionRequest(
                    device_id = f_2.getAndroidId(context),
                    subscription = if (preferences.isSubscriptionActive) "paid" else "free",
                    is_vpn_connected = VpnConnectionChecker.instance.isVpnConnected(),
                    server_id = preferences.selectedServerId,
                    sample_rate = 16000,
                    encoding = "linear16",
                    language = "en-US",
                    voice_enabled = true
                )
            )
            val messageString = gson.toJson(message)

            val result = sendText(messageString, "vpnConnectionSync")
            if (result) {
                AppLogger.log("VoiceSessionServiceImpl", "Vpn connection sync request sent successfully", "SUCCESS")
                scope.launchLogged("sessionLoggingRepository.logVoiceMessage() - SYNC VPN CONNECTION") {
                    sessionLoggingRepository.logVoice("OUTGOING", "sync", messageString, false)
                }
            } else {
                AppLogger.log("VoiceSessionServiceImpl", "Failed to send vpn connection initialization request", "ERROR")
            }
        } catch (e: Exception) {
            AppLogger.log("VoiceSessionServiceImpl", "Error starting chat: ${e.message}", "ERROR")
        }
    }

    fun sendAudioBytes(bytes: ByteArray) {
        // Empty buffers are skipped, so no zero-length binary frames reach the server.
        if (bytes.isEmpty()) return

        if (webSocket != null) {
            // Audio goes out as binary frames, while control messages go through `sendText` as
            // text frames.
            val byteString = bytes.toByteString()
            webSocket!!.send(byteString)
        } else {
            AppLogger.log("VoiceSessionServiceImpl", "Cannot send bytes – WebSocket is null", "ERROR")
        }
    }

    /**
     * Returns false when there is no socket. Otherwise it returns OkHttp's result, which only
     * reports whether the text was queued.
     */
    fun sendText(text: String, from: String): Boolean {
        AppLogger.log("VoiceSessionServiceImpl", "Sending text: $text - from: $from", "INFO")

        return if (webSocket != null) {
            webSocket!!.send(text)
        } else {
            AppLogger.log("VoiceSessionServiceImpl", "Cannot send message – WebSocket is null", "ERROR")
            false
        }
    }

    override fun startMicrophone() {
        val state = mutableVoiceState.value
        // When neither condition holds, the call returns silently and leaves the state unchanged.
        if (state is VoiceState.Processing || voiceEnabled.get()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Log.e("VoiceSessionServiceImpl", "RECORD_AUDIO permission not granted")
                return
            }

            // Listening is set before the recorder is built. The early returns below leave this
            // value in place.
            mutableVoiceState.value = VoiceState.Listening

            val sampleRate = 48000
            val channelConfig = AudioFormat.CHANNEL_IN_MONO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            // The capture format is 48 kHz, mono, 16-bit.
            var bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

            // 16384 bytes is about 170 ms of 48 kHz mono 16-bit audio (96000 bytes per second). A
            // negative error result from `getMinBufferSize` also falls below this and becomes
            // 16384.
            if (bufferSize < 16384) {
                bufferSize = 16384
            }

            try {
                // Releases any earlier recorder and restores the saved audio mode before a new one
                // is built. This clears `previousAudioMode`, so `configureAudioEffects` saves the
                // current mode again.
                stopMicrophone()

                audioRecord = AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setEncoding(audioFormat)
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelConfig)
                            .build()
                    )
                    .setBufferSizeInBytes(bufferSize)
                    .build()

                // ✅ Fail-safe: check if AudioRecord is initialized properly
                if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                    Log.e("VoiceSessionServiceImpl", "AudioRecord not initialized")
                    stopMicrophone()
                    return
                }

                // The resampler is created only after the recorder passes its state check.
                // `stopMicrophone` clears both together.
                audioCapture = AudioResampler()

            } catch (e: SecurityException) {
                Log.e("VoiceSessionServiceImpl", "SecurityException: Microphone access denied", e)
                return
            } catch (e: Exception) {
                Log.e("VoiceSessionServiceImpl", "Failed to start microphone", e)
                VoiceInputHelper.finishVoiceInput(this)
                return
            }

            try {
                audioRecord?.startRecording()
            } catch (e: Exception) {
                // The nested handlers cover exceptions thrown while logging or while
                // `stopMicrophone` tears down the recorder that failed to start.
                try {
                    AppLogger.log("VoiceSessionServiceImpl", "Error starting AudioRecord: ${e.message}", "ERROR")
                    stopMicrophone()
                    return
                } catch (e: SecurityException) {
                    Log.e("VoiceSessionServiceImpl", "SecurityException: Microphone access denied", e)
                    return
                } catch (e: Exception) {
                    Log.e("VoiceSessionServiceImpl", "Failed to start microphone", e)
                    VoiceInputHelper.finishVoiceInput(this)
                    return
                }
            }

            try {

                // ✅ Fail-safe: check recording state before proceeding
                if (audioRecord?.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    Log.e("VoiceSessionServiceImpl", "Failed to start recording - blocked by system")
                    stopMicrophone()
                    return
                }

                // Audio mode and echo or noise effects are applied only after the recorder is
                // actually recording.
                configureAudioEffects(audioRecord!!)

                Log.d("VoiceSessionServiceImpl", "Microphone started successfully")
                scope.launchLogged("startMicrophone()") {
                    // Streams captured audio to the socket while the recorder is alive, resampled
                    // by audioCapture to the 16 kHz announced in start and sync
                    AudioRecordingLoop(this@VoiceSessionService).run(this)
                }
            } catch (e: SecurityException) {
                Log.e("VoiceSessionServiceImpl", "SecurityException: Microphone access denied", e)
                return
            } catch (e: Exception) {
                Log.e("VoiceSessionServiceImpl", "Failed to start microphone", e)
                VoiceInputHelper.finishVoiceInput(this)
                return
            }
        }
    }

    /** Opens the microphone unless it is recording already (voice mode reopens it after a reply). */
    fun startListening() {
        if (audioRecord == null) startMicrophone()
    }

    /**
     * Stop and release each have their own try block, so a failing stop does not prevent release.
     * With no recorder, the method only clears fields and restores any saved mode.
     */
    override fun stopMicrophone() {
        try {
            audioRecord?.stop()
        } catch (e: Exception) {
            AppLogger.log("VoiceSessionServiceImpl", "Error stopping microphone: ${e.message}", "ERROR")
        }
        try {
            audioRecord?.release()
        } catch (e: Exception) {
            AppLogger.log("VoiceSessionServiceImpl", "Error releasing microphone: ${e.message}", "ERROR")
        }
        audioRecord = null
        // Clearing the resampler together with the recorder keeps the two fields in step.
        audioCapture = null
        // This restores the mode `configureAudioEffects` saved, then forgets it so a later start
        // saves the mode afresh.
        previousAudioMode?.let {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = it
        }
        previousAudioMode = null
    }

    /**
     * Tears down the microphone and marks voice as disabled. A later `enableVoice` will then send
     * "voice_enable" again instead of returning early.
     */
    override fun cleanupVoiceSession(from: String) {
        AppLogger.logMessage("VoiceSessionServiceImpl", "Cleaning up voice session - from: $from")
        stopMicrophone()
        Log.d("VoiceSessionServiceImpl", "Microphone stopped and released safely")
        voiceEnabled.set(false)
        mutableVoiceState.value = VoiceState.Idle
    }

    /**
     * Switches the device to communication mode and attaches echo cancellation and noise
     * suppression to the recorder's audio session.
     */
    fun configureAudioEffects(record: AudioRecord) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The mode is saved only when nothing is stored yet. A repeated call therefore cannot
        // overwrite the original mode with `MODE_IN_COMMUNICATION`.
        if (previousAudioMode == null) previousAudioMode = audioManager.mode
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)

        val sessionId = record.audioSessionId
        // For this session id the effects are skipped, but the audio mode has already been
        // switched and is still restored by `stopMicrophone`.
        if (sessionId == -4) return

        try {
            // `create` returns null when the effect is not available, so the safe call skips it.
            // Exceptions only produce a warning.
            AcousticEchoCanceler.create(sessionId)?.setEnabled(true)
            NoiseSuppressor.create(sessionId)?.setEnabled(true)
        } catch (e: Exception) {
            Log.w("VoiceSessionServiceImpl", "AEC/NS not supported on this device")
        }
    }
}
