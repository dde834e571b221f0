package com.mirera.vpn;

import android.os.CountDownTimer;

// Ticks once per second until the given time has elapsed.
public final class AiCountdownTimer extends CountDownTimer {
    public final int kind;
    public final AiVpnTimerManager manager;

    public AiCountdownTimer(long millisInFuture, AiVpnTimerManager manager, int kind) {
        // The interval is fixed at 1000 ms, so onTick fires about once per second.
        super(millisInFuture, 1000L);
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                AiVpnTimerManager manager = this.manager;
                // Clearing the reference lets a later start tell that no countdown is running. It
                // comes first, so a countdown that the finish handler resumes stays referenced.
                manager.timer = null;
                AiVpnTimerManager.onAiTimerFinished(manager);
                return;
            default:
                AiVpnTimerManager manager2 = this.manager;
                manager2.timer = null;
                AiVpnTimerManager.onAiTimerFinished(manager2);
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0:
                AiVpnTimerManager.updateTick(this.manager, millisUntilFinished);
                return;
            default:
                AiVpnTimerManager.updateTick(this.manager, millisUntilFinished);
                return;
        }
    }
}
