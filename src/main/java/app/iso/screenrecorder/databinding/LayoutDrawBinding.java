/*
 * Binds the drawing overlay layout, whose FrameLayout root contains one DrawingView, a view class
 * from this app's own package. Both inflate overloads go through bind, which throws with the
 * child's resource name if it is absent.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.DrawingView;
import app.iso.screenrecorder.R;

public final class LayoutDrawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The layout element with this id must be a DrawingView or a subclass; otherwise the assignment
   * from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final DrawingView drawingView;

  private LayoutDrawBinding(@NonNull FrameLayout rootView, @NonNull DrawingView drawingView) {
    this.rootView = rootView;
    this.drawingView = drawingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that bind gets the layout root. When attachToParent is true, parent
   * must not be null.
   */
  @NonNull
  public static LayoutDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is saved before the lookup so that the code after the block can report which view was
    // missing.
    missingId: {
      id = R.id.drawingView;
      DrawingView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast.
      return new LayoutDrawBinding((FrameLayout) rootView, drawingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
