/*
 * Sends a click to one of two bottom-sheet handlers, holding the owner as the shared base type.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

import bottomsheet.BaseBottomSheetFragment;

public final class FragmentClickListener implements View.OnClickListener {
  public final int selector;

  public final BaseBottomSheetFragment owner;

  public FragmentClickListener(BaseBottomSheetFragment owner, int selector) {
    this.selector = selector;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // The owner is cast per selector: 0 needs an ImageGalleryFragment and any other value a
    // StartChatBottomSheet, or the cast throws ClassCastException.
    switch (selector) {
      case 0:
        ImageGalleryFragment.onCloseClicked((ImageGalleryFragment) owner, view);
        return;
      default:
        StartChatBottomSheet.onLetsStartClick((StartChatBottomSheet) owner, view);
    }
  }
}
