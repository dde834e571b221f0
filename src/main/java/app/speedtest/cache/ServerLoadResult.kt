package app.speedtest.cache

/** State of loading the speed test servers: idle, loading, loaded ([SuccessResult]) or failed ([ErrorResult]). */
sealed class ServerLoadResult

/** Nothing asked for yet. */
object ServerLoadIdle : ServerLoadResult()

/** A fresh load with server pings is running. */
object LoadingResult : ServerLoadResult()
