/*
 * Binds the activity_video_player layout to typed fields for a banner container, edit and finish
 * buttons, a media player view, a toolbar and a title. The inflate overloads inflate the layout
 * and pass the root to bind. bind resolves all six required children by id in a fixed order. It
 * returns a holder only when every lookup succeeds, and otherwise throws for the first id that is
 * missing.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageButton btnFinish;

  @NonNull
  public final PlayerView playerView;

  /**
   * Unlike the editor screen, this toolbar is a RelativeLayout, so the lookup below assigns it to
   * that type.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView txtTitle;

  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout banner,
      @NonNull ImageButton btnEdit, @NonNull ImageButton btnFinish, @NonNull PlayerView playerView,
      @NonNull RelativeLayout toolbar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnEdit = btnEdit;
    this.btnFinish = btnFinish;
    this.playerView = playerView;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no container yet and must be
    // placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching is done explicitly below, and it fails
    // with a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is assigned just before each lookup, a break carries the failing id out of the
    // block; only the first missing view is ever reported.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      ImageButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      // Here the id is playerView, unlike the editor layout's player_view; the field name matches
      // the id in this layout.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException
      // before any holder exists.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, banner, btnEdit, btnFinish,
          playerView, toolbar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
