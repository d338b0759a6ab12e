/*
 * Binds the bottom_sheet_menu layout, a LinearLayout with rate and share buttons and a version
 * label, to typed fields. Both inflate overloads route the inflated root into bind. bind looks up
 * the three children by id in order. It returns the holder only if all three are present, and
 * otherwise throws a NullPointerException carrying the first missing resource name.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class BottomSheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnRateApp;

  @NonNull
  public final AppCompatButton btnShareApp;

  @NonNull
  public final TextView txtVersion;

  private BottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnRateApp, @NonNull AppCompatButton btnShareApp,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnRateApp = btnRateApp;
    this.btnShareApp = btnShareApp;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; nothing in this call adds it to a window or view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the parent must not be
    // null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.bottom_sheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id variable is reassigned just before each lookup, so after a break it names the view
    // that was missing and not one found earlier.
    missingId: {
      id = R.id.btnRateApp;
      AppCompatButton btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      AppCompatButton btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or it throws ClassCastException.
      return new BottomSheetMenuBinding((LinearLayout) rootView, btnRateApp, btnShareApp,
          txtVersion);
    }
    // Runs only after a break out of the block above; the resource name makes the exception
    // message readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
