/*
 * Generic envelope pairing a non-null event name with a payload of type T.
 */
package com.mirera.domain.model.socket

data class OutgoingEventRequest<T>(
    val event: String,
    val payload: T
)
