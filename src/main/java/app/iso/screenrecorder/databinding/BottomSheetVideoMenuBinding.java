/*
 * Binds the bottom_sheet_video_menu layout, a LinearLayout with delete and share buttons. inflate
 * passes the new root to bind, which looks up both buttons by id. It returns the holder when both
 * exist and otherwise throws a NullPointerException naming the first missing id.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class BottomSheetVideoMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDeleteVideo;

  @NonNull
  public final AppCompatButton btnShareVideo;

  private BottomSheetVideoMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDeleteVideo, @NonNull AppCompatButton btnShareVideo) {
    this.rootView = rootView;
    this.btnDeleteVideo = btnDeleteVideo;
    this.btnShareVideo = btnShareVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetVideoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment is used, so the caller is responsible for showing getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVideoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means a true attachToParent with a null parent
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_video_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVideoMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The delete button is checked before the share button, so when both are missing, the message
    // names the delete button's id.
    missingId: {
      id = R.id.btnDeleteVideo;
      AppCompatButton btnDeleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteVideo == null) {
        break missingId;
      }

      id = R.id.btnShareVideo;
      AppCompatButton btnShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new BottomSheetVideoMenuBinding((LinearLayout) rootView, btnDeleteVideo, btnShareVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
