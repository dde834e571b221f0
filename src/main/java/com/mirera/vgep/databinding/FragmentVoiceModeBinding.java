/*
 * Inflates the voice-mode layout and collects its root and six child views into one object.
 * inflate always builds the tree unattached and hands it to bind. bind looks the children up in a
 * fixed order inside a labeled block, and the first lookup that comes back null breaks out. The id
 * recorded just before that lookup is then named in the thrown NullPointerException, so a returned
 * binding never holds a null view.
 */
package com.mirera.vgep.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/** View binding of res/layout/fragment_voice_mode.xml (written by hand, as the build runs no binding generator). */
public final class FragmentVoiceModeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView btnClose;
  public final TextView statusText;
  public final TextView transcriptText;
  public final TextView speakHintText;
  public final ProgressBar voiceBar;
  public final ImageView micButton;

  private FragmentVoiceModeBinding(LinearLayout rootView, ImageView btnClose, TextView statusText, TextView transcriptText, TextView speakHintText, ProgressBar voiceBar, ImageView micButton) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.statusText = statusText;
    this.transcriptText = transcriptText;
    this.speakHintText = speakHintText;
    this.voiceBar = voiceBar;
    this.micButton = micButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentVoiceModeBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so whoever
    // adds the root later must supply them.
    return inflate(inflater, null, false);
  }

  public static FragmentVoiceModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand makes bind receive the layout's own root
    // instead of parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_voice_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentVoiceModeBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.transcript_text;
      TextView transcriptText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptText == null) {
        break missingId;
      }
      id = R.id.speak_hint_text;
      TextView speakHintText = ViewBindings.findChildViewById(rootView, id);
      if (speakHintText == null) {
        break missingId;
      }
      id = R.id.voice_bar;
      ProgressBar voiceBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar == null) {
        break missingId;
      }
      id = R.id.mic_button;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }
      // findChildViewById searches below rootView, so every view must be a descendant, and the
      // cast throws unless the layout's top view is a LinearLayout.
      return new FragmentVoiceModeBinding((LinearLayout) rootView, btnClose, statusText, transcriptText, speakHintText, voiceBar, micButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
