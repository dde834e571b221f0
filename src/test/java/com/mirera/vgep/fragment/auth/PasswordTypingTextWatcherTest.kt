/*
 * Checks that PasswordTypingTextWatcher fires its start callback once, guarded by the shared
 * BooleanRef, while it reports every text change in order.
 */
package com.mirera.vgep.fragment.auth

import android.widget.EditText
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordTypingTextWatcherTest {

    @Test
    fun typingStartsOnceAndEveryChangeIsReported() {
        val field = EditText(RuntimeEnvironment.getApplication())
        val started = Ref.BooleanRef()
        var starts = 0
        val seen = mutableListOf<String>()
        field.addTextChangedListener(PasswordTypingTextWatcher(started, { starts++ }, { seen += it }))

        // Empty text is reported like any other change, and clearing the field does not reset the
        // start flag.
        field.setText("")
        field.setText("se")
        field.setText("")
        field.setText("secret")

        assertEquals(1, starts)
        assertEquals(listOf("", "se", "", "secret"), seen)
    }
}
