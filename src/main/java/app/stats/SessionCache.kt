package app.stats

import app.repository.SessionRepository

/**
 * Holds a SessionRepository as a public field and defines no behavior.
 */
class SessionCache(@JvmField val sessionRepository: SessionRepository)
