/*
 * Binds the activity_main layout to typed fields: a bottom navigation view and three image views
 * under a RelativeLayout root. Both inflate overloads finish in bind. bind looks up each required
 * child by id and either builds the holder or throws, naming the first id it could not find. All
 * fields are final and set once, so a binding keeps pointing at the views that existed when it was
 * bound.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ImageView viewAnim1;

  @NonNull
  public final ImageView viewAnim2;

  @NonNull
  public final ImageView viewAnim3;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull ImageView viewAnim1,
      @NonNull ImageView viewAnim2, @NonNull ImageView viewAnim3) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.viewAnim1 = viewAnim1;
    this.viewAnim2 = viewAnim2;
    this.viewAnim3 = viewAnim3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere; the caller has to attach getRoot() or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens by hand below, so passing
    // attachToParent as true needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break, id holds exactly the id whose
    // lookup came back null; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.viewAnim1;
      ImageView viewAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim1 == null) {
        break missingId;
      }

      id = R.id.viewAnim2;
      ImageView viewAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim2 == null) {
        break missingId;
      }

      id = R.id.viewAnim3;
      ImageView viewAnim3 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim3 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomNav, viewAnim1, viewAnim2,
          viewAnim3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
