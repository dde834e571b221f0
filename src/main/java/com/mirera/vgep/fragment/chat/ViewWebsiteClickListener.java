/*
 * Routes clicks on the website sheet's close, back and options controls to static handlers of
 * ViewWebsiteBottomSheetFragment.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class ViewWebsiteClickListener implements View.OnClickListener {
  public final int selector;

  public final ViewWebsiteBottomSheetFragment fragment;

  public ViewWebsiteClickListener(ViewWebsiteBottomSheetFragment fragment, int selector
  ) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Selector 0 closes, 1 goes back, and every other value opens the options menu, passing the
    // clicked view.
    switch (selector) {
      case 0:
        ViewWebsiteBottomSheetFragment.onCloseClicked(fragment, view);
        return;
      case 1:
        ViewWebsiteBottomSheetFragment.onBackClicked(fragment, view);
        return;
      default:
        ViewWebsiteBottomSheetFragment.showOptionsMenu(fragment, view);
    }
  }
}
