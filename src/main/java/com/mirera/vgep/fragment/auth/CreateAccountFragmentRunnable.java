/*
 * Bundles a create-account binding with a case index so one of six static scroll helpers on
 * CreateAccountFragment can run wherever a Runnable is accepted.
 */
package com.mirera.vgep.fragment.auth;

import binding.CreateAccountBinding;

/** Runs one of CreateAccountFragment's static helpers on the binding, chosen by caseIndex. */
public final class CreateAccountFragmentRunnable implements Runnable {
  public final int caseIndex;
  public final CreateAccountBinding target;

  public CreateAccountFragmentRunnable(CreateAccountBinding target, int caseIndex) {
    this.caseIndex = caseIndex;
    this.target = target;
  }

  @Override
  public final void run() {
    // The index is fixed at construction, so each instance always runs the same helper.
    switch (caseIndex) {
      case 0:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToPasswordOnFocus(target);
        break;
      case 1:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToEmailOnFocus(target);
        break;
      case 2:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToEmailOnTouch(target);
        break;
      case 3:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToFullNameOnFocus(target);
        break;
      case 4:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToFullNameOnTouch(target);
        break;
      // Every index outside 0 to 4 lands here, so 5, 99 or -1 all run the password touch helper.
      default:
        com.mirera.vgep.fragment.auth.CreateAccountFragment.scrollToPasswordOnTouch(target);
    }
  }
}
