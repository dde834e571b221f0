package com.mirera.vgep.fragment.settings;

import android.view.View;

import com.mirera.vgep.fragment.vpn.category.CategoryManager;

/**
 * Click listener that forwards a stored list position and the clicked view to a category handler.
 */
public final class TargetClickListener implements View.OnClickListener {
   public final int kind;
   /**
    * Typed as Object because its class depends on kind: kind 0 expects an AdBlockerFragment and
    * every other kind a CategoryManager. A mismatch throws ClassCastException only when the view
    * is clicked.
    */
   public final Object target;
   public final int position;

   public TargetClickListener(Object target, int position, int kind) {
      this.kind = kind;
      this.target = target;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         AdBlockerFragment.onCategoryItemClick((AdBlockerFragment)this.target, this.position, view);
         return;
      default:
         CategoryManager.onCategoryClick((CategoryManager)this.target, this.position, view);
         return;
      }
   }
}
