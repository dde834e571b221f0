/*
 * Declares the hook through which a component injects ParentPasswordFragment's fields.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ParentPasswordFragment_GeneratedInjector {
    void injectParentPasswordFragment(ParentPasswordFragment parentPasswordFragment);
}
