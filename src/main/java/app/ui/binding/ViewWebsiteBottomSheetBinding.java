/*
 * Binds the web page bottom sheet under a ConstraintLayout root. It holds the top bar (back arrow,
 * title, options wrapper and close button), a progress bar, the WebView, and a no-internet panel
 * with its message. The inflate overloads inflate the layout detached, add it to the parent on
 * request, and hand the root to bind. bind resolves eight children in a fixed order and throws
 * naming the first absent one, so a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/** View binding of res/layout/view_website_bottom_sheet.xml (written by hand, as the build runs no binding generator). */
public final class ViewWebsiteBottomSheetBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout; another root type fails with ClassCastException after
   * all children were found.
   */
  private final ConstraintLayout rootView;
  public final ImageView ivBack;
  public final TextView tvTopBarTitle;
  public final FrameLayout flOptionsWrapper;
  public final ImageView btnClose;
  public final ProgressBar progressBar;
  public final WebView webView;
  public final ConstraintLayout clNoInternet;
  public final TextView tvAppearsToBeOffline;

  private ViewWebsiteBottomSheetBinding(ConstraintLayout rootView, ImageView ivBack, TextView tvTopBarTitle, FrameLayout flOptionsWrapper, ImageView btnClose, ProgressBar progressBar, WebView webView, ConstraintLayout clNoInternet, TextView tvAppearsToBeOffline) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTopBarTitle = tvTopBarTitle;
    this.flOptionsWrapper = flOptionsWrapper;
    this.btnClose = btnClose;
    this.progressBar = progressBar;
    this.webView = webView;
    this.clNoInternet = clNoInternet;
    this.tvAppearsToBeOffline = tvAppearsToBeOffline;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not applied; the sheet's host supplies
   * them.
   */
  public static ViewWebsiteBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout parameters and must be non-null when attachToParent is true.
   */
  public static ViewWebsiteBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_website_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewWebsiteBottomSheetBinding bind(View rootView) {
    int id;
    // Each step writes its ID to id before looking it up, so a break leaves id on the first
    // missing child. The order is ivBack, tvTopBarTitle, flOptionsWrapper, btnClose, progressBar,
    // webView, clNoInternet, then tvAppearsToBeOffline. If only clNoInternet is absent, for
    // example, id ends as R.id.cl_no_internet.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches the root's children; the result is cast to the declared type,
      // so a wrong class throws ClassCastException.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tv_top_bar_title;
      TextView tvTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarTitle == null) {
        break missingId;
      }
      id = R.id.fl_options_wrapper;
      FrameLayout flOptionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flOptionsWrapper == null) {
        break missingId;
      }
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.cl_no_internet;
      ConstraintLayout clNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (clNoInternet == null) {
        break missingId;
      }
      id = R.id.tv_appears_to_be_offline;
      TextView tvAppearsToBeOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvAppearsToBeOffline == null) {
        break missingId;
      }
      // Reached only when all eight lookups succeeded.
      return new ViewWebsiteBottomSheetBinding((ConstraintLayout) rootView, ivBack, tvTopBarTitle, flOptionsWrapper, btnClose, progressBar, webView, clNoInternet, tvAppearsToBeOffline);
    }
    // The resource name makes the exception message show a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
