/*
 * Binds the camera overlay layout: a FrameLayout root holding a CameraX PreviewView and two
 * ImageButtons. Instances come from inflate, which always hands the freshly inflated root to bind,
 * or from bind called directly on an existing tree. bind checks the three children in field order
 * and throws with the resource name of the first one that is missing.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class LayoutCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCancelCamera;

  @NonNull
  public final ImageButton btnSwitchCamera;

  /**
   * The type of this field comes from the CameraX view library, so this binding compiles only with
   * that library present.
   */
  @NonNull
  public final PreviewView cameraPreview;

  private LayoutCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnCancelCamera,
      @NonNull ImageButton btnSwitchCamera, @NonNull PreviewView cameraPreview) {
    this.rootView = rootView;
    this.btnCancelCamera = btnCancelCamera;
    this.btnSwitchCamera = btnSwitchCamera;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to resolve the root's layout params during inflation. Attaching happens
   * afterwards through addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is reassigned before each search, a break carries the failing id to the lines
    // after the block. With both buttons present but no cameraPreview, for example, the message
    // names cameraPreview.
    missingId: {
      id = R.id.btnCancelCamera;
      ImageButton btnCancelCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCamera == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a FrameLayout root.
      return new LayoutCameraBinding((FrameLayout) rootView, btnCancelCamera, btnSwitchCamera,
          cameraPreview);
    }
    // getResourceName renders the integer id in its readable full form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
