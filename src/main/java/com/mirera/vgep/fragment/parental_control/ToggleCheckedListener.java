/*
 * Forwards a switch's checked-state change, together with three captured views, to a handler
 * chosen by id: the VoicePrintDashboardFragment toggle or the AdvancedProtectionManager security
 * switch.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.fragment.vpn.advancedprotection.AdvancedProtectionManager;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final int listenerId;
  /**
   * Held as Object, like the views as View; each branch casts them to the types its handler needs.
   */
  public final Object owner;
  public final View view;
  public final View firstView;
  public final View secondView;

  public ToggleCheckedListener(Object owner, View view, View firstView, View secondView, int listenerId) {
    this.listenerId = listenerId;
    this.owner = owner;
    this.view = view;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override // android.widget.CompoundButton.OnCheckedChangeListener
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (this.listenerId) {
      case 0:
        // Id 0 needs owner to be a VoicePrintDashboardFragment and secondView a TextView;
        // firstView is passed as a plain View.
        VoicePrintDashboardFragment.onVoicePrintToggled((VoicePrintDashboardFragment) this.owner, this.view, this.firstView, (TextView) this.secondView, compoundButton, isChecked);
        return;
      default:
        // Any other id treats owner as an AdvancedProtectionManager and both later views as
        // ConstraintLayouts; a mismatch fails the cast on the first toggle.
        AdvancedProtectionManager advancedProtectionManager = (AdvancedProtectionManager) this.owner;
        ConstraintLayout constraintLayout = (ConstraintLayout) this.firstView;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) this.secondView;
        AdvancedProtectionManager.onSecuritySwitchChanged(advancedProtectionManager, this.view, constraintLayout, constraintLayout2, compoundButton, isChecked);
        return;
    }
  }
}
