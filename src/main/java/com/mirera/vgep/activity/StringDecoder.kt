/*
 * Both functions ignore their arguments and return a constant, so callers get the same result for
 * any slice, key or package.
 */
package com.mirera.vgep.activity

/**
 * Reader of the settings screen's encoded text table. The project keeps those texts hidden: no
 * slice is decoded, every read gives an empty text.
 */
object StringDecoder {
    fun decode(data: ShortArray, start: Int, length: Int, key: Int): String = ""

    /** Prefix of the store URI that the remove-ads row opens for this package; hidden as well. */
    fun packageUriPrefix(): String = ""
}
