/*
 * Declares the one method the component uses to inject ReferralDashboardFragment.
 */
package com.mirera.vgep.fragment.referral;

public interface ReferralDashboardFragment_GeneratedInjector {
  void injectReferralDashboardFragment(ReferralDashboardFragment referralDashboardFragment);
}
