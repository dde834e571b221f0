/*
 * Returns empty text for every input; none of the arguments are read.
 */
package com.mirera.vgep.fragment.settings

/** Third reader of the settings screen's encoded text table; decodes nothing (empty text). */
object StringUnpacker {
    fun unpack(data: ShortArray, start: Int, length: Int, key: Int): String = ""
}
