/*
 * Turns the website sheet's page-start and page-finish handlers into no-argument Kotlin functions.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class ViewWebsiteSupplier implements Function0 {
  public final int selector;

  public final ViewWebsiteBottomSheetFragment fragment;

  public ViewWebsiteSupplier(ViewWebsiteBottomSheetFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    // Selector 0 reports page start; any other value reports page finish.
    switch (selector) {
      case 0:
        return ViewWebsiteBottomSheetFragment.onPageStarted(fragment);
      default:
        return ViewWebsiteBottomSheetFragment.onPageFinished(fragment);
    }
  }
}
