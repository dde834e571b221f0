/*
 * Three reasons only, so a when over them needs no else.
 */
package com.mirera.vpn

/** Why a VPN ad did not run to its end. */
enum class AdLoadError {
    AD_NOT_LOADED,
    AD_SHOW_FAILED,
    USER_CANCELLED,
}
