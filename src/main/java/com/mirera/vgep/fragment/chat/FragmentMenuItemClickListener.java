/*
 * Handles popup-menu item clicks for either the chat screen or the website sheet, returning the
 * handler's boolean to say whether the click was consumed.
 */
package com.mirera.vgep.fragment.chat;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

public final class FragmentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  public final int selector;

  public final Fragment fragment;

  public FragmentMenuItemClickListener(Fragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // Selector 0 casts the fragment to ChatFragment; any other value casts it to
    // ViewWebsiteBottomSheetFragment.
    switch (selector) {
      case 0:
        return ChatFragment.onChatMenuItemClick((ChatFragment) fragment, item);
      default:
        return ViewWebsiteBottomSheetFragment.onOptionsMenuItemClick((ViewWebsiteBottomSheetFragment) fragment, item);
    }
  }
}
