/*
 * Routes a click to one of two ChildProfileSetupFragment handlers, chosen by the id given at
 * construction.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class ChildProfileSetupClickListener implements View.OnClickListener {
  public final int listenerId;
  public final ChildProfileSetupFragment fragment;

  public ChildProfileSetupClickListener(ChildProfileSetupFragment childProfileSetupFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = childProfileSetupFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Only id 0 saves; every other id, for example 1 or 5, navigates up.
    switch (this.listenerId) {
      case 0:
        ChildProfileSetupFragment.onSaveClicked(this.fragment, view);
        return;
      default:
        ChildProfileSetupFragment.onNavigateUpClicked(this.fragment, view);
        return;
    }
  }
}
