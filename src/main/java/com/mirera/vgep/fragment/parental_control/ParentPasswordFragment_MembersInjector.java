/*
 * Dagger members injector that writes a VoiceRepository into ParentPasswordFragment, fetching it
 * from its provider each time injectMembers runs.
 */
package com.mirera.vgep.fragment.parental_control;

import com.mirera.vgep.repository.VoiceRepository;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ParentPasswordFragment_MembersInjector implements MembersInjector {
    /**
     * Raw Provider whose value is cast to VoiceRepository at injection, so a provider yielding
     * another type fails there.
     */
    private final Provider voiceIdentificationRepositoryProvider;

    public ParentPasswordFragment_MembersInjector(
        Provider voiceIdentificationRepositoryProvider) {
        this.voiceIdentificationRepositoryProvider = voiceIdentificationRepositoryProvider;
    }

    public static MembersInjector create(
        Provider voiceIdentificationRepositoryProvider) {
        return new ParentPasswordFragment_MembersInjector(voiceIdentificationRepositoryProvider);
    }

    public void injectMembers(Object instance) {
        injectMembers((ParentPasswordFragment) instance);
    }

    public void injectMembers(ParentPasswordFragment instance) {
        // get is called on every injection, so whether instances are shared depends on the
        // provider's scope, not on this class.
        injectVoiceIdentificationRepository(instance, (VoiceRepository) voiceIdentificationRepositoryProvider.get());
    }

    public static void injectVoiceIdentificationRepository(ParentPasswordFragment instance,
        VoiceRepository voiceIdentificationRepository) {
        // Direct field write, so the target field must not be private.
        instance.voiceIdentificationRepository = voiceIdentificationRepository;
    }
}
