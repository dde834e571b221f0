/*
 * Holds one product's trial window as start and end times, active by default.
 */
package app.billing2

data class FreeTrialInfo(
    val productId: String,
    val startTime: Long,
    val endTime: Long,
    val isActive: Boolean = true
)
