/*
 * Runs one of two actions on a target chosen by id, with relocated as the input to both. Id 0
 * treats the target as DialogData and clears its flags' resolving state, and any other id treats
 * it as an Owner and stores a boolean state on its helper.
 */
package resolver;

import callbacks.Callback;
import checks.Checks;
import com.google.firebase.messaging.ToStringHelper;
import connectivity.Owner;
import time.Timer;

/** Runnable whose action is chosen by {@link #id}. */
public final class SwitchingRunnable implements Runnable {

  public final int id;
  public final Object target;
  public final boolean relocated;

  public SwitchingRunnable(int id, Object target, boolean relocated) { this.id = id; this.target = target; this.relocated = relocated; }

  @Override
  public final void run() {
    switch (this.id) {
      case 0:
        {
          HeaderFlags dialogData = (HeaderFlags) ((DialogData) this.target).flags;
          // When relocated is set, the flags are marked cancelled, and a pending delay also
          // disables and resets the timer.
          if (this.relocated) {
            dialogData.cancelled = true;
            if (dialogData.pendingDelay > 0L) {
              Timer timer = dialogData.timer;
              timer.enabled = false;
              timer.reset();
            }
          }
          // Resolving is cleared whether or not relocated was set.
          dialogData.resolving = false;
          return;
        }
      default:
        {
          // Stores the new state and notifies the callback only when it changed.
          Owner owner = (Owner) this.target;
          Checks.assertMainThread();
          ToStringHelper helper = (ToStringHelper) owner.target;
          boolean previous = helper.state;
          boolean current = this.relocated;
          helper.state = current;
          // With state false and relocated true, onChanged(true) fires once; running again with
          // true fires nothing.
          if (previous != current) {
            ((Callback) helper.callback).onChanged(current);
          }
          return;
        }
    }
  }
}
