/*
 * Runs a bottom sheet's own setup when its dialog is shown, forwarding the dialog to
 * StartChatBottomSheet or ViewWebsiteBottomSheetFragment.
 */
package com.mirera.vgep.fragment.chat;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class FragmentShowListener implements DialogInterface.OnShowListener {
  public final int selector;

  public final BottomSheetDialogFragment owner;

  public FragmentShowListener(BottomSheetDialogFragment owner, int selector) {
    this.selector = selector;
    this.owner = owner;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    // Selector 0 casts the owner to StartChatBottomSheet; any other value expects a
    // ViewWebsiteBottomSheetFragment, or the cast throws.
    switch (selector) {
      case 0:
        StartChatBottomSheet.onDialogShow((StartChatBottomSheet) owner, dialog);
        return;
      default:
        ViewWebsiteBottomSheetFragment.onBottomSheetShown(
            (ViewWebsiteBottomSheetFragment) owner, dialog);
    }
  }
}
