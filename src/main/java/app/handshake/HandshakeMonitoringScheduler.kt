/*
 * Schedules and cancels two one-time WorkManager jobs, one running HandshakeMonitoringWorker and
 * one running HysteriaHandshakeMonitoringWorker. Each start function in the companion first
 * cancels the matching job through a shared instance. It then builds a request that needs a
 * connected network and carries the should_monitor, test_mode and monitoring_duration_millis
 * inputs. Finally it tags the request and enqueues it as unique work with REPLACE. Each job is
 * identified by both a unique work name and a tag, and stopping cancels by both. The private stop
 * methods are reached through the companion, and only the handshake stop has a public wrapper.
 */
package app.handshake

import android.content.Context
import android.content.ContextWrapper
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.injection.BaseApplication
import com.mirera.vgep.handshake.HandshakeMonitoringWorker
import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker
import com.bumptech.glide.f_2

class HandshakeMonitoringScheduler {
    
    companion object {
        // Shared scheduler instances, one for handshake and one for Hysteria monitoring
        val handshakeScheduler = HandshakeMonitoringScheduler()
        /**
         * Neither instance holds state. They serve only as the receivers for the private stop
         * methods and as the first argument to f_2.logDebug.
         */
        val hysteriaScheduler = HandshakeMonitoringScheduler()
        
        /** Stops the handshake monitoring work; the session tracker calls it when the VPN goes down. */
        fun stopHandshakeMonitoring(context: ContextWrapper) = handshakeScheduler.stopHandshakeMonitoring(context)

        /**
         * Start Handshake monitoring with production defaults
         */
        fun startHandshakeMonitoring(context: BaseApplication) {
            // The BaseApplication is passed straight to the stop method, which accepts any
            // ContextWrapper.
            f_2.logDebug(handshakeScheduler,
                "Mirera/ui/HandshakeMonitoringScheduler Starting handshake monitoring work (testMode: false)"
            )
           
            // Stop any existing monitoring work
            handshakeScheduler.stopHandshakeMonitoring(context)

            // Create work constraints
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            
            // Create input data with default parameters
            val inputData = workDataOf(
                "should_monitor" to true,
                "test_mode" to false,
                "monitoring_duration_millis" to Long.MAX_VALUE, // Indefinite monitoring
            )
            // As a one-time request the worker runs once; the CONNECTED constraint keeps it queued
            // until a network is available.
            val workRequest = OneTimeWorkRequestBuilder<HandshakeMonitoringWorker>()
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("HANDSHAKE_MONITORING")
                .build()
            
            // Enqueue work
            WorkManager.getInstance(context).enqueueUniqueWork(
                "handshake_monitoring_work",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
            f_2.logDebug(handshakeScheduler,
                "Mirera/ui/HandshakeMonitoringScheduler Handshake monitoring work enqueued successfully"
            )

        }


        /**
         * Start Hysteria monitoring with production defaults
         */
        fun startHysteriaMonitoring(context: Context) {
            f_2.logDebug(hysteriaScheduler,
                "Mirera/ui/HysteriaHandshakeMonitoringScheduler Starting Hysteria handshake monitoring work (testMode: false)"
            )

            // Stop any existing monitoring work
            hysteriaScheduler.stopHysteriaMonitoring(context)

            // Create work constraints
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Create input data with default parameters
            val inputData = workDataOf(
                "should_monitor" to true,
                "test_mode" to false,
                "monitoring_duration_millis" to Long.MAX_VALUE, // Indefinite monitoring
            )

            // Apart from the worker class, tag and unique name, this repeats the handshake steps.
            // Because the names differ, both jobs can be queued at once, and stopping one leaves
            // the other in place.
            val workRequest = OneTimeWorkRequestBuilder<HysteriaHandshakeMonitoringWorker>()
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("HYSTERIA_HANDSHAKE_MONITORING")
                .build()

            // Enqueue work
            WorkManager.getInstance(context).enqueueUniqueWork(
                "hysteria_handshake_monitoring_work",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
            f_2.logDebug(hysteriaScheduler,
                "Mirera/ui/HysteriaHandshakeMonitoringScheduler Hysteria handshake monitoring enqueued"
            )
        }
    }

    /**
     * Stop handshake monitoring work
     */
    private fun stopHandshakeMonitoring(context: ContextWrapper) {
        f_2.logDebug(this,
            "Mirera/ui/HandshakeMonitoringScheduler Stopping handshake monitoring work"
        )
        
        // REPLACE would already displace a job with the same unique name. The tag cancel
        // additionally reaches HANDSHAKE_MONITORING work enqueued under any other name.
        WorkManager.getInstance(context).apply {
            cancelUniqueWork("handshake_monitoring_work")
            cancelAllWorkByTag("HANDSHAKE_MONITORING")
        }
        
        // The Operations returned by the cancel calls are not awaited, so this message follows the
        // cancellation request, not its completion.
        f_2.logDebug(this,
            "Mirera/ui/HandshakeMonitoringScheduler Handshake monitoring work stopped successfully"
        )
    }

    /**
     * Stop Hysteria handshake monitoring work
     */
    private fun stopHysteriaMonitoring(context: Context) {
        f_2.logDebug(this,
            "Mirera/ui/HysteriaHandshakeMonitoringScheduler Stopping Hysteria handshake monitoring"
        )
        // This mirrors the handshake stop, cancelling by unique name and then by the
        // HYSTERIA_HANDSHAKE_MONITORING tag, but writes no message after the request.
        WorkManager.getInstance(context).apply {
            cancelUniqueWork("hysteria_handshake_monitoring_work")
            cancelAllWorkByTag("HYSTERIA_HANDSHAKE_MONITORING")
        }
    }
    
}
