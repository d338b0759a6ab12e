/*
 * Wraps the dialog_watermark_input layout, rooted at a LinearLayout, and exposes an EditText, a
 * RadioGroup and four RadioButtons as typed final fields. inflate produces the tree and delegates
 * to bind. bind resolves each child by id in name order and either returns the full binding or
 * throws NullPointerException carrying the first missing id's resource name.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class DialogWatermarkInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four RadioButton fields is found by its own id anywhere below the root,
   * independently of positionGroup. Their nesting in the layout therefore does not affect how they
   * bind.
   */
  @NonNull
  public final RadioButton bottomLeft;

  @NonNull
  public final RadioButton bottomRight;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final RadioGroup positionGroup;

  @NonNull
  public final RadioButton topLeft;

  @NonNull
  public final RadioButton topRight;

  private DialogWatermarkInputBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton bottomLeft, @NonNull RadioButton bottomRight,
      @NonNull EditText inputText, @NonNull RadioGroup positionGroup,
      @NonNull RadioButton topLeft, @NonNull RadioButton topRight) {
    this.rootView = rootView;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    this.inputText = inputText;
    this.positionGroup = positionGroup;
    this.topLeft = topLeft;
    this.topRight = topRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatermarkInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout params
    // from. The returned root stays detached and carries none until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatermarkInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_watermark_input, parent, false);
    // Attaching is a separate step after inflation. If attachToParent is true and parent is null,
    // addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatermarkInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order. For example, if inputText and topRight are both absent, id
    // still holds R.id.inputText when the block breaks, so only that name is reported and topRight
    // is never searched.
    missingId: {
      id = R.id.bottomLeft;
      RadioButton bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = R.id.bottomRight;
      RadioButton bottomRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomRight == null) {
        break missingId;
      }

      id = R.id.inputText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.positionGroup;
      RadioGroup positionGroup = ViewBindings.findChildViewById(rootView, id);
      if (positionGroup == null) {
        break missingId;
      }

      id = R.id.topLeft;
      RadioButton topLeft = ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.topRight;
      RadioButton topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      // The LinearLayout cast on the root runs only after all six children were found. A different
      // root class surfaces as ClassCastException, not as the missing-view message.
      return new DialogWatermarkInputBinding((LinearLayout) rootView, bottomLeft, bottomRight,
          inputText, positionGroup, topLeft, topRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
