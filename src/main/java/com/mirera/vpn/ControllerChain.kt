/*
 * Wraps one ArrayList whose element type depends on the constructor used. Each method casts items
 * to the type it expects, so calling a method on a list built for another purpose fails with
 * ClassCastException. The trackers constructor builds a fixed list from the trackers' fields, and
 * the quirk lookups scan the list in order.
 */
package com.mirera.vpn

import android.graphics.Path
import android.net.ConnectivityManager
import android.os.Build
import com.mirera.domain.model.VpnConnectionAttempt

/** List holder shared by controller sets, keyframes, trim paths and quirks, depending on the constructor. */
class ControllerChain : hm.w_2, v9.e_2 {
    val items: ArrayList<Any?>

    constructor(list: ArrayList<Any?>) {
        items = list
    }

    /**
     * Both branches create an empty list, so kind has no effect.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> items = ArrayList()
            else -> items = ArrayList()
        }
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach items.
     */
    constructor(list: List<Any?>) {
        items = ArrayList(list)
    }

    constructor(trackers: p5.k_2) {
        val sharedTracker = trackers.d
        val controllers = arrayOf<o5.e_2?>(
            o5.d_2(trackers.b),
            o5.d_2(trackers.c, 0.toByte()),
            o5.d_2(trackers.e, '\u0000'),
            o5.d_2(sharedTracker, 2),
            o5.d_2(sharedTracker, 3),
            o5.g_2(sharedTracker),
            o5.f_2(sharedTracker),
            // The network request controller needs API 28
            if (Build.VERSION.SDK_INT >= 28) {
                val connectivityManager = trackers.a.getSystemService("connectivity") as ConnectivityManager
                n5.g_2(connectivityManager)
            } else {
                null
            }
        )
        // Drops the null entry below API 28, leaving seven items instead of eight.
        items = controllers.filterNotNullTo(ArrayList<Any?>())
    }

    override fun a(element: Any?): String {
        return (element as VpnConnectionAttempt).result.name
    }

    override fun b(): r9.d_2 {
        val keyframes = items
        // Reads index 0 without a size check, so an empty list throws IndexOutOfBoundsException.
        if ((keyframes[0] as ca.a_2).c()) {
            return r9.i(keyframes, 1)
        }
        return r9.l_2(keyframes)
    }

    override fun c(): Iterator<Any?> {
        return items.iterator()
    }

    override fun d(): List<Any?> {
        return items
    }

    override fun e(): Boolean {
        val keyframes = items
        // An empty list returns false without indexing, because the size test fails first.
        return keyframes.size == 1 && (keyframes[0] as ca.a_2).c()
    }

    fun applyTrimPaths(path: Path) {
        val contents = items
        // Walks from last to first, skipping nulls and items whose flag a is set; values are
        // scaled, so 50 becomes 0.5 and 90 over 360 becomes 0.25.
        for (index in contents.size - 1 downTo 0) {
            val trimPath = contents[index] as q9.t_2?
            if (trimPath != null && !trimPath.a) {
                ba.k_2.a(path, trimPath.d.l() / 100.0f, trimPath.e.l() / 100.0f, trimPath.f.l() / 360.0f)
            }
        }
    }

    fun contains(quirkClass: Class<*>): Boolean {
        for (item in items) {
            val quirk = item as g0.x1_2
            // Matches subclasses too, unlike get, which needs the exact class, so contains can be
            // true while get returns null.
            if (quirkClass.isAssignableFrom(quirk.javaClass)) {
                return true
            }
        }
        return false
    }

    fun get(quirkClass: Class<*>): g0.x1_2? {
        for (item in items) {
            val quirk = item as g0.x1_2
            if (quirk.javaClass == quirkClass) {
                return quirk
            }
        }
        return null
    }

    fun getAll(quirkClass: Class<*>): ArrayList<Any?> {
        val matches = ArrayList<Any?>()
        for (item in items) {
            val quirk = item as g0.x1_2
            if (quirkClass.isAssignableFrom(quirk.javaClass)) {
                matches.add(quirk)
            }
        }
        return matches
    }

    companion object {
        @JvmStatic
        fun joinNames(chain: ControllerChain): String {
            val names = ArrayList<String>()
            for (item in chain.items) {
                // Items of classes A and B join to "A | B".
                names.add((item as g0.x1_2).javaClass.simpleName)
            }
            return java.lang.String.join(" | ", names)
        }
    }
}
