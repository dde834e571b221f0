/*
 * Holds nothing: a final class without fields or methods of its own.
 */
package com.mirera.domain.model.auth;

public final class ReferralRedeemResponseKt {
}
