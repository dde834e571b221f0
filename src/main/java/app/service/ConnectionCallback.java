/*
 * Adds nothing to ChildVoiceClickListener; it is the callback type that ErrorHandler's onError
 * receives.
 */
package app.service;

import e6.ChildVoiceClickListener;

public interface ConnectionCallback extends ChildVoiceClickListener {

}
