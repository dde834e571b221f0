/*
 * Declares the injection entry point that Hilt_DevModeFragment casts its generated component to.
 */
package com.mirera.vgep.fragment.dev;

public interface DevModeFragment_GeneratedInjector {
  void injectDevModeFragment(DevModeFragment fragment);
}
