/*
 * Binds the chat screen's views and checks that every one of them exists. inflate builds the
 * layout and passes its root to bind. bind looks up each child id in a fixed order and keeps the
 * id being tried in a local. At the first miss it jumps out of a labelled block and throws with
 * that view's resource name. The private constructor runs only when all nineteen children resolve,
 * so every public field of a built binding is non-null.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/** View binding of res/layout/fragment_chat.xml (written by hand, as the build runs no binding generator). */
public final class FragmentChatBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the inflated root to that class.
   */
  private final LinearLayout rootView;
  public final ImageView btnClearChat;
  public final ImageView btnMenu;
  public final ImageView btnVoiceMode;
  public final LinearLayout statusBar;
  public final TextView statusText;
  public final ProgressBar loadingView;
  public final FrameLayout stateDataLayout;
  public final FrameLayout chatContentLayout;
  public final FrameLayout readyLayout;
  public final RecyclerView readyListView;
  public final FrameLayout emptyLayout;
  public final TextView emptyMessageView;
  public final TextView hintHeyName;
  public final TextView hintConnect;
  public final TextView hintStreamNetflix;
  public final LinearLayout readyInputView;
  public final EditText messageInput;
  public final ImageView micButton;
  public final ImageView sendButton;

  /**
   * Private, so bind is the only way in and its checks always run first. The arguments are stored
   * as given.
   */
  private FragmentChatBinding(LinearLayout rootView, ImageView btnClearChat, ImageView btnMenu, ImageView btnVoiceMode, LinearLayout statusBar, TextView statusText, ProgressBar loadingView, FrameLayout stateDataLayout, FrameLayout chatContentLayout, FrameLayout readyLayout, RecyclerView readyListView, FrameLayout emptyLayout, TextView emptyMessageView, TextView hintHeyName, TextView hintConnect, TextView hintStreamNetflix, LinearLayout readyInputView, EditText messageInput, ImageView micButton, ImageView sendButton) {
    this.rootView = rootView;
    this.btnClearChat = btnClearChat;
    this.btnMenu = btnMenu;
    this.btnVoiceMode = btnVoiceMode;
    this.statusBar = statusBar;
    this.statusText = statusText;
    this.loadingView = loadingView;
    this.stateDataLayout = stateDataLayout;
    this.chatContentLayout = chatContentLayout;
    this.readyLayout = readyLayout;
    this.readyListView = readyListView;
    this.emptyLayout = emptyLayout;
    this.emptyMessageView = emptyMessageView;
    this.hintHeyName = hintHeyName;
    this.hintConnect = hintConnect;
    this.hintStreamNetflix = hintStreamNetflix;
    this.readyInputView = readyInputView;
    this.messageInput = messageInput;
    this.micButton = micButton;
    this.sendButton = sendButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentChatBinding inflate(LayoutInflater inflater) {
    // Nothing is attached, and the root gets no parent to resolve its layout_ attributes against.
    return inflate(inflater, null, false);
  }

  public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. With attach true, LayoutInflater would return the parent rather
    // than the layout root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChatBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labelled block: each break leaves it at once, skipping the remaining lookups and the
    // constructor, and falls through to the throw below.
    missingId: {
      id = R.id.btn_clear_chat;
      // ViewBindings.findChildViewById searches only the root's descendants, not the root itself.
      // It returns null on no match, and also when the root is not a ViewGroup, so such a root is
      // reported as missing btn_clear_chat. A match of another class throws ClassCastException at
      // this assignment.
      ImageView btnClearChat = ViewBindings.findChildViewById(rootView, id);
      if (btnClearChat == null) {
        break missingId;
      }
      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }
      id = R.id.btn_voice_mode;
      ImageView btnVoiceMode = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceMode == null) {
        break missingId;
      }
      id = R.id.status_bar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.state_data_layout;
      FrameLayout stateDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateDataLayout == null) {
        break missingId;
      }
      id = R.id.chat_content_layout;
      FrameLayout chatContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatContentLayout == null) {
        break missingId;
      }
      id = R.id.ready_layout;
      FrameLayout readyLayout = ViewBindings.findChildViewById(rootView, id);
      if (readyLayout == null) {
        break missingId;
      }
      id = R.id.ready_list_view;
      RecyclerView readyListView = ViewBindings.findChildViewById(rootView, id);
      if (readyListView == null) {
        break missingId;
      }
      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      id = R.id.empty_message_view;
      TextView emptyMessageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageView == null) {
        break missingId;
      }
      id = R.id.hint_hey_name;
      TextView hintHeyName = ViewBindings.findChildViewById(rootView, id);
      if (hintHeyName == null) {
        break missingId;
      }
      id = R.id.hint_connect;
      TextView hintConnect = ViewBindings.findChildViewById(rootView, id);
      if (hintConnect == null) {
        break missingId;
      }
      id = R.id.hint_stream_netflix;
      TextView hintStreamNetflix = ViewBindings.findChildViewById(rootView, id);
      if (hintStreamNetflix == null) {
        break missingId;
      }
      id = R.id.ready_input_view;
      LinearLayout readyInputView = ViewBindings.findChildViewById(rootView, id);
      if (readyInputView == null) {
        break missingId;
      }
      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }
      id = R.id.mic_button;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }
      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded. The root cast to LinearLayout comes last, so a
      // root of another class fails only after every child was found.
      return new FragmentChatBinding((LinearLayout) rootView, btnClearChat, btnMenu, btnVoiceMode, statusBar, statusText, loadingView, stateDataLayout, chatContentLayout, readyLayout, readyListView, emptyLayout, emptyMessageView, hintHeyName, hintConnect, hintStreamNetflix, readyInputView, messageInput, micButton, sendButton);
    }
    // getResourceName gives the full package:id/entry name. For example, if btn_menu is absent, id
    // still holds R.id.btn_menu and the message ends with id/btn_menu.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see an unchecked NullPointerException, so nothing forces them to handle a layout
    // that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
