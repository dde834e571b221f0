/*
 * Acts as a single zero-argument function whose behaviour depends on kind: each branch casts
 * target to the type that kind expects, does one job, and returns the result, or Unit for the
 * side-effect-only branches. The jobs include UI and navigation setup, serialization descriptors,
 * encrypted preference and SQLite helper creation, and forwarding to networking helpers. Nothing
 * is shared between calls except the two constructor values, so a given instance always runs the
 * same branch. A target of the wrong type for its kind fails with ClassCastException at the cast.
 * Any kind outside 0 to 18 reaches the final branch.
 */
package app.adapters

import android.security.keystore.KeyGenParameterSpec
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.navigation.dynamicfeatures.fragment.R
import callbacks.SavedStateProviders
import com.mirera.vgep.data.fraud.FraudScanDatabase_Impl
import com.mirera.vgep.util.VpnTimeCheckWorker
import common.ClassNames
import common.LoaderOptions
import descriptors.BuiltSerialDescriptor
import descriptors.ContextualDescriptor
import descriptors.PolymorphicKinds
import descriptors.SerialDescriptor
import descriptors.StructureKinds
import dynamicnav.DynamicFragmentNavigator
import dynamicnav.FragmentDestination
import enums.EnumSupport
import app.fraud2.FraudScanDaoImpl
import holders.RefHolder
import images.ImageLoaderListener
import images.ImageLoaderProvider
import internals.DescriptorHashing
import internals.ObjectSerializer
import loaders.ImageLoaderBuilder
import navhost.NavHostFragment
import navigation.BackStackEntryState
import navigation.DeepLink
import navigation.HostNavController
import navigation.NavBackStackEntryHolder
import navigation.NavigationTask
import navstate.SavedStateViewModel
import owners.FragmentLifecycleOwner
import owners.LifecycleObserverAdapter
import progress.InstallProgressFragment
import securepreferences.EncryptedPreferences
import serialization.PolymorphicSerializerBase
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import security.SecurePreferences
import support.DescriptorBuilders
import support.SavedStateErrors
import viewmodelimpl.ViewModelRegistry
import viewmodels.ViewModelProviders
import java.io.File
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

/**
 * Groups several parameterless callbacks into one class; [kind] selects which one runs on [target].
 */
class VpnContextProvider(
    @JvmField
    val target: Any,
    @JvmField
    val kind: Int,
) :
    () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val fragment = target as ChatFragment2
                val viewModel = fragment.chatViewModel

                // Ensure streaming state is cleaned up
                val messages = viewModel.chatState.messagesFlow.value
                // Only the first message is inspected. If the list is empty, or its first message
                // is not a placeholder, isStreaming is cleared. If the first message is still a
                // placeholder, the flag is left unchanged.
                val thinkingMsg = messages.firstOrNull()
                if (thinkingMsg == null || !ChatFragment2.isPlaceholderMessage(thinkingMsg)) {
                    viewModel.isStreaming = false
                }

                return Unit
            }

            1 -> {
                val owner =
                    target as FragmentLifecycleOwner
                // The observer wraps the same owner whose lifecycle it is added to, so it receives
                // that owner's own lifecycle events.
                val observer = LifecycleObserverAdapter(owner)
                owner.getLifecycle().addObserver(observer)
                return Unit
            }

            2 -> {
                // Kinds 2 through 6 pass the target to static helpers and return their result
                // unchanged.
                return Handshake.a(target as () -> Any)
            }

            3 -> {
                return ConnectPlan.b(target as Handshake)
            }

            4 -> {
                return Http2Connection.q(target as Http2Connection)
            }

            5 -> {
                return RealWebSocket.a(target as RealWebSocket)
            }

            6 -> {
                return RealWebSocket.b(target as WebSocketWriter)
            }

            7 -> {
                val entry = target as NavBackStackEntryHolder
                val it = entry.impl
                // Two guards run before any view model lookup, and each throws
                // IllegalStateException with its own message. A caller can therefore tell an entry
                // not yet on the back stack apart from one that has already been torn down.
                if (!it.isAdded) {
                    val message =
                        "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to " + "the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry " + "reaches the CREATED state)."
                    throw IllegalStateException(message.toString())
                }
                if (it.lifecycleRegistry.d == Lifecycle.State.DESTROYED) {
                    val message =
                        "You cannot access the NavBackStackEntry's SavedStateHandle after the " + "NavBackStackEntry is destroyed."
                    throw IllegalStateException(message.toString())
                }
                val provider = ViewModelProviders.create(it.entry, it.defaultFactory.value)
                val ownerVM = SavedStateViewModel::class
                val registry = provider.a as ViewModelRegistry
                // Local and anonymous classes have no canonical name, so the key cannot be built
                // for them. The lookup key uses the androidx ViewModelProvider default-key prefix
                // followed by the canonical name of SavedStateViewModel.
                val key = ClassNames.canonicalName(ownerVM)
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                return (registry.getViewModel(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:" + key,
                    ownerVM
                ) as SavedStateViewModel).savedStateHandle
            }

            8 -> {
                val serializer = target as PolymorphicSerializerBase
                // The descriptor is named kotlinx.serialization.Polymorphic, has OPEN polymorphic
                // kind and no type parameters. It is then wrapped with the serializer's base class
                // in a ContextualDescriptor.
                val serialDescriptor =
                    DescriptorBuilders.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        PolymorphicKinds.OPEN,
                        arrayOf<SerialDescriptor>(),
                        okhttp3.internal.cache.a_2(serializer, 2)
                    )
                val baseClass = serializer.baseClass
                return ContextualDescriptor(serialDescriptor, baseClass)
            }

            9 -> {
                val navigator = target as DynamicFragmentNavigator
                // The destination is tied to the dynamic navigator passed as target. It names
                // InstallProgressFragment by fully qualified class name, and its id comes from the
                // dynamic-features navigation R class.
                val fragment = FragmentDestination(navigator)
                val progressFragmentClass = InstallProgressFragment::class.java
                val className = progressFragmentClass.getName()
                fragment.className = (className)
                val destinationInfo = fragment.destinationInfo
                destinationInfo.a = (R.id.dfn_progress_fragment)
                destinationInfo.d = (null)
                return fragment
            }

            10 -> {
                val storage =
                    target as SecurePreferences
                val context = storage.context
                // Every failure inside this block, including the two IllegalArgumentExceptions
                // thrown here, is logged under the SecurePreferences tag. It is then rethrown as a
                // SecurityException that keeps the original exception as its cause.
                try {
                    val keyBuilder = androidx.recyclerview.widget.h1_2(context)
                    if (EnumSupport.ordinal(1) != 0) {
                        throw IllegalArgumentException("Unsupported scheme: " + "AES256_GCM")
                    }
                    if ((keyBuilder.d as KeyGenParameterSpec?) != null) {
                        throw IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec")
                    }
                    keyBuilder.b = 1
                    val masterKey = keyBuilder.a()
                    val sharedPrefs =
                        EncryptedPreferences.create(
                            context,
                            masterKey
                        )
                    return sharedPrefs
                } catch (e: Exception) {
                    val tag = "SecurePreferences"
                    val throwable = e
                    val message = "Error initializing EncryptedSharedPreferences"
                    Log.e(tag, message, throwable)
                    throw SecurityException(
                        "Secure storage initialization failed. This may be due to a compromised KeyStore.",
                        e
                    )
                }
            }

            11 -> {
                val descriptor = target as BuiltSerialDescriptor
                // The hash covers the descriptor together with its type parameter descriptors, and
                // the Int is returned boxed as Any.
                return DescriptorHashing.hashCodeOf(
                    descriptor,
                    descriptor.typeParameterDescriptors
                )
            }

            12 -> {
                val fragment = target as NavHostFragment
                // The context is needed twice: to build the controller, and later to supply the
                // class loader for the restored bundle.
                val context = fragment.getContext()
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = HostNavController(context)
                val impl = navController.impl
                val navControllerLifecycleObserver = impl.lifecycleObserver
                // The controller's lifecycle observer is moved only when its owner differs from
                // this fragment. It is removed from any previous owner before being added to the
                // fragment, so it is never registered with two lifecycles at once.
                if (fragment != impl.lifecycleOwner) {
                    val currentOwner = impl.lifecycleOwner
                    if (currentOwner != null) {
                        val lifecycle = currentOwner.getLifecycle()
                        lifecycle?.removeObserver(navControllerLifecycleObserver)
                    }
                    impl.lifecycleOwner = fragment
                    fragment.getLifecycle().addObserver(navControllerLifecycleObserver)
                }
                val viewModelStore = fragment.getViewModelStore()
                // The controller's view model is replaced only when it differs from the one
                // derived from the fragment's ViewModelStore. Replacing it after back stack
                // entries exist fails the check with IllegalStateException.
                if (impl.viewModel != org.jsoup.helper.i.i(viewModelStore)) {
                    check(impl.backQueue.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                    impl.viewModel = org.jsoup.helper.i.i(viewModelStore)
                }
                // This runs before any saved state or graph is applied, so anything the fragment
                // configures on the controller is in place when restoration and setGraph happen.
                fragment.onCreateNavHostController(navController)
                val savedState =
                    fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                savedState?.let {
                    // Setting the context's class loader lets Parcelable values inside the
                    // restored Bundle be unmarshalled with the app's classes.
                    it.setClassLoader(context.getClassLoader())
                    // When a key is absent the matching restore field is set to null rather than
                    // left with an earlier value.
                    impl.navigatorStateToRestore = if (it.containsKey("android-support-nav:controller:navigatorState")) BundleReader.readBundle(
                        it,
                        "android-support-nav:controller:navigatorState"
                    ) else null
                    impl.backStackToRestore =
                        if (it.containsKey("android-support-nav:controller:backStack")) BundleReader.readBundleList(
                            it,
                            "android-support-nav:controller:backStack"
                        ).toTypedArray() else null
                    val linkedHashMap = impl.backStackStates
                    // Cleared before repopulating, so only states present in this restored bundle
                    // remain.
                    linkedHashMap.clear()
                    // The destination-to-id map is filled only when both keys are present. The
                    // i-th destination id is paired with the i-th entry id, and an empty string
                    // becomes null. For example, ids [5, 9] with ["a", ""] give 5 to "a" and 9 to
                    // null. A shorter id list makes backStackIds[index++] throw
                    // IndexOutOfBoundsException.
                    if (it.containsKey("android-support-nav:controller:backStackDestIds")) {
                        if (it.containsKey("android-support-nav:controller:backStackIds")) {
                            val backStackDestinationIds =
                                it.getIntArray("android-support-nav:controller:backStackDestIds")
                                    ?: run {
                                        // If the stored array is null,
                                        // SavedStateErrors.keyNotFound is called, and should it
                                        // return, a NullPointerException is thrown. The same
                                        // pattern guards each list read below.
                                        SavedStateErrors.keyNotFound(
                                            "android-support-nav:controller:backStackDestIds"
                                        )
                                        throw NullPointerException()
                                    }
                            val backStackIds =
                                it.getStringArrayList("android-support-nav:controller:backStackIds")
                                    ?: run {
                                        SavedStateErrors.keyNotFound(
                                            "android-support-nav:controller:backStackIds"
                                        )
                                        throw NullPointerException()
                                    }
                            var index = 0
                            val dest_ids = backStackDestinationIds
                            val array = dest_ids
                            for (element in array) {
                                val destId = element
                                val entryId = backStackIds[index++]
                                impl.backStackMap[destId] = if (entryId != "") entryId else null
                            }
                        }
                    }
                    if (it.containsKey("android-support-nav:controller:backStackStates")) {
                        val backStackStatesIds =
                            it.getStringArrayList("android-support-nav:controller:backStackStates")
                                ?: run {
                                    SavedStateErrors.keyNotFound(
                                        "android-support-nav:controller:backStackStates"
                                    )
                                    throw NullPointerException()
                                }
                        // Each listed id gets a history only if its own key, backStackStates
                        // followed by a colon and the id, exists. Ids without that key are
                        // skipped. Entries are appended in stored order, so the deque keeps the
                        // saved sequence.
                        for (id in backStackStatesIds) {
                            if (BundleReader.hasKey(
                                    it,
                                    "android-support-nav:controller:backStackStates:$id"
                                )
                            ) {
                                val elements =
                                    BundleReader.readBundleList(
                                        it,
                                        "android-support-nav:controller:backStackStates:$id"
                                    )
                                val history = ArrayDeque<BackStackEntryState>(elements.size)
                                for (element in elements) {
                                    val savedState =
                                        element
                                    history.addLast(BackStackEntryState(savedState))
                                }
                                linkedHashMap[id] = history
                            }
                        }
                    }
                    // A missing deepLinkHandled flag restores as false.
                    navController.deepLinkHandled =
                        it.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                }
                // Registering after consuming the restored state means later saves under this key
                // come from the live controller.
                fragment.savedStateRegistry.registerSavedStateProvider(
                    "android-support-nav:fragment:navControllerState",
                    SavedStateProviders(navController, 2)
                )
                // A graph id restored from saved state takes priority and is inflated with no
                // start arguments. Otherwise the fragment arguments supply both graph id and start
                // arguments. If the restored id is 5, argument values are ignored. If neither
                // source gives a non-zero id, no graph is set.
                val itId =
                    fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                itId?.let {
                    fragment.graphId = it.getInt("android-support-nav:fragment:graphId")
                }
                fragment.savedStateRegistry
                    .registerSavedStateProvider("android-support-nav:fragment:graphId", SavedStateProviders(fragment, 3))
                val targetId = fragment.graphId
                if (targetId != 0) {
                    val navGraph = navController.navInflaterLazy.value.inflate(targetId)
                    impl.setGraph(navGraph, null)
                } else {
                    val extras = fragment.getArguments()
                    val graphId = extras?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs =
                        extras?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (graphId != 0) {
                        val graphInfo =
                            navController.navInflaterLazy.value.inflate(graphId)
                        impl.setGraph(graphInfo, startDestinationArgs)
                    }
                }
                return navController
            }

            13 -> {
                val config = target as OpenHelperConfig
                val name = config.name
                // The helper uses a file in the no-backup directory only when a name exists and
                // the config asks for that directory. Otherwise config.name is passed through
                // as-is, including when it is null.
                val database = if (name != null && config.useNoBackupDirectory) {
                    val context = config.context
                    val base = context.getNoBackupFilesDir()
                    val file = File(base, name)
                    val path = file.getAbsolutePath()
                    val factory = RefHolder(23)
                    val callback = config.callback
                    val allowDataLoss = config.allowDataLossOnRecovery
                    OpenHelper(
                        config.context,
                        path,
                        factory,
                        callback,
                        allowDataLoss
                    )
                } else {
                    val factory = RefHolder(23)
                    val callback = config.callback
                    val allowDataLoss = config.allowDataLossOnRecovery
                    OpenHelper(
                        config.context,
                        config.name,
                        factory,
                        callback,
                        allowDataLoss
                    )
                }
                // Write-ahead logging is applied after construction in both branches, so the
                // config value takes effect whichever path was chosen.
                database.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return database
            }

            14 -> {
                (target as NavigationTask).invoke()
                return Unit
            }

            15 -> {
                val name = target as String
                // The target string becomes the deep link's first argument, and the two remaining
                // arguments are null.
                return DeepLink(
                    name, null, null
                )
            }

            16 -> {
                // The DAO is built over the database instance passed as target.
                return FraudScanDaoImpl(target as FraudScanDatabase_Impl)
            }

            17 -> {
                val id = target as ObjectSerializer
                // Produces an OBJECT-kind descriptor named kotlin.Unit with no elements or type
                // parameters.
                return DescriptorBuilders.buildSerialDescriptor(
                    "kotlin.Unit",
                    StructureKinds.OBJECT,
                    arrayOf<SerialDescriptor>(),
                    okhttp3.internal.cache.a_2(id, 5)
                )
            }

            18 -> {
                val provider = target as ImageLoaderProvider
                // The loader is built from the provider's context. Its options are created with
                // true, and its listener is constructed from the same provider, so events from the
                // loader can reach it.
                val builder = ImageLoaderBuilder(provider.context)
                builder.options = LoaderOptions(true)
                builder.listener = ImageLoaderListener(provider)
                return builder.build()
            }

            else -> {
                // Reached for every kind outside 0 to 18, negative values included. The target
                // must then be a VpnTimeCheckWorker, and its application context is returned.
                return (target as VpnTimeCheckWorker)
                    .applicationContext
            }
        }
    }
}
