/*
 * Binds the search bar layout: a LinearLayout root holding an ImageButton and a Material
 * TextInputEditText. It is used on its own through inflate, and also nested: FragmentVideosBinding
 * finds the included search bar view and passes it to this class's bind. bind checks both children
 * in field order and throws with the resource name of the first one that is missing.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

import com.google.android.material.textfield.TextInputEditText;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCancelSearch;

  /**
   * The field's type comes from the Material Components library, so the element with this id must
   * be that text field class or a subclass.
   */
  @NonNull
  public final TextInputEditText txtSearch;

  private LayoutSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCancelSearch,
      @NonNull TextInputEditText txtSearch) {
    this.rootView = rootView;
    this.btnCancelSearch = btnCancelSearch;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds both ids, which is how it serves the search bar nested
   * in the videos screen. The view passed in becomes the root, so it must itself be a
   * LinearLayout.
   */
  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup; a break leaves the missing one in id for the message
    // after the block.
    missingId: {
      id = R.id.btnCancelSearch;
      ImageButton btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.txtSearch;
      TextInputEditText txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast fails for a root that is not a
      // LinearLayout.
      return new LayoutSearchBinding((LinearLayout) rootView, btnCancelSearch, txtSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
