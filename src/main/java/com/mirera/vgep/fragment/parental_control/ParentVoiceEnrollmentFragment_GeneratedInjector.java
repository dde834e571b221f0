/*
 * Declares the hook through which a component injects ParentVoiceEnrollmentFragment's fields.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ParentVoiceEnrollmentFragment_GeneratedInjector {
    void injectParentVoiceEnrollmentFragment(ParentVoiceEnrollmentFragment parentVoiceEnrollmentFragment);
}
