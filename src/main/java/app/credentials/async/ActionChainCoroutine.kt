package app.credentials.async

// Starts an immediate transaction for the given listeners unless one is already active.
// Returns whether the transaction was started.
suspend fun ItemListener.actionChain(
    enableParentalControlClickListeners: Array<EnableParentalControlClickListener>,
    fragmentSecuritySettingsBinding: FragmentSecuritySettingsBinding
): Boolean {
    // Returns false without starting anything when a transaction is already active, so
    // transactions never nest here.
    if (inTransaction()) {
        return false
    }
    // The step receives this listener and a null final argument.
    withTransaction(
        ExecutionMode.IMMEDIATE,
        ActionChainStep(enableParentalControlClickListeners, fragmentSecuritySettingsBinding, this, null)
    )
    return true
}
