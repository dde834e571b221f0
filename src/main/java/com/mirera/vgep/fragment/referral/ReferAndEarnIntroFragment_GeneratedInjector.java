/*
 * Declares the one method the component uses to inject ReferAndEarnIntroFragment.
 */
package com.mirera.vgep.fragment.referral;

public interface ReferAndEarnIntroFragment_GeneratedInjector {
  void injectReferAndEarnIntroFragment(ReferAndEarnIntroFragment referAndEarnIntroFragment);
}
