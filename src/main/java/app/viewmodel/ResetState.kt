package app.viewmodel

/** ServerViewModel's reset state once its pending reset has been cancelled. */
object ResetState
