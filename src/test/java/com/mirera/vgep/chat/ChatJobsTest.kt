/*
 * Robolectric tests that build MainActivity, switch to the chat tab through the bottom bar and
 * drive the real views. Each test starts a local BackendServer, and the app's backend calls are
 * redirected to it, so the server can record queries, audio and transcripts and can drop sockets.
 * Work that arrives on background threads is awaited with waitFor, which alternates idling the
 * paused main looper with real sleeps. The static state that outlives a test is reset in setUp,
 * tearDown or the test itself: the redirect URL, the audio source and the preferences singleton.
 * chatTab must run before any helper that reads activity.
 */
package com.mirera.vgep.chat

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.RadioButton
import android.provider.Settings
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatMessageAdapter
import app.network.BackendRedirect
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.ContactType
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import android.widget.TextView
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import app.adapters.BindingViewHolder
import com.mirera.vgep.fragment.chat.ViewWebsiteBottomSheetFragment
import org.robolectric.shadows.ShadowAudioRecord
import app.viewmodel.ChatViewModel
import com.mirera.vgep.fragment.chat.ChatFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.backend.BackendServer

/** Jobs J29-J31 of the AI assistant tab, reached from MainActivity's bottom bar as the app does. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server whose recorded
     * queries start empty.
     */
    private val backend = BackendServer()
    /**
     * Set only by chatTab, so each test calls it before using adapter, click, type or text.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        backend.start()
        // The redirect must be set before chatTab builds the activity, so that the app's first
        // calls already reach the local server.
        BackendRedirect.baseUrl = backend.baseUrl
        // A device always has an ANDROID_ID (the chat request carries it); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        // Reset so that later tests do not call the stopped server.
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /**
     * Runs the main-looper tasks that are already due, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The socket and the view model work on background threads: wait in real time, with a deadline. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each round advances the main looper's clock by 200 ms and then sleeps 50 ms of real time
        // so background threads can post their results. Within the 15 s deadline that is at most
        // 300 rounds.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // The condition is checked once more after the loop, so a condition met in the final round
        // still passes; the failure message names what was awaited.
        assertTrue("timed out waiting for $what", condition())
    }

    private fun chatTab(): NavController {
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Selecting the item navigates just as a tap on the bottom bar does.
        activity.binding.bottomNavigationView.selectedItemId = R.id.chatFragment
        idle()
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun adapter() = activity.requireViewById<RecyclerView>(R.id.ready_list_view).adapter as ChatMessageAdapter

    /**
     * Idling between setting the text and clicking lets the work posted by the text change run
     * before the send.
     */
    private fun send(text: String) {
        activity.requireViewById<EditText>(R.id.message_input).setText(text)
        idle()
        activity.requireViewById<View>(R.id.send_button).performClick()
        idle()
    }

    @Test
    fun aMessageSentFromTheChatTabIsAnsweredAndShown() {
        val nav = chatTab()
        assertEquals(R.id.chatFragment, nav.currentDestination?.id)
        send("What is a VPN tunnel?")
        // The server's reply echoes the question after "You asked: ", which ties the reply to this
        // message.
        waitFor("the stand-in's reply") { adapter().messages.any { !it.isUser && it.message.contains("You asked: What is a VPN tunnel?") } }
        // Exactly one query reached the server, so the message was sent once.
        assertEquals(listOf("What is a VPN tunnel?"), backend.chat.queries)
        assertTrue(adapter().messages.any { it.isUser && it.message == "What is a VPN tunnel?" })
    }

    @Test
    fun aHintChipOfTheChatTabSendsItsPromptAndTheReplyShows() {
        // The preferences singleton (SharedPreferenceManager.getInstance) outlives a test's
        // Application, so the state this test starts from is set here: a new user.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).isStartChatSheetShown = false
        chatTab()
        // A new user is first shown the "Let's start" sheet.
        val chat = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        // The sheet is added under this tag to the chat fragment's own child manager, not to the
        // activity's.
        assertTrue(chat.childFragmentManager.findFragmentByTag("StartChatBottomSheet") != null)
        val chip = activity.requireViewById<TextView>(R.id.hint_hey_name)
        assertEquals(View.VISIBLE, chip.visibility)
        chip.performClick()
        idle()
        // The prompt is read from resources, so the assertions follow the chip's text as the app
        // defines it.
        val prompt = activity.getString(R.string.chat_hint_hey_name)
        waitFor("the reply to the hint") { adapter().messages.any { !it.isUser && it.message.contains("You asked: $prompt") } }
        assertEquals(listOf(prompt), backend.chat.queries)
        assertTrue(adapter().messages.any { it.isUser && it.message == prompt })
    }

    @Test
    fun aCitedReplyOpensItsPageInTheWebsiteSheet() {
        // A device on Wi-Fi: the sheet loads the page only when the network has internet.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        chatTab()
        send("Look up the fastest VPN protocol")
        // The first assistant message carrying citations marks the row whose text is clicked.
        waitFor("the cited reply") { adapter().messages.any { !it.isUser && !it.citations.isNullOrEmpty() } }
        val index = adapter().messages.indexOfFirst { !it.isUser && !it.citations.isNullOrEmpty() }
        val citation = adapter().messages[index].citations!!.first()
        assertEquals("https://search.example/results?q=the+fastest+VPN+protocol", citation)
        val list = activity.requireViewById<RecyclerView>(R.id.ready_list_view)
        // The list is measured and laid out by hand, which gives it the view holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(index) as BindingViewHolder).binding.tvMessage.performClick()
        idle()

        val chat = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val sheet = chat.childFragmentManager.fragments.filterIsInstance<ViewWebsiteBottomSheetFragment>().single()
        val root = sheet.requireView()
        assertEquals("search.example", root.requireViewById<TextView>(R.id.tv_top_bar_title).text.toString())
        val webView = root.requireViewById<WebView>(R.id.web_view)
        waitFor("the page loaded") { shadowOf(webView).lastLoadedUrl == citation }

        // The options menu reloads the page and opens it in the browser.
        root.requireViewById<View>(R.id.fl_options_wrapper).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(listOf("Refresh page", "Open in browser"), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        // The shadow exposes the menu's listener, so items are clicked by calling it directly.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.refresh_page))
        assertEquals(1, shadowOf(webView).reloadInvocations)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.external_browser))
        // The shadow activity records the browser intent instead of starting it.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to citation, opened.action to opened.dataString)
    }

    private fun click(id: Int) {
        activity.requireViewById<View>(id).performClick()
        idle()
    }

    private fun type(id: Int, text: String) {
        activity.requireViewById<EditText>(id).setText(text)
        idle()
    }

    @Test
    fun theSilentAlarmSavedInSecuritySettingsOpensTheSmsWithItsTextWhenTheKeywordIsTypedInChat() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        // Robolectric's device has no SIM and no SMS service: the app falls back to the SMS app with the text filled in.
        val nav = chatTab()
        click(R.id.btn_menu)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_security_settings))
        idle()
        assertEquals(R.id.securitySettingsFragment, nav.currentDestination?.id)
        // Setting isChecked directly fires the switch's change listener without a click.
        activity.requireViewById<CompoundButton>(R.id.switch_silent_alarm).isChecked = true
        type(R.id.et_keyword, "red umbrella")
        type(R.id.et_phone_number, "12")
        activity.requireViewById<RadioButton>(R.id.rb_sms).isChecked = true
        type(R.id.et_emergency_message, "I need help")
        // The count under the message follows the typing.
        assertEquals("11 characters", text(R.id.tv_character_count))
        // A number Save refuses is not stored by the typing either.
        click(R.id.btn_save)
        // A two-digit number is refused: the screen stays open and no settings are stored.
        assertEquals(R.id.securitySettingsFragment, nav.currentDestination?.id)
        assertEquals(null, SharedPreferenceManager.getInstance(app).getSecuritySettings())
        type(R.id.et_phone_number, "+1 555 123 4567")
        click(R.id.btn_save)

        // A successful save returns to the chat screen.
        assertEquals(R.id.chatFragment, nav.currentDestination?.id)
        val saved = SharedPreferenceManager.getInstance(app).getSecuritySettings()!!
        assertEquals(listOf(true, "red umbrella", "+1 555 123 4567", ContactType.SMS, "I need help"),
            listOf(saved.isSilentAlarmEnabled, saved.keyword, saved.phoneNumber, saved.contactType, saved.message))

        // Typed in a different case from the saved "red umbrella", yet it still fires, so the
        // keyword match ignores case.
        send("Red Umbrella")
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The number goes into the smsto: URI exactly as typed, spaces included.
        assertEquals("smsto:+1 555 123 4567", sms.dataString)
        assertEquals("I need help", sms.getStringExtra("sms_body"))
        // The keyword fires the alarm only: it never reaches the assistant.
        assertTrue(backend.chat.queries.isEmpty())
    }

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()

    @Test
    fun voiceModeStreamsTheMicrophoneAndShowsTheTranscriptAndTheSpokenReply() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A microphone that hears a 440 Hz tone at the 48 kHz the app records, at about real-time pace.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // The sample counter runs across reads, so the sine wave continues smoothly from one
            // buffer to the next.
            var n = 0
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // At 48 kHz there are 48 samples per millisecond, so a read of 4800 samples sleeps
                // 100 ms.
                Thread.sleep(size / 48L)
                // Sample n is 8000·sin(2π·440·n/48000), well inside the 16-bit range of ±32767.
                for (i in 0 until size) data[offset + i] = (8000 * sin(2 * PI * 440 * n++ / 48000.0)).toInt().toShort()
                return size
            }
        })
        val nav = chatTab()
        click(R.id.btn_voice_mode)
        assertEquals(R.id.voiceModeFragment, nav.currentDestination?.id)

        waitFor("the microphone to stream") {
            // Waits for both the listening status on screen and audio bytes actually reaching the
            // server's socket.
            text(R.id.status_text) == "Listening..." && backend.voiceSocket.audioBytes > 0
        }
        waitFor("a final transcript") { backend.voiceSocket.transcripts.isNotEmpty() }
        val heard = backend.voiceSocket.transcripts[0]
        // The transcript is passed as the failure message, so a mismatch shows what the server
        // heard.
        assertTrue(heard, heard.endsWith("at 440 Hz"))
        // The spoken reply joins the chat, is shown in place of the transcript and read aloud.
        waitFor("the reply shown") { text(R.id.transcript_text) == "I heard $heard." }
        // The same text is checked on the last TextToSpeech instance created, which confirms it
        // was spoken.
        assertEquals("I heard $heard.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    /** Every text the chat's status bar shows, in order (states pass too fast to poll). */
    private fun recordStatusTexts(): List<String> {
        val shown = java.util.Collections.synchronizedList(mutableListOf<String>())
        activity.requireViewById<TextView>(R.id.status_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // afterTextChanged fires once per change, in order, so short-lived statuses are kept
            // as well.
            override fun afterTextChanged(s: Editable) { shown.add(s.toString()) }
        })
        return shown
    }

    private fun statusBarShown() = activity.requireViewById<View>(R.id.status_bar).visibility == View.VISIBLE

    @Test
    fun aLostChatSocketReconnectsOnItsOwn() {
        chatTab()
        send("Hello there")
        waitFor("the first reply") { adapter().messages.any { !it.isUser && it.message.contains("You asked: Hello there") } }
        // The reply's retry status clears and the typing row goes before a new question is taken.
        waitFor("the chat idle") { adapter().messages.none { it.id == "typing_placeholder" } }
        // The recorder is attached only after the chat is idle, so statuses from the first
        // exchange are not in the list.
        val shown = recordStatusTexts()

        // The server closes the chat socket from its side.
        backend.chat.dropConnections()
        waitFor("the disconnected state") { shown.contains("Disconnected") }
        // Comparing lastIndexOf with indexOf requires a "Chat Ready" that came after the
        // disconnect, not one from before it.
        waitFor("the chat ready again") { shown.lastIndexOf("Chat Ready") > shown.indexOf("Disconnected") }
        waitFor("the status bar hidden") { !statusBarShown() }
        // Nothing was pending: the reconnect resends no query.
        assertEquals(listOf("Hello there"), backend.chat.queries)
    }

    @Test
    fun clearConfirmedEmptiesTheMessageListAndTheStoredHistory() {
        chatTab()
        send("Remember this")
        waitFor("the reply") { adapter().messages.any { !it.isUser && it.message.contains("You asked: Remember this") } }
        // The view model is reached through the chat fragment, the nav host's primary navigation
        // fragment.
        val viewModel: ChatViewModel = ((activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ChatFragment).chatViewModel
        // Storage happens asynchronously, so the repository's suspend fetch is run with
        // runBlocking inside waitFor.
        waitFor("the history stored") { runBlocking { viewModel.repository.fetchMessages() }.any { it.message == "Remember this" } }

        click(R.id.btn_clear_chat)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // Confirms the clear through the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A welcome message may remain; all() is also true for an empty list.
        waitFor("the list emptied") { adapter().messages.all { it.isWelcomeMessage } }
        val stored = runBlocking { viewModel.repository.fetchMessages() }
        // The stored texts serve as the failure message.
        assertTrue(stored.map { it.message }.toString(), stored.all { it.isWelcomeMessage })
    }
}
