/*
 * Exposes the session log DAO's recent and full log flows as domain lists, passing each emitted
 * item through the repository's mapper.
 */
package app.repository

import kotlinx.coroutines.flow.map

fun SessionLogRepository.getRecentLogs() =
    deviceLogDao.getRecentLogsFlow()
        .map { logs ->
            logs.map { mapper.mapToDomain(it) }
        }

fun SessionLogRepository.getLogs() =
    deviceLogDao.getLogsFlow()
        .map { logs ->
            logs.map { mapper.mapToDomain(it) }
        }
