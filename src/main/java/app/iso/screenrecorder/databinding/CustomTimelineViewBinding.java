/*
 * Wraps the custom_timeline_view layout, whose root must be a CardView, and exposes eight of its
 * children as typed final fields: a ProgressBar, a FrameLayout, a LinearLayout and five plain
 * Views. inflate builds the view tree and hands it to bind. bind looks up each child at most once
 * in a fixed order and either returns a fully populated binding or throws, naming the first id it
 * could not find.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class CustomTimelineViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This field is typed only as View, so the layout may use any widget class for this id and the
   * cast in bind cannot fail. The same holds for leftHandle, rightCutArea, rightHandle and
   * selectionArea.
   */
  @NonNull
  public final View leftCutArea;

  @NonNull
  public final View leftHandle;

  @NonNull
  public final ProgressBar loadingImages;

  @NonNull
  public final View rightCutArea;

  @NonNull
  public final View rightHandle;

  @NonNull
  public final View selectionArea;

  @NonNull
  public final FrameLayout selectionOverlay;

  @NonNull
  public final LinearLayout timelineContainer;

  private CustomTimelineViewBinding(@NonNull CardView rootView, @NonNull View leftCutArea,
      @NonNull View leftHandle, @NonNull ProgressBar loadingImages, @NonNull View rightCutArea,
      @NonNull View rightHandle, @NonNull View selectionArea,
      @NonNull FrameLayout selectionOverlay, @NonNull LinearLayout timelineContainer) {
    this.rootView = rootView;
    this.leftCutArea = leftCutArea;
    this.leftHandle = leftHandle;
    this.loadingImages = loadingImages;
    this.rightCutArea = rightCutArea;
    this.rightHandle = rightHandle;
    this.selectionArea = selectionArea;
    this.selectionOverlay = selectionOverlay;
    this.timelineContainer = timelineContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTimelineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTimelineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so that bind receives the layout's own root, not the
    // parent. Attaching is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_timeline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTimelineViewBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the only path to the constructor. Any failed lookup jumps past the
    // return to the error code below, carrying the id that was current when it failed.
    missingId: {
      id = R.id.leftCutArea;
      View leftCutArea = ViewBindings.findChildViewById(rootView, id);
      if (leftCutArea == null) {
        break missingId;
      }

      id = R.id.leftHandle;
      View leftHandle = ViewBindings.findChildViewById(rootView, id);
      if (leftHandle == null) {
        break missingId;
      }

      id = R.id.loadingImages;
      // findChildViewById is generic, so its result is cast to the declared local type. If a view
      // with this id exists but is not a ProgressBar, a ClassCastException is thrown here instead
      // of reaching the break.
      ProgressBar loadingImages = ViewBindings.findChildViewById(rootView, id);
      if (loadingImages == null) {
        break missingId;
      }

      id = R.id.rightCutArea;
      View rightCutArea = ViewBindings.findChildViewById(rootView, id);
      if (rightCutArea == null) {
        break missingId;
      }

      id = R.id.rightHandle;
      View rightHandle = ViewBindings.findChildViewById(rootView, id);
      if (rightHandle == null) {
        break missingId;
      }

      id = R.id.selectionArea;
      View selectionArea = ViewBindings.findChildViewById(rootView, id);
      if (selectionArea == null) {
        break missingId;
      }

      id = R.id.selectionOverlay;
      FrameLayout selectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectionOverlay == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      // The root is cast to CardView only after all eight lookups succeed. A layout with a
      // different root class therefore fails here with ClassCastException rather than with the
      // missing-view message.
      return new CustomTimelineViewBinding((CardView) rootView, leftCutArea, leftHandle,
          loadingImages, rightCutArea, rightHandle, selectionArea, selectionOverlay,
          timelineContainer);
    }
    // The failure is raised as a NullPointerException whose message ends with the resource name of
    // the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
