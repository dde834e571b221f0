/*
 * Combines three callback interfaces in one class, so a single selector number picks a
 * permission-rationale prompt, a settings-redirect prompt or an insets handler for the chat,
 * security-settings or voice-mode screens. Each method reads only the selector values it has cases
 * for.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import permission.RationaleCallback;
import permission.SettingsRedirectCallback;
import permissionscope.CorePermissionScope;
import permissionscope.SettingsPermissionScope;
import viewinsets.AdTimerCoroutine;
import viewinsets.InsetsListener;

public final class FragmentListenerAdapter implements InsetsListener,
    RationaleCallback, SettingsRedirectCallback {
  public final int selector;

  public FragmentListenerAdapter(int selector) {
    this.selector = selector;
  }

  @Override
  public void onRationaleRequested(CorePermissionScope scope,
      List permissions) {
    // 1 is the chat rationale and 3 the microphone one; all other values show the
    // required-permissions rationale.
    switch (selector) {
      case 1:
        ChatFragment.showCorePermissionRationale(scope, permissions);
        break;
      case 3:
        SecuritySettingsFragment.showMicRationale(scope, permissions);
        break;
      default:
        SecuritySettingsFragment.showRequiredPermissionsRationale(scope, permissions);
        break;
    }
  }

  @Override
  public void onSettingsRedirectRequested(
      SettingsPermissionScope scope, ArrayList permissions) {
    // 2 is the chat prompt and 4 the microphone one; other values use the security screen's
    // prompt.
    switch (selector) {
      case 2:
        ChatFragment.showSettingsPermissionRationale(scope, permissions);
        break;
      case 4:
        SecuritySettingsFragment.showMicSettingsRationale(scope, permissions);
        break;
      default:
        SecuritySettingsFragment.showSettingsPermissionRationale(scope, permissions);
        break;
    }
  }

  @Override
  public AdTimerCoroutine onApplyInsets(View view, AdTimerCoroutine insets) {
    // 0 is the chat input and 7 the security screen; every other value pads the voice-mode window.
    switch (selector) {
      case 0:
        return ChatFragment.applyChatInputInsets(view, insets);
      case 7:
        return SecuritySettingsFragment.applyWindowInsets(view, insets);
      default:
        return VoiceModeFragment.applyWindowInsetsPadding(view, insets);
    }
  }
}
