/*
 * Entry point through which the Hilt component injects a VoiceModeFragment's fields.
 */
package com.mirera.vgep.fragment.chat;

public interface VoiceModeFragment_GeneratedInjector {
  void injectVoiceModeFragment(VoiceModeFragment voiceModeFragment);
}
