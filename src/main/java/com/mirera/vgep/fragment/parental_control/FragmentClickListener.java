/*
 * Routes a click to a handler in one of three fragments, chosen by id, with the target kept as an
 * Object and cast to the type that id needs.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

import callbacks.Action;

public final class FragmentClickListener implements View.OnClickListener {
  public final int listenerId;
  public final Object target;

  public FragmentClickListener(Object target, int listenerId) {
    this.listenerId = listenerId;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Id 0 needs a ChildProfileSetupCompleteFragment, id 1 an Action, and any other id a
    // ParentPasswordFragment; a mismatched target fails the cast only when clicked.
    switch (this.listenerId) {
      case 0:
        ChildProfileSetupCompleteFragment.onStartUsingAppClicked((ChildProfileSetupCompleteFragment) this.target, view);
        return;
      case 1:
        ConfigureRestrictionFragment.onEditTextClick((Action) this.target, view);
        return;
      default:
        ParentPasswordFragment.onSaveButtonClick((ParentPasswordFragment) this.target, view);
        return;
    }
  }
}
