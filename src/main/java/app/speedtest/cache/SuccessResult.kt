/*
 * Wraps a loaded CacheServer as the successful ServerLoadResult case.
 */
package app.speedtest.cache

data class SuccessResult(val data: CacheServer) : ServerLoadResult()
