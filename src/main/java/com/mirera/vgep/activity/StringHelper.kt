/*
 * build ignores every argument and returns the same constant for any slice or key.
 */
package com.mirera.vgep.activity

/** Second reader of the settings screen's encoded text table; decodes nothing (empty text). */
object StringHelper {
    fun build(data: ShortArray, start: Int, length: Int, key: Int): String = ""
}
