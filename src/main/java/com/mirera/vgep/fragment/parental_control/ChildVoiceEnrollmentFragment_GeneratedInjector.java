/*
 * Declares the one call through which a component injects ChildVoiceEnrollmentFragment.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ChildVoiceEnrollmentFragment_GeneratedInjector {
  void injectChildVoiceEnrollmentFragment(ChildVoiceEnrollmentFragment fragment);
}
