/*
 * Entry point through which the Hilt component injects a ViewWebsiteBottomSheetFragment's fields.
 */
package com.mirera.vgep.fragment.chat;

public interface ViewWebsiteBottomSheetFragment_GeneratedInjector {
  void injectViewWebsiteBottomSheetFragment(
      ViewWebsiteBottomSheetFragment viewWebsiteBottomSheetFragment);
}
