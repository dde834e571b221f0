/*
 * Measures one server's latency and throughput in a fixed sequence and publishes each figure
 * through LiveData that SpeedTestMainFragment observes. startTest launches a single job in
 * viewModelScope that moves phase through PING, DOWNLOAD, UPLOAD and DONE, and any exception other
 * than a cancellation ends it in FAILED. Blocking pings run on the IO dispatcher, and each
 * transfer phase fans out into IO workers that share one byte counter. The launching coroutine
 * polls that counter and writes the live values on the main thread. cancelTest stops the job and
 * returns phase to IDLE, which the run screen uses to decide whether a new test should start.
 */
package com.mirera.vgep.fragment.speedtest.start

import android.app.Application
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.serverselect.ServerSelector
import app.speedtest.config.SpeedtestConfig
import app.speedtest.model.LibreServer
import com.mirera.vgep.speedtest.ServersProvider
import com.mirera.vgep.speedtest.helpers.SettingsHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.random.Random

/**
 * The speed-test screens' view model (built by SpeedTestGoFragmentViewModel_Factory): runs a
 * LibreSpeed test against one server (ping and jitter from [SpeedtestConfig.countPing] requests to
 * its ping URL, then download and upload over parallel streams for the configured seconds) and
 * publishes the figures in Mbps and ms as they come. Its download, upload and ping values are
 * created on first read (DataMapper kinds 5 to 7 wrap the same initializers).
 */
class SpeedTestGoFragmentViewModel(
    val mConnectivityManager: ConnectivityManager,
    val mContext: Application,
    val mSettings: SettingsHelper,
    val serversProvider: ServersProvider,
) : ViewModel() {

    /**
     * startTest sets these in declaration order. IDLE is the initial state and the state after
     * cancelTest; FAILED ends a test that threw anything except a cancellation.
     */
    enum class Phase { IDLE, PING, DOWNLOAD, UPLOAD, DONE, FAILED }

    /**
     * Created on first read. startTest writes download and upload to 0.0 before anything else,
     * while ping keeps its last value until the new pings finish.
     */
    val download: MutableLiveData<Double> by lazy { downloadInitializer() }

    val upload: MutableLiveData<Double> by lazy { uploadInitializer() }

    val ping: MutableLiveData<Double> by lazy { pingInitializer() }

    /**
     * Mean absolute gap between consecutive round trips, or 0 when there are fewer than two.
     */
    val jitter = MutableLiveData<Double>()

    val phase = MutableLiveData(Phase.IDLE)

    /**
     * Holds the only running test, so a new start or cancelTest can stop it.
     */
    private var testJob: Job? = null

    /** Runs a new test against [server], replacing any test still running. */
    fun startTest(server: LibreServer) {
        // The old job's cancellation surfaces as a CancellationException, which its catch
        // rethrows, so replacing a test never marks it FAILED.
        testJob?.cancel()
        download.value = 0.0
        upload.value = 0.0
        testJob = viewModelScope.launch {
            try {
                // With no active network the test fails at once, before any phase is shown.
                if (mConnectivityManager.activeNetwork == null) throw IOException("No network")
                val config = mSettings.speedtestConfig
                val base = ServerSelector.normalizeUrl(server.server)
                phase.value = Phase.PING
                // measurePings blocks on each call, so it runs on the IO dispatcher instead of the
                // main thread used by viewModelScope.
                val rtts = withContext(Dispatchers.IO) { measurePings(url(base, server.pingURL), config) }
                // min() cannot fail here because measurePings throws rather than return an empty
                // list. Example: round trips of 30, 42 and 35 ms give a ping of 30.0 and a jitter
                // of (12 + 7) / 2 = 9.5.
                ping.value = rtts.min()
                jitter.value = if (rtts.size < 2) 0.0 else rtts.zipWithNext { a, b -> abs(b - a) }.average()
                phase.value = Phase.DOWNLOAD
                // The transfer posts running speeds into download, and this assignment overwrites
                // them with the final speed; the chunk size reaches the server as the ckSize query
                // parameter.
                download.value = measureTransfer(config.timeDlMax, config.dlParallelStreams, config.dlStreamDelay, config, download) { client, bytes, deadline ->
                    downloadOnce(client, url(base, server.dlURL) + "?ckSize=" + config.dlChunkSize, bytes, deadline)
                }
                phase.value = Phase.UPLOAD
                // One random block is built per test and written repeatedly by every upload
                // stream.
                val blob = Random.nextBytes(UPLOAD_BLOCK)
                upload.value = measureTransfer(config.timeUlMax, config.ulParallelStreams, config.ulStreamDelay, config, upload) { client, bytes, deadline ->
                    uploadOnce(client, url(base, server.ulURL), blob, config.ulChunkSize, bytes, deadline)
                }
                // Reaching DONE is what makes the run screen open the results.
                phase.value = Phase.DONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Covers a ping failure, a transfer that moved no bytes, and anything else thrown;
                // the figures stay as last posted.
                phase.value = Phase.FAILED
            }
        }
    }

    /** Stops a running test and leaves the figures as they were. */
    fun cancelTest() {
        // Cancellation is cooperative: threads blocked in a transfer are interrupted through
        // runInterruptible, and the workers stop at their next isActive check.
        testJob?.cancel()
        phase.value = Phase.IDLE
    }

    /**
     * newBuilder keeps the shared client's connection pool and settings and overrides only the
     * timeouts, which are given in milliseconds; writes use the read timeout.
     */
    private fun client(connectTimeout: Int, readTimeout: Int): OkHttpClient =
        serversProvider.okHttpClient.newBuilder()
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .build()

    /** Round trips in ms of the pings that were answered with 200; throws when none was. */
    private fun measurePings(pingUrl: String, config: SpeedtestConfig): List<Double> {
        val client = client(config.pingConnectTimeout, config.pingSoTimeout)
        val request = Request.Builder().url(pingUrl).header("Cache-Control", "no-cache").build()
        val rtts = ArrayList<Double>()
        // Pings run one after another; a countPing of zero or less sends none and ends in the
        // exception below.
        repeat(config.countPing) {
            val start = System.nanoTime()
            try {
                // Timing spans the whole execute call up to the response headers, including any
                // connection setup, and the body is never read; non-200 answers and IO errors
                // simply drop that sample.
                client.newCall(request).execute().use { response ->
                    if (response.code == 200) rtts.add((System.nanoTime() - start) / 1_000_000.0)
                }
            } catch (_: IOException) {
            }
        }
        if (rtts.isEmpty()) throw IOException("Ping failed: $pingUrl")
        return rtts
    }

    /**
     * Runs [streams] streams (started [streamDelayMs] apart) that repeat [transfer] until [seconds]
     * have passed, posting the running speed to [live]; returns the final speed, or throws when no
     * byte was moved.
     */
    private suspend fun measureTransfer(
        seconds: Int,
        streams: Int,
        streamDelayMs: Int,
        config: SpeedtestConfig,
        live: MutableLiveData<Double>,
        transfer: (OkHttpClient, AtomicLong, Long) -> Unit
    ): Double = coroutineScope {
        val client = client(config.dlConnectTimeout, config.dlSoTimeout)
        val bytes = AtomicLong()
        val start = System.nanoTime()
        // The deadline is in nanoseconds on the same clock as start; for example, 15 seconds gives
        // start + 15,000,000,000.
        val deadline = start + seconds * 1_000_000_000L
        // With zero streams no worker starts, the polling loop ends at once, and the zero-byte
        // check fails the phase.
        val workers = (0 until streams).map { index ->
            launch(Dispatchers.IO) {
                // Worker i waits i times the delay, so three streams set 300 ms apart start at 0,
                // 300 and 600 ms.
                delay(index.toLong() * streamDelayMs)
                while (isActive && System.nanoTime() < deadline) {
                    try {
                        // runInterruptible lets cancellation interrupt the thread blocked in
                        // OkHttp. Exceptions other than IOException escape coroutineScope, cancel
                        // the sibling workers, and reach the catch in startTest.
                        runInterruptible { transfer(client, bytes, deadline) }
                    } catch (_: IOException) {
                        // A failed request pauses 100 ms before the next try instead of retrying
                        // in a tight loop.
                        delay(100)
                    }
                }
            }
        }
        // This loop runs on the caller's dispatcher, which is the main thread under
        // viewModelScope, and setting live.value requires that thread. The loop ends once every
        // worker has passed the deadline.
        while (workers.any { it.isActive }) {
            delay(200)
            live.value = mbps(bytes.get(), System.nanoTime() - start, config)
        }
        if (bytes.get() == 0L) throw IOException("No data transferred")
        // Elapsed time counts from before the first stream started, so the stagger delays are part
        // of the divisor.
        mbps(bytes.get(), System.nanoTime() - start, config)
    }

    private fun downloadOnce(client: OkHttpClient, dlUrl: String, bytes: AtomicLong, deadline: Long) {
        val request = Request.Builder().url(dlUrl).header("Cache-Control", "no-cache").build()
        client.newCall(request).execute().use { response ->
            if (response.code != 200) throw IOException("Download answered ${response.code}")
            // A missing body counts nothing and returns; the worker loop then issues a new
            // request.
            val source = response.body?.source() ?: return
            val buffer = ByteArray(DOWNLOAD_READ)
            val stream = source.inputStream()
            // Bytes are counted on each read, so the live speed rises during a request. End of
            // stream returns and the worker starts the next request, while the deadline or an
            // interrupt stops a request partway through the body.
            while (!Thread.currentThread().isInterrupted && System.nanoTime() < deadline) {
                val read = stream.read(buffer)
                if (read < 0) break
                bytes.addAndGet(read.toLong())
            }
        }
    }

    /** Posts [blocks] copies of [blob] (fewer once the deadline passes), counting what was written. */
    private fun uploadOnce(client: OkHttpClient, ulUrl: String, blob: ByteArray, blocks: Int, bytes: AtomicLong, deadline: Long) {
        // An unknown length (-1) makes the body stream without a Content-Length, so it can end
        // early.
        val body = object : RequestBody() {
            override fun contentType() = "application/octet-stream".toMediaType()
            override fun contentLength() = -1L
            override fun writeTo(sink: BufferedSink) {
                repeat(blocks) {
                    // Ends the body as soon as the deadline passes; bytes are counted when written
                    // to the sink, not when the server confirms them.
                    if (System.nanoTime() >= deadline) return
                    sink.write(blob)
                    bytes.addAndGet(blob.size.toLong())
                }
            }
        }
        // The response body is closed unread; a non-200 code becomes an IOException, which makes
        // the worker pause 100 ms.
        client.newCall(Request.Builder().url(ulUrl).post(body).build()).execute().use { response ->
            if (response.code != 200) throw IOException("Upload answered ${response.code}")
        }
    }

    /**
     * Example: 12,500,000 bytes in 2 s with a factor of 1.0 give 100,000,000 bits / 2 s /
     * 1,000,000 = 50.0 Mbps, or about 47.68 with mebibits; zero or negative elapsed time returns
     * 0.0.
     */
    private fun mbps(bytes: Long, nanos: Long, config: SpeedtestConfig): Double {
        if (nanos <= 0) return 0.0
        val bits = bytes * 8.0 * config.overheadCompensationFactor
        return bits / (nanos / 1_000_000_000.0) / if (config.useMebibits) 1_048_576.0 else 1_000_000.0
    }

    /**
     * Joins with exactly one slash when the path starts with one: url("b", "/dl") and url("b",
     * "dl") both give "b/dl".
     */
    private fun url(base: String, path: String) = base + "/" + path.removePrefix("/")

    companion object {
        /** One upload block is 1 MiB, so the config's ul_ckSize counts MiB per request. */
        private const val UPLOAD_BLOCK = 1_048_576
        // Read buffer size for each download request, 64 KiB.
        private const val DOWNLOAD_READ = 65_536

        // Each returns LiveData without a value, so observers receive nothing until startTest
        // writes one.
        @JvmStatic fun downloadInitializer(): MutableLiveData<Double> = MutableLiveData()

        @JvmStatic fun uploadInitializer(): MutableLiveData<Double> = MutableLiveData()

        @JvmStatic fun pingInitializer(): MutableLiveData<Double> = MutableLiveData()
    }
}
