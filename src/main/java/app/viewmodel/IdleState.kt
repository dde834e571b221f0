package app.viewmodel

/** ServerViewModel's reset state while no pending reset has been cancelled. */
object IdleState
