/*
 * Routes a click to one of three AddChildProfileFragment handlers, chosen by the id fixed at
 * construction, so one class can serve several buttons.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class AddChildProfileClickListener implements View.OnClickListener {
  public final int listenerId;
  public final AddChildProfileFragment fragment;

  public AddChildProfileClickListener(AddChildProfileFragment addChildProfileFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = addChildProfileFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 and 1 pick finish setup and child setup; any other id, such as 2 or -1, falls through
    // to the back handler.
    switch (this.listenerId) {
      case 0:
        AddChildProfileFragment.onFinishSetupClick(this.fragment, view);
        return;
      case 1:
        AddChildProfileFragment.onChildSetupClick(this.fragment, view);
        return;
      default:
        AddChildProfileFragment.onBackClick(this.fragment, view);
        return;
    }
  }
}
