/*
 * Binds the processing layout, a LinearLayout root with no child that has an id, so the binding
 * holds only the root. Both inflate overloads pass the new root straight to bind, which has
 * nothing to look up and only checks the root and casts it.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.iso.screenrecorder.R;

public final class LayoutProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutProcessingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProcessingBinding bind(@NonNull View rootView) {
    // @NonNull has no runtime effect, so a null from a caller is rejected here explicitly, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the view to be a LinearLayout; any other type raises ClassCastException.
    return new LayoutProcessingBinding((LinearLayout) rootView);
  }
}
