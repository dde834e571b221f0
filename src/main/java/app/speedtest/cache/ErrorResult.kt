package app.speedtest.cache

/**
 * Server load result that failed with an exception
 */
data class Error(val exception: Exception) : ServerLoadResult()
