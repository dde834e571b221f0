package app.speedtest.cache

/**
 * Successful load result carrying the cached or freshly selected servers.
 */
data class Success(val data: CacheServer) : ServerLoadResult()
