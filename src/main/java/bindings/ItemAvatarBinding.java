/*
 * Holds the views of one avatar cell: its root ConstraintLayout, the ImageFilterView that shows
 * the avatar, and the selection tick. It inflates nothing and looks nothing up itself.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_avatar_selection: one avatar with its selection tick. AvatarAdapter looks
 * the views up itself and hands them in; the leading kind (the caller passes 3) has one shape here.
 */
public final class ItemAvatarBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageFilterView ivAvatar;
    public final ImageView ivSelectionTick;

    public ItemAvatarBinding(int kind, ConstraintLayout rootView, ImageFilterView ivAvatar, ImageView ivSelectionTick) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivSelectionTick = ivSelectionTick;
    }

    /**
     * Exposes the root as a plain View, so code that needs ConstraintLayout methods must cast it.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
