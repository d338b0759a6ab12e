/*
 * Binds the bottom_sheet_brush_size layout, a LinearLayout holding a brush preview image and a
 * size seek bar. inflate always ends in bind. bind looks up the two children by id and builds the
 * holder, or throws a NullPointerException naming the first missing id.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class BottomSheetBrushSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBrushPreview;

  @NonNull
  public final SeekBar seekBarBrushSize;

  private BottomSheetBrushSizeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBrushPreview, @NonNull SeekBar seekBarBrushSize) {
    this.rootView = rootView;
    this.imgBrushPreview = imgBrushPreview;
    this.seekBarBrushSize = seekBarBrushSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBrushSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller places getRoot(), for example as a bottom sheet's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBrushSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, so attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_brush_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBrushSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image is looked up first, so if both views are missing, only the image's id appears in
    // the exception.
    missingId: {
      id = R.id.imgBrushPreview;
      ImageView imgBrushPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgBrushPreview == null) {
        break missingId;
      }

      id = R.id.seekBarBrushSize;
      SeekBar seekBarBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrushSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new BottomSheetBrushSizeBinding((LinearLayout) rootView, imgBrushPreview,
          seekBarBrushSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
