/*
 * Keeps the view model's fully qualified class name as a string key, plus a field typed with that
 * class.
 */
package com.mirera.vgep.fragment.speedtest.start;

public final class SpeedTestGoFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel";

  static SpeedTestGoFragmentViewModel keepFieldType;
}
