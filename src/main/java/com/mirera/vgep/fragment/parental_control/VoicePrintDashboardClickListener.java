/*
 * Routes a click to one of four VoicePrintDashboardFragment handlers, selected by the id fixed at
 * construction, so one class serves the back, parental, restriction and re-enroll buttons.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class VoicePrintDashboardClickListener implements View.OnClickListener {
  public final int listenerId;
  public final VoicePrintDashboardFragment fragment;

  public VoicePrintDashboardClickListener(VoicePrintDashboardFragment voicePrintDashboardFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = voicePrintDashboardFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 to 2 pick back, parental and configure restrictions; every other id, for example 3,
    // runs re-enroll.
    switch (this.listenerId) {
      case 0:
        VoicePrintDashboardFragment.onBackClick(this.fragment, view);
        return;
      case 1:
        VoicePrintDashboardFragment.onParentalButtonClick(this.fragment, view);
        return;
      case 2:
        VoicePrintDashboardFragment.onConfigureRestrictionsClick(this.fragment, view);
        return;
      default:
        VoicePrintDashboardFragment.onReEnrollClick(this.fragment, view);
        return;
    }
  }
}
