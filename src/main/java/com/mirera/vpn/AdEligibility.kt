/*
 * Only two values exist, so a when over it needs no else.
 */
package com.mirera.vpn

/** Whether the connect button shows an ad first (remote config `ads_enabled.connect_button`). */
enum class AdEligibility {
    ELIGIBLE,
    NOT_ELIGIBLE,
}
