/*
 * Binds the countdown overlay layout, a FrameLayout root with one TextView. Both inflate overloads
 * produce the root and pass it to bind, which looks up the TextView and throws with its resource
 * name if it is absent.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class LayoutCountdownTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtCountdown;

  private LayoutCountdownTimerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView txtCountdown) {
    this.rootView = rootView;
    this.txtCountdown = txtCountdown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountdownTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so that the layout root itself, not the parent, reaches bind.
   * With attachToParent set, addView then needs a non-null parent.
   */
  @NonNull
  public static LayoutCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_countdown_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountdownTimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before the search, so a break leaves the absent view's id for the message
    // below.
    missingId: {
      id = R.id.txtCountdown;
      TextView txtCountdown = ViewBindings.findChildViewById(rootView, id);
      if (txtCountdown == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout.
      return new LayoutCountdownTimerBinding((FrameLayout) rootView, txtCountdown);
    }
    // The exception names the resource, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
