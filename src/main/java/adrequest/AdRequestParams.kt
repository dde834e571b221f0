/*
 * A plain enum with no data; callers branch on the constant to tell requests apart.
 */
package adrequest

/**
 * Why a VPN session time change was requested: an ad-extended session, a toggle, a start with no
 * reward, or a server change.
 */
enum class AdRequestParams {
    VPN_TIME_UPDATE,
    VPN_TOGGLE,
    VPN_NO_REWARD,
    VPN_SERVER_CHANGE,
}
