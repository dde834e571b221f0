/*
 * Routes clicks from chat-screen views to static ChatFragment handlers, so one listener class
 * serves ten different buttons and hints. Each instance holds the fragment and a selector fixed at
 * construction, and onClick passes both the fragment and the clicked view to the matching handler.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class ChatFragmentClickListener implements View.OnClickListener {
  public final int selector;

  public final ChatFragment fragment;

  public ChatFragmentClickListener(ChatFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Selectors 0 through 8 map to named handlers; any other value, including a negative one,
    // falls to the mic-button handler.
    switch (selector) {
      case 0:
        ChatFragment.onHeyNameHintClick(fragment, view);
        return;
      case 1:
        ChatFragment.onConnectHintClick(fragment, view);
        return;
      case 2:
        ChatFragment.onStreamNetflixHintClick(fragment, view);
        return;
      case 3:
        ChatFragment.onSendClick(fragment, view);
        return;
      case 4:
        ChatFragment.onMenuClick(fragment, view);
        return;
      case 5:
        ChatFragment.onVoiceClick(fragment, view);
        return;
      case 6:
        ChatFragment.onClearChatClick(fragment, view);
        return;
      case 7:
        ChatFragment.onStopListeningClick(fragment, view);
        return;
      case 8:
        ChatFragment.onCancelSpeechClick(fragment, view);
        return;
      default:
        ChatFragment.onMicButtonClick(fragment, view);
        return;
    }
  }
}
