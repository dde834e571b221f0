package app.speedtest.cache

/**
 * Server load result that failed with an exception
 */
data class ErrorResult(val exception: Exception) : ServerLoadResult()
