/*
 * Binds the card_video layout, a MaterialCardView holding a menu button, a thumbnail image, a
 * duration-and-size label and a name label. The three-argument inflate takes a parent for layout
 * params and attaches the root only when asked. bind looks up the four children by id in order. It
 * returns the holder when all are found and otherwise throws with the first missing id's resource
 * name.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds direct references to the card's views, so callers can update them without repeated id
 * lookups.
 */
public final class CardVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final TextView txtDurationSize;

  @NonNull
  public final TextView txtName;

  private CardVideoBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnMenu,
      @NonNull ImageView imgThumbnail, @NonNull TextView txtDurationSize,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.imgThumbnail = imgThumbnail;
    this.txtDurationSize = txtDurationSize;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the card gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; when attachToParent is true, parent must
    // be non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.card_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first missing view; views
    // after it are not searched.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.txtDurationSize;
      TextView txtDurationSize = ViewBindings.findChildViewById(rootView, id);
      if (txtDurationSize == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root throws
      // ClassCastException.
      return new CardVideoBinding((MaterialCardView) rootView, btnMenu, imgThumbnail,
          txtDurationSize, txtName);
    }
    // Reached only after a break; getResourceName converts the id for the message, and throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
