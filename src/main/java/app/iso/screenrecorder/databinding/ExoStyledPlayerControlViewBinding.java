/*
 * Wraps an inflated player-control layout and exposes its seven required child views as typed,
 * final public fields. Both inflate overloads end in bind, which looks up each view by id in a
 * fixed order. The first lookup that returns null stops the search and throws a
 * NullPointerException naming that view's resource. Fields are assigned once in the private
 * constructor, so a binding either has every view or is never created.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.iso.screenrecorder.R;

import androidx.media3.ui.DefaultTimeBar;

/**
 * The root is kept private and returned only through getRoot, while the child views are read
 * directly from the fields.
 */
public final class ExoStyledPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnResizeMode;

  @NonNull
  public final ImageButton btnScreenOrientation;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  private ExoStyledPlayerControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnResizeMode, @NonNull ImageButton btnScreenOrientation,
      @NonNull TextView exoDuration, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.btnResizeMode = btnResizeMode;
    this.btnScreenOrientation = btnScreenOrientation;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, so bind always
    // receives this layout's root; attaching is done separately below.
    View root = inflater.inflate(R.layout.exo_styled_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failed lookup's id, so
    // the code after it reports the first missing view.
    missingId: {
      id = R.id.btnResizeMode;
      ImageButton btnResizeMode = (ImageButton) rootView.findViewById(id);
      if (btnResizeMode == null) {
        break missingId;
      }

      id = R.id.btnScreenOrientation;
      ImageButton btnScreenOrientation = (ImageButton) rootView.findViewById(id);
      if (btnScreenOrientation == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = (TextView) rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = (ImageButton) rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = (ImageButton) rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = (TextView) rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = (DefaultTimeBar) rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new ExoStyledPlayerControlViewBinding((FrameLayout) rootView, btnResizeMode,
          btnScreenOrientation, exoDuration, exoPause, exoPlay, exoPosition, exoProgress);
    }
    // The numeric id is turned into its resource name so the error message shows a readable
    // identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
