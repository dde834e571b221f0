package app.stats

import app.repository.SessionRepository

/**
 * Holds a SessionRepository as a public field and defines no behavior.
 */
class SessionStore(@JvmField val sessionRepository: SessionRepository)
