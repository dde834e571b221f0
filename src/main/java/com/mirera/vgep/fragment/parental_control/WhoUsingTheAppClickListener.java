/*
 * Routes a click to one of three WhoUsingTheAppFragment handlers, by the id stored at
 * construction: identify, record or manual select.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class WhoUsingTheAppClickListener implements View.OnClickListener {
  public final int listenerId;
  public final WhoUsingTheAppFragment fragment;

  public WhoUsingTheAppClickListener(WhoUsingTheAppFragment whoUsingTheAppFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = whoUsingTheAppFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 and 1 pick identify and record; any other id, such as 2 or -1, opens manual selection.
    switch (this.listenerId) {
      case 0:
        WhoUsingTheAppFragment.onIdentifyButtonClick(this.fragment, view);
        return;
      case 1:
        WhoUsingTheAppFragment.onRecordButtonClick(this.fragment, view);
        return;
      default:
        WhoUsingTheAppFragment.onManualSelectClick(this.fragment, view);
        return;
    }
  }
}
