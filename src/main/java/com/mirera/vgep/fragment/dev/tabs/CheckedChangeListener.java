/*
 * Handles checked-state changes for two kinds of targets: the three toggles of
 * DevModeUpdateAdsTimeFragment, and material chips. For a chip, the selection handler is reached
 * through the chip's HandShakeManager owner, and it is told of a change only when check or uncheck
 * reports one. The chip's own OnCheckedChangeListener is then called in every case.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import chipgroup.ChipSelectionHandler;
import handshake.HandShakeManager;

/**
 * Action-encoded {@link CompoundButton.OnCheckedChangeListener}.
 *
 * <p>Actions 0 to 2 forward to static handlers of
 * {@link DevModeUpdateAdsTimeFragment}; any other action treats the
 * target as a {@link Chip} and forwards its checked-state change.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Typed Object because one class serves both a fragment and a Chip; the cast in
     * onCheckedChanged must match the action, or a ClassCastException is thrown.
     */
    public final Object target;
    public final int action;

    public CheckedChangeListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                DevModeUpdateAdsTimeFragment.onConfigIntervalToggled(
                        (DevModeUpdateAdsTimeFragment) target, buttonView, isChecked);
                break;
            case 1:
                DevModeUpdateAdsTimeFragment.onAdsTimeToggled(
                        (DevModeUpdateAdsTimeFragment) target, buttonView, isChecked);
                break;
            case 2:
                DevModeUpdateAdsTimeFragment.onServerListToggled(
                        (DevModeUpdateAdsTimeFragment) target, buttonView, isChecked);
                break;
            default:
                // Update the chip's selection group first, then the chip's own listener.
                Chip chip = (Chip) target;
                // When no HandShakeManager is set, group handling is skipped and only the listener
                // further down runs.
                HandShakeManager manager = chip.i;
                if (manager != null) {
                    // The manager's owner is cast to ChipSelectionHandler; uncheck also receives
                    // the handler's selectionRequired flag.
                    ChipSelectionHandler handler = (ChipSelectionHandler) manager.owner;
                    boolean changed = isChecked
                            ? handler.check(chip)
                            : handler.uncheck(chip, handler.selectionRequired);
                    // onCheckedStateChanged runs only when check or uncheck returned true, so a
                    // toggle that changes nothing raises no group event.
                    if (changed) {
                        handler.onCheckedStateChanged();
                    }
                }
                // Reached for both checked and unchecked, whether or not the group reported a
                // change.
                CompoundButton.OnCheckedChangeListener userListener = chip.h;
                if (userListener != null) {
                    userListener.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
