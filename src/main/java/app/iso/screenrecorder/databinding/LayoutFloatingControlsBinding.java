/*
 * Binds the floating control layout: a LinearLayout root holding an ImageView, a RelativeLayout,
 * three ImageButtons, a Chronometer and an inner LinearLayout. Both inflate overloads hand the
 * inflated root to bind, which looks up the seven children in field order and throws with the
 * resource name of the first one it cannot find. The binding only stores references, so the state
 * of each view, such as the chronometer's base or a button's image, stays with the code that uses
 * them.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class LayoutFloatingControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgBtnControls;

  /**
   * Typed as a RelativeLayout container rather than a button, so callers reach click handling on
   * it through the general View listener methods.
   */
  @NonNull
  public final RelativeLayout btnControls;

  @NonNull
  public final ImageButton btnHome;

  @NonNull
  public final ImageButton btnPauseResumeRecording;

  @NonNull
  public final ImageButton btnStopRecording;

  /**
   * A framework Chronometer; the binding only hands it over, so starting it, stopping it and
   * setting its base are up to the caller.
   */
  @NonNull
  public final Chronometer chronometer;

  /**
   * An inner LinearLayout with its own id, distinct from the root returned by getRoot, because
   * findChildViewById searches only the views below the root.
   */
  @NonNull
  public final LinearLayout layoutControls;

  private LayoutFloatingControlsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgBtnControls, @NonNull RelativeLayout btnControls,
      @NonNull ImageButton btnHome, @NonNull ImageButton btnPauseResumeRecording,
      @NonNull ImageButton btnStopRecording, @NonNull Chronometer chronometer,
      @NonNull LinearLayout layoutControls) {
    this.rootView = rootView;
    this.bgBtnControls = bgBtnControls;
    this.btnControls = btnControls;
    this.btnHome = btnHome;
    this.btnPauseResumeRecording = btnPauseResumeRecording;
    this.btnStopRecording = btnStopRecording;
    this.chronometer = chronometer;
    this.layoutControls = layoutControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that bind receives the layout root rather than the parent.
   * Attaching, when requested, goes through addView and needs a non-null parent.
   */
  @NonNull
  public static LayoutFloatingControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_floating_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup records its id first, so a break exits with id naming the first missing child
    // in field order. If the Chronometer and btnHome are both missing, for example, the message
    // names btnHome.
    missingId: {
      id = R.id.bgBtnControls;
      ImageView bgBtnControls = ViewBindings.findChildViewById(rootView, id);
      if (bgBtnControls == null) {
        break missingId;
      }

      id = R.id.btnControls;
      RelativeLayout btnControls = ViewBindings.findChildViewById(rootView, id);
      if (btnControls == null) {
        break missingId;
      }

      id = R.id.btnHome;
      ImageButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnPauseResumeRecording;
      ImageButton btnPauseResumeRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseResumeRecording == null) {
        break missingId;
      }

      id = R.id.btnStopRecording;
      ImageButton btnStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecording == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.layoutControls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; it runs only after all seven children
      // were found.
      return new LayoutFloatingControlsBinding((LinearLayout) rootView, bgBtnControls, btnControls,
          btnHome, btnPauseResumeRecording, btnStopRecording, chronometer, layoutControls);
    }
    // Gives the failing id as a readable resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
