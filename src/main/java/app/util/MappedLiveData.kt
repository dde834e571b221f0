/*
 * d() returns the current value of liveSource when one is attached, and otherwise falls back to
 * the fixed source object.
 */
package app.util

import androidx.camera.core.f_2
import androidx.lifecycle.a1_2
import androidx.lifecycle.w0_2
import com.google.firebase.messaging.q_2

class MappedLiveData(val source: f_2?) : a1_2<Any?>() {
    val mapper: q_2 = q_2(15)
    var liveSource: w0_2<Any?>? = null
    override fun d(): Any? {
      if (liveSource == null)
         return source
        val value = liveSource!!.d()
      return value
    }
}
