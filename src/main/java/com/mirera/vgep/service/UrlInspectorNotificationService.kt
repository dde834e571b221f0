/*
 * Receives each notification the system posts while this listener is connected, pulls URLs out of
 * its text and hands them to FraudDetectionCoordinator for inspection. onCreate resolves the
 * coordinator from the Hilt service component before calling super. A notification is skipped when
 * the isUrlMonitoringActive preference is off or when it comes from this app. Otherwise its title,
 * its main text and the text of each MessagingStyle message go through
 * NotificationUrlExtractor.extractUrls, and the results are merged into one de-duplicated list
 * labelled with the posting package.
 */
package com.mirera.vgep.service

import android.app.Notification
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.mirera.data.local.prefs.SharedPreferenceManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.injection.ServiceComponent
import app.fraud.FraudDetectionCoordinator
import app.vpn.NotificationUrlExtractor

class UrlInspectorNotificationService : NotificationListenerService(), GeneratedComponentManager<Any> {
    
    @Volatile
    private var componentManager: ServiceComponentManager? = null
    /**
     * Assigned in onCreate. onNotificationPosted depends on it being set.
     */
    private lateinit var coordinator: FraudDetectionCoordinator
    private val lock = Any()
    private var isInjected = false
    
    private val sharedPreferenceManager by lazy { SharedPreferenceManager.getInstance(this) }
    
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
    
    override fun onCreate() {
        if (!isInjected) {
            isInjected = true
            val serviceComponent: ServiceComponent = generatedComponent() as ServiceComponent
            coordinator = serviceComponent.appComponent.fraudDetectionCoordinatorProvider.get() as FraudDetectionCoordinator
        }
        super.onCreate()
    }
    
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // A null notification is ignored.
        sbn ?: return
        
        // Check if service is enabled
        if (!sharedPreferenceManager.isUrlMonitoringActive) {
            return
        }
        
        // Skip our own notifications
        if (sbn.packageName == packageName) {
            return
        }
        
        val notificationExtras = sbn.notification.extras
        
        // Extract text from various notification fields
        val title = notificationExtras.getString(Notification.EXTRA_TITLE)
        val text = notificationExtras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        val appPackageName = sbn.packageName
        
        // Try to extract messages from MessagingStyle notifications
        val messages = mutableListOf<String>()
        // Each entry is expected to be a Bundle with a "text" key. Entries that are not Bundles,
        // and Bundles without text, are dropped.
        val extraMessages = notificationExtras.getParcelableArray(Notification.EXTRA_MESSAGES)?.mapNotNull { 
            (it as? Bundle)?.getCharSequence("text")?.toString() 
        }
        extraMessages?.let { messages.addAll(it) }
        
        // Collect URLs from all text sources
        val allText = buildSet {
            title?.let { addAll(NotificationUrlExtractor.extractUrls(it)) }
            text?.let { addAll(NotificationUrlExtractor.extractUrls(it)) }
            messages.forEach { msg -> addAll(NotificationUrlExtractor.extractUrls(msg)) }
        }.toList()
        
        // The coordinator is called only when at least one URL was found.
        if (allText.isNotEmpty()) {
            // For example, a notification from com.example.chat is labelled "NOTIFICATION
            // (com.example.chat)".
            val sourceApp = "NOTIFICATION ($appPackageName)"
            coordinator.inspectUrls(sourceApp, allText)
        }
    }
    
    /**
     * Removed notifications are ignored.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
    }
}
