/*
 * Returns empty text for every input; none of the arguments are read.
 */
package com.mirera.vgep.fragment.settings

/** Fourth reader of the settings screen's encoded text table; decodes nothing (empty text). */
object StringRestorer {
    fun restore(data: ShortArray, start: Int, length: Int, key: Int): String = ""
}
