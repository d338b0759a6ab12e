/*
 * Holds typed references to the views of the videos screen: a RelativeLayout root with a toolbar
 * and two image buttons, a nested search bar, a swipe-to-refresh gallery list, a placeholder text
 * and a banner container. An instance comes either from one of the two inflate overloads or from
 * bind on a root that is already inflated, and both inflate overloads end in bind. bind looks up
 * every required child and throws with the name of the first id it cannot find. The fields are
 * final, so a binding stays tied to the one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class FragmentVideosBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and handed out through getRoot so callers receive it as the
   * RelativeLayout that bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageButton btnSearch;

  /**
   * A binding rather than a view, so the search bar's own children are reached one level down, as
   * layoutSearch.txtSearch.
   */
  @NonNull
  public final LayoutSearchBinding layoutSearch;

  @NonNull
  public final RecyclerView recyclerViewVideosGallery;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView txtNoVideos;

  private FragmentVideosBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout banner,
      @NonNull ImageButton btnMenu, @NonNull ImageButton btnSearch,
      @NonNull LayoutSearchBinding layoutSearch, @NonNull RecyclerView recyclerViewVideosGallery,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RelativeLayout toolbar,
      @NonNull TextView txtNoVideos) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnMenu = btnMenu;
    this.btnSearch = btnSearch;
    this.layoutSearch = layoutSearch;
    this.recyclerViewVideosGallery = recyclerViewVideosGallery;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.txtNoVideos = txtNoVideos;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets it resolve the root's layout params. Attaching is left to
   * a separate addView call because inflate with attach set to true returns the parent, not the
   * layout root that bind needs. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so a break out of this block leaves id holding
    // the first view, in field order, that was absent. The lines after the block run only after
    // such a break.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The search bar is found as a plain View and wrapped by LayoutSearchBinding.bind, which
      // runs its own child checks. A child missing inside it throws from that call with its own
      // id, not from this block.
      id = R.id.layoutSearch;
      View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }
      LayoutSearchBinding binding_layoutSearch = LayoutSearchBinding.bind(layoutSearch);

      id = R.id.recyclerViewVideosGallery;
      RecyclerView recyclerViewVideosGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideosGallery == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtNoVideos;
      TextView txtNoVideos = ViewBindings.findChildViewById(rootView, id);
      if (txtNoVideos == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout; any other root raises
      // ClassCastException even when every child was found.
      return new FragmentVideosBinding((RelativeLayout) rootView, banner, btnMenu, btnSearch,
          binding_layoutSearch, recyclerViewVideosGallery, refreshLayout, toolbar, txtNoVideos);
    }
    // Turns the stored integer id into its full resource name, so a missing refreshLayout is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
