/*
 * Declares the component method that fills a ProfileFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface ProfileFragment_GeneratedInjector {
   void injectProfileFragment(ProfileFragment fragment);
}
