/*
 * Forwards a TextView editor action to a handler chosen by id, keeping the target as an Object and
 * casting it only when the action fires.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
public final class EditorActionListener implements TextView.OnEditorActionListener {
  public final int listenerId;
  public final Object target;

  public EditorActionListener(Object target, int listenerId) {
    this.listenerId = listenerId;
    this.target = target;
  }

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    switch (this.listenerId) {
      case 0:
        // Id 0 needs a ChildProfileSetupFragment target; the handler's boolean, where true means
        // the action was consumed, is returned as is.
        return ChildProfileSetupFragment.onChildNameEditorAction((ChildProfileSetupFragment) this.target, textView, actionId, keyEvent);
      // Every nonzero id expects a Function1 target.
      default:
        return ConfigureRestrictionFragment.onDomainEditorAction((Function1) this.target, textView, actionId, keyEvent);
    }
  }
}
