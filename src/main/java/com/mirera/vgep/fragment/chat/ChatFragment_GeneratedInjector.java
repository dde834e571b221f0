/*
 * Lets the dependency component fill the injected fields of a ChatFragment.
 */
package com.mirera.vgep.fragment.chat;

public interface ChatFragment_GeneratedInjector {
  void injectChatFragment(ChatFragment chatFragment);
}
