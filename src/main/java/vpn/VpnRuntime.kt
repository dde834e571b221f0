package vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.lifecycle.h_2
import androidx.lifecycle.j
import androidx.lifecycle.u_2
import callbacks.ConnectivityCallback
import callbacks.RuntimeConfig
import calls.GrpcCall
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.shaded.protobuf.i
import com.vungle.ads.internal.q_2
import components.ComponentContainer
import components.ComponentDefinition
import components.ComponentKey
import components.DeferredComponent
import components.Dependency
import components.DependencyNoOp
import connectivity.ConnectivityState
import errors.UndeclaredDependencyException
import events.EventSubscriber
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import keys.KeyTemplate
import keys.OutputPrefixType
import logging.DebugLog
import observers.DependencyObserver
import providers.ComponentProvider
import resolvers.DependencyResolver
import scheduling.TaskExecutors
import scheduling.TimerScheduler
import scheduling.TimerType
import scopes.RunnerScope
import settings.ConnectionSettings
import sources.ComponentSource

/**
 * Each constructor fills these shared fields with different types, so every member below casts
 * them to the type it expects. A member works only on an instance built by the constructor that
 * supplies those types.
 */
class VpnRuntime : ComponentContainer {

    // These fields are shared by all constructors; each constructor gives them its own meaning.
    @JvmField
    val context: Any?
    @JvmField
    var notificationManager: Any? = null
    @JvmField
    var channelId: Any? = null
    @JvmField
    var reminderChannelId: Any? = null
    @JvmField
    var handshakeChannelId: Any? = null
    @JvmField
    var dismissedPrefKey: Any? = null

    /**
     * This constructor registers four notification channels. Creating a channel whose ID already
     * exists does not add a duplicate.
     */
    constructor(context: Context) {
        this.context = context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        this.notificationManager = notificationManager
        channelId = "notification_vpn_service_channel"
        reminderChannelId = "notification_reminder_channel"
        handshakeChannelId = "notification_handshake_channel"
        dismissedPrefKey = "pref_notification_dismissed"

        val channel = NotificationChannel(
            "notification_vpn_service_channel",
            context.getString(R.string.vpn_general_notification),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.enableLights(true)
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        val reminderChannel = NotificationChannel(
            "notification_reminder_channel",
            context.getString(R.string.vpn_timeout_notification),
            NotificationManager.IMPORTANCE_HIGH
        )
        reminderChannel.enableLights(true)
        reminderChannel.enableVibration(false)
        notificationManager.createNotificationChannel(reminderChannel)

        val promotionalChannel = NotificationChannel(
            "notification_promotional_channel",
            context.getString(R.string.promotional_notification),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        promotionalChannel.enableLights(true)
        promotionalChannel.enableVibration(false)
        notificationManager.createNotificationChannel(promotionalChannel)

        val handshakeChannel = NotificationChannel(
            "notification_handshake_channel",
            context.getString(R.string.vpn_handshake_notification),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        handshakeChannel.enableLights(true)
        handshakeChannel.enableVibration(false)
        notificationManager.createNotificationChannel(handshakeChannel)
    }

    /**
     * After this constructor runs, channelId, context, notificationManager, reminderChannelId and
     * handshakeChannelId hold the declared keys, and dismissedPrefKey holds the backing container.
     */
    constructor(definition: ComponentDefinition, container: ComponentContainer?) {
        val directDependencies = HashSet<Any?>()
        val providerDependencies = HashSet<Any?>()
        val deferredDependencies = HashSet<Any?>()
        val setDependencies = HashSet<Any?>()
        val providerSetDependencies = HashSet<Any?>()
        val dependencies = definition.dependencies
        val publishedEvents = definition.publishedEvents
        // Sort the declared dependencies by how they are injected
        for (dependency in dependencies as Set<Dependency>) {
            val injection = dependency.injection
            val type = dependency.type
            val key = dependency.key
            // Injection 0 is direct and injection 2 is deferred; any other injection value is a
            // provider. Type 2 marks a set dependency in both the direct and the provider groups.
            if (injection == 0) {
                if (type == 2) {
                    setDependencies.add(key)
                } else {
                    directDependencies.add(key)
                }
            } else if (injection == 2) {
                deferredDependencies.add(key)
            } else if (type == 2) {
                providerSetDependencies.add(key)
            } else {
                providerDependencies.add(key)
            }
        }
        // A component that publishes events is always allowed to request EventSubscriber, even if
        // it did not declare it.
        if (!publishedEvents.isEmpty()) {
            directDependencies.add(ComponentKey.of(EventSubscriber::class.java))
        }
        channelId = Collections.unmodifiableSet(directDependencies)
        context = Collections.unmodifiableSet(providerDependencies)
        notificationManager = Collections.unmodifiableSet(deferredDependencies)
        reminderChannelId = Collections.unmodifiableSet(setDependencies)
        handshakeChannelId = Collections.unmodifiableSet(providerSetDependencies)
        dismissedPrefKey = container
    }

    constructor(
        keyType: String?,
        value: i?,
        keyTemplate: KeyTemplate?,
        outputPrefixType: OutputPrefixType?,
        idRequirement: Int?
    ) {
        channelId = keyType
        context = KeyIdentifiers.fromKeyType(keyType)
        notificationManager = value
        reminderChannelId = keyTemplate
        handshakeChannelId = outputPrefixType
        dismissedPrefKey = idRequirement
    }

    constructor(source: ComponentSource?) {
        context = Any()
        notificationManager = LinkedHashSet<Any?>()
        reminderChannelId = LinkedHashSet<Any?>()
        handshakeChannelId = LinkedHashSet<Any?>()
        dismissedPrefKey = DependencyResolver(this)
        channelId = source
    }

    constructor(
        scheduler: TimerScheduler?,
        appContext: Context?,
        settings: ConnectionSettings?,
        config: RuntimeConfig?
    ) {
        context = scheduler
        handshakeChannelId = appContext
        dismissedPrefKey = config
        // The task runs on TaskExecutors.executor and is stored in channelId.
        channelId = Tasks.call(TaskExecutors.executor, q_2(this, 2))
    }

    constructor(liveData: j, block: u_2, scope: RunnerScope, onDone: h_2) {
        channelId = liveData
        context = block
        notificationManager = scope
        reminderChannelId = onDone
    }

    companion object {
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun create(
            keyType: String?,
            value: i?,
            keyTemplate: KeyTemplate?,
            outputPrefixType: OutputPrefixType?,
            idRequirement: Int?
        ): VpnRuntime {
            // A RAW prefix must have no idRequirement, and every other prefix must have one.
            // Violating either rule throws before any instance is built.
            if (outputPrefixType == OutputPrefixType.RAW) {
                if (idRequirement != null) {
                    throw GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.")
                }
            } else if (idRequirement == null) {
                throw GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.")
            }
            return VpnRuntime(keyType, value, keyTemplate, outputPrefixType, idRequirement)
        }
    }

    override fun get(type: Class<*>): Any? {
        // Only keys declared through the dependency constructor pass this check; anything else
        // throws rather than reaching the container.
        if (!(channelId as Set<*>).contains(ComponentKey.of(type))) {
            val message = "Attempting to request an undeclared dependency $type."
            throw UndeclaredDependencyException(message)
        }
        val value = (dismissedPrefKey as ComponentContainer).get(type)
        // A request for EventSubscriber never receives the container's instance; a DependencyNoOp
        // is returned instead.
        if (type != EventSubscriber::class.java) {
            return value
        }
        value as EventSubscriber?
        return DependencyNoOp()
    }

    override fun getDeferred(key: ComponentKey): DeferredComponent {
        if (!(notificationManager as Set<*>).contains(key)) {
            throw UndeclaredDependencyException("Attempting to request an undeclared dependency Deferred<$key>.")
        }
        // Deferred, provider, set and set-provider lookups each check their own declared set
        // before delegating to the same container.
        return (dismissedPrefKey as ComponentContainer).getDeferred(key)
    }

    override fun getProvider(key: ComponentKey): ComponentProvider {
        if (!(context as Set<*>).contains(key)) {
            throw UndeclaredDependencyException("Attempting to request an undeclared dependency Provider<$key>.")
        }
        return (dismissedPrefKey as ComponentContainer).getProvider(key)
    }

    override fun getProvider(type: Class<*>): ComponentProvider {
        return getProvider(ComponentKey.of(type))
    }

    override fun getSet(key: ComponentKey): Set<*> {
        if (!(reminderChannelId as Set<*>).contains(key)) {
            throw UndeclaredDependencyException("Attempting to request an undeclared dependency Set<$key>.")
        }
        return (dismissedPrefKey as ComponentContainer).getSet(key)
    }

    override fun get(key: ComponentKey): Any? {
        if (!(channelId as Set<*>).contains(key)) {
            throw UndeclaredDependencyException("Attempting to request an undeclared dependency $key.")
        }
        return (dismissedPrefKey as ComponentContainer).get(key)
    }

    override fun getSetProvider(key: ComponentKey): ComponentProvider {
        if (!(handshakeChannelId as Set<*>).contains(key)) {
            throw UndeclaredDependencyException("Attempting to request an undeclared dependency Provider<Set<$key>>.")
        }
        return (dismissedPrefKey as ComponentContainer).getSetProvider(key)
    }

    override fun getDeferred(type: Class<*>): DeferredComponent {
        return getDeferred(ComponentKey.of(type))
    }

    /**
     * Reusing ID 1001 means each call replaces the previous session-ended notification rather than
     * stacking a new one.
     */
    fun showSessionEndedNotification(pendingIntent: () -> PendingIntent) {
        val context = this.context as Context
        val channelId = this.channelId as String
        val notificationBuilder = Notification.Builder(context, channelId)
            .setContentTitle("Your VPN Session has Ended!")
            .setContentText("Please Click here to Resume Your Connection!")
            .setLargeIcon(f_2.decodeBitmapResource(R.drawable.ic_launcher, context))
            .setSmallIcon(R.drawable.vpn_express_notification_logo)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent.invoke())
            .setChannelId(channelId)

        // Use a fixed, unique ID for this notification
        val notification = notificationBuilder.build()
        (notificationManager as NotificationManager).notify(1001, notification)
    }

    fun getPendingNotifications(): ArrayList<Any?> {
        // The object in context is used as the lock, so reads of these sets are serialized with
        // any other code that locks on it.
        synchronized(context!!) {
            return ArrayList(notificationManager as LinkedHashSet<*>)
        }
    }

    fun getAllNotifications(): ArrayList<Any?> {
        val allNotifications = ArrayList<Any?>()
        synchronized(context!!) {
            allNotifications.addAll(getPendingNotifications())
            // Taking the same monitor again is allowed because monitors are reentrant, so this
            // nested lock cannot deadlock.
            val closingEntries = synchronized(context) {
                ArrayList(handshakeChannelId as LinkedHashSet<*>)
            }
            allNotifications.addAll(closingEntries)
        }
        return allNotifications
    }

    /**
     * Builds the notification that is shown as a foreground service when the VPN is active.
     * Tapping it opens the app's launch activity.
     * @return A [Notification.Builder] ready to be built and posted.
     */
    fun buildRunningNotification(): Notification.Builder {
        val channelId = this.channelId as String
        val context = this.context as Context
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)
        val pendingIntent =
            if (launchIntent != null)
        PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            else
        (null)
        val notificationBuilder = Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.vpn_is_running))
            .setContentText(context.getString(R.string.vpn_service_active))
            .setLargeIcon(f_2.decodeBitmapResource(R.drawable.ic_launcher, context))
            .setSmallIcon(R.drawable.vpn_express_notification_logo)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setChannelId(channelId)
            // Attach the tap action to the notification.
            .setContentIntent(pendingIntent)


        return notificationBuilder
    }

    fun onConnectivityChanged(call: GrpcCall) {
        val currentState = call.channel.currentState()
        DebugLog.d("GrpcCallProvider", "Current gRPC connectivity state: $currentState", 1)
        // Any pending timeout is cancelled on every state change, so at most one connectivity
        // timer is live at a time.
        if (reminderChannelId as DependencyObserver? != null) {
            DebugLog.d("GrpcCallProvider", "Clearing the connectivityAttemptTimer", 1)
            (reminderChannelId as DependencyObserver).cancel()
            reminderChannelId = null
        }
        if (currentState != ConnectivityState.CONNECTING)
        {

            } else {
            // If we are CONNECTING, start our timeout timer.
            DebugLog.d("GrpcCallProvider", "Setting the connectivityAttemptTimer", 1)
            val scheduler = context as TimerScheduler
            val timeoutCallback = ConnectivityCallback(this, call, 1)
            // A timeout is armed only while CONNECTING. The callback fires after 15000 ms, that is
            // 15 seconds, unless the next state change cancels it first.
            reminderChannelId = scheduler.schedule(TimerType.CONNECTIVITY_ATTEMPT_TIMER, 15000L, timeoutCallback)
        }
        // Listen for the next state change.
        call.notifyWhenStateChanged(currentState, ConnectivityCallback(this, call, 2))
    }
}
