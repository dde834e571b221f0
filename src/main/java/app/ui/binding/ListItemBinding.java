/*
 * Holds typed references to the chat message row: the tvMessage text and, inside llActions, the
 * ivTts, ivCopy and ivShare icons, all under a LinearLayout root. Both inflate overloads inflate
 * the layout detached, add it to the parent only on request, and pass the root to bind. bind looks
 * up every child in a fixed order and builds the holder only when all of them exist. The fields
 * are final and set once, so a binding always describes one inflated view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/** View binding of res/layout/item_chat_message.xml (written by hand, as the build runs no binding generator). */
public final class ListItemBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another type fails there with
   * ClassCastException.
   */
  private final LinearLayout rootView;
  public final TextView tvMessage;
  public final LinearLayout llActions;
  public final ImageView ivTts;
  public final ImageView ivCopy;
  public final ImageView ivShare;

  private ListItemBinding(LinearLayout rootView, TextView tvMessage, LinearLayout llActions, ImageView ivTts, ImageView ivCopy, ImageView ivShare) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.llActions = llActions;
    this.ivTts = ivTts;
    this.ivCopy = ivCopy;
    this.ivShare = ivShare;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from XML are not applied; whoever adds the view
   * supplies its own.
   */
  public static ListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself below. The parent is used
    // only to resolve layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing child's ID. For example, if tv_message is found but ll_actions is not, the block
    // exits with id equal to R.id.ll_actions.
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }
      id = R.id.iv_tts;
      ImageView ivTts = ViewBindings.findChildViewById(rootView, id);
      if (ivTts == null) {
        break missingId;
      }
      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }
      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      // Reached only when all five children were found; findChildViewById has already given each
      // one its field's type.
      return new ListItemBinding((LinearLayout) rootView, tvMessage, llActions, ivTts, ivCopy, ivShare);
    }
    // getResourceName turns the numeric ID into its "package:id/name" form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
