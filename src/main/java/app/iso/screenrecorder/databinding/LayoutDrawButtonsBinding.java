/*
 * Binds the drawing toolbar layout: a FrameLayout root with a LinearLayout and six ImageButtons.
 * Both inflate overloads end in bind, which checks the children in field order, stops at the first
 * one it cannot find and throws with that id's resource name. Every child is looked up from the
 * root on its own, so the binding holds no link between the container and the buttons. Whether the
 * buttons sit inside the container depends on the layout file alone.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

public final class LayoutDrawButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBrushColor;

  @NonNull
  public final ImageButton btnBrushSize;

  @NonNull
  public final ImageButton btnCancelDraw;

  @NonNull
  public final ImageButton btnDeletePaint;

  @NonNull
  public final ImageButton btnEnableDraw;

  @NonNull
  public final ImageButton btnEnableEraser;

  /**
   * Exposed next to the buttons so that callers can act on the whole group at once, such as
   * changing its visibility, without touching each button.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  private LayoutDrawButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBrushColor, @NonNull ImageButton btnBrushSize,
      @NonNull ImageButton btnCancelDraw, @NonNull ImageButton btnDeletePaint,
      @NonNull ImageButton btnEnableDraw, @NonNull ImageButton btnEnableEraser,
      @NonNull LinearLayout layoutButtons) {
    this.rootView = rootView;
    this.btnBrushColor = btnBrushColor;
    this.btnBrushSize = btnBrushSize;
    this.btnCancelDraw = btnCancelDraw;
    this.btnDeletePaint = btnDeletePaint;
    this.btnEnableDraw = btnEnableDraw;
    this.btnEnableEraser = btnEnableEraser;
    this.layoutButtons = layoutButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to resolve layout params. Attaching is done afterwards by
   * addView, so the view that reaches bind is the layout root, and a true attachToParent requires
   * a non-null parent.
   */
  @NonNull
  public static LayoutDrawButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_draw_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The six button lookups run before the container's, so when several views are absent the
    // message names the earliest in this order. If btnBrushSize and layoutButtons are both
    // missing, for example, it names btnBrushSize.
    missingId: {
      id = R.id.btnBrushColor;
      ImageButton btnBrushColor = ViewBindings.findChildViewById(rootView, id);
      if (btnBrushColor == null) {
        break missingId;
      }

      id = R.id.btnBrushSize;
      ImageButton btnBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (btnBrushSize == null) {
        break missingId;
      }

      id = R.id.btnCancelDraw;
      ImageButton btnCancelDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDraw == null) {
        break missingId;
      }

      id = R.id.btnDeletePaint;
      ImageButton btnDeletePaint = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePaint == null) {
        break missingId;
      }

      id = R.id.btnEnableDraw;
      ImageButton btnEnableDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableDraw == null) {
        break missingId;
      }

      id = R.id.btnEnableEraser;
      ImageButton btnEnableEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableEraser == null) {
        break missingId;
      }

      // Checked last; its absence is reported only when every button was found.
      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the root to be a
      // FrameLayout.
      return new LayoutDrawButtonsBinding((FrameLayout) rootView, btnBrushColor, btnBrushSize,
          btnCancelDraw, btnDeletePaint, btnEnableDraw, btnEnableEraser, layoutButtons);
    }
    // Converts the integer id saved before the failed lookup into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
