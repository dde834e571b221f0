/*
 * Payment-status reply with a numeric code and a message that may be null.
 */
package com.mirera.data.remote.dto

data class ChromeExtensionResponse(
     val code: Int,
     val message: String?
 )
