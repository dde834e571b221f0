/*
 * Read success first, because data, its videos list and error can each be null.
 */
package com.mirera.data.remote.dto

/**
 * Body of api/tutorials: success, the tutorial videos under data, or an error object.
 */
data class TutorialsResponse(
    val success: Boolean,
    val data: Data?,
    val error: TutorialsError?
) {
    data class Data(val videos: List<TutorialVideoDto>?)
}
