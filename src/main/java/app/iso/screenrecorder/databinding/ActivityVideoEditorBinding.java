/*
 * Binds the activity_video_editor layout, the largest screen here, to typed fields: player,
 * timeline, audio wave, editing buttons, trim labels and an included processing layout. inflate
 * always hands the new root to bind. bind checks twenty required views in a fixed order and either
 * builds the holder or throws on the first one missing. Two fields are not plain child lookups.
 * layoutProcessing is itself a binding built from an included view, and main is the root view
 * reused.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;
import app.iso.screenrecorder.view.editor.AudioWaveView;
import app.iso.screenrecorder.view.editor.CustomTimelineView;

import com.google.android.material.card.MaterialCardView;

public final class ActivityVideoEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioWaveView audioView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final MaterialCardView btnAddBackgroundAudio;

  @NonNull
  public final AppCompatButton btnAddText;

  @NonNull
  public final ImageButton btnFinish;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final AppCompatButton btnRemoveAudio;

  @NonNull
  public final AppCompatButton btnRotate;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final AppCompatButton btnTrim;

  @NonNull
  public final ImageButton btnUndo;

  /**
   * Holds a nested binding instead of a raw view, so the processing layout's own children are
   * reached through this object, not through lookups on the editor root.
   */
  @NonNull
  public final LayoutProcessingBinding layoutProcessing;

  /**
   * Refers to the same object as rootView; bind takes it from the root directly, with no id
   * lookup.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final CustomTimelineView timelineView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView txtAddBackgroundMusic;

  @NonNull
  public final TextView txtEndTrim;

  @NonNull
  public final TextView txtFinalTrim;

  @NonNull
  public final TextView txtStartTrim;

  /**
   * Receives only views that bind has already found, and the constructor is private, so callers
   * get instances only through bind or inflate and every field is non-null.
   */
  private ActivityVideoEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioWaveView audioView, @NonNull FrameLayout banner,
      @NonNull MaterialCardView btnAddBackgroundAudio, @NonNull AppCompatButton btnAddText,
      @NonNull ImageButton btnFinish, @NonNull ImageButton btnRedo,
      @NonNull AppCompatButton btnRemoveAudio, @NonNull AppCompatButton btnRotate,
      @NonNull TextView btnSave, @NonNull AppCompatButton btnTrim, @NonNull ImageButton btnUndo,
      @NonNull LayoutProcessingBinding layoutProcessing, @NonNull RelativeLayout main,
      @NonNull LinearLayout parent, @NonNull PlayerView playerView,
      @NonNull CustomTimelineView timelineView, @NonNull LinearLayout toolbar,
      @NonNull TextView txtAddBackgroundMusic, @NonNull TextView txtEndTrim,
      @NonNull TextView txtFinalTrim, @NonNull TextView txtStartTrim) {
    this.rootView = rootView;
    this.audioView = audioView;
    this.banner = banner;
    this.btnAddBackgroundAudio = btnAddBackgroundAudio;
    this.btnAddText = btnAddText;
    this.btnFinish = btnFinish;
    this.btnRedo = btnRedo;
    this.btnRemoveAudio = btnRemoveAudio;
    this.btnRotate = btnRotate;
    this.btnSave = btnSave;
    this.btnTrim = btnTrim;
    this.btnUndo = btnUndo;
    this.layoutProcessing = layoutProcessing;
    this.main = main;
    this.parent = parent;
    this.playerView = playerView;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.txtAddBackgroundMusic = txtAddBackgroundMusic;
    this.txtEndTrim = txtEndTrim;
    this.txtFinalTrim = txtFinalTrim;
    this.txtStartTrim = txtStartTrim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller decides where the root goes, for example
    // by setting it as the activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachToParent true requires a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_video_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each lookup means a break leaves id on the first view that could not be
    // found; later views are never searched once one is missing.
    missingId: {
      id = R.id.audioView;
      AudioWaveView audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnAddBackgroundAudio;
      MaterialCardView btnAddBackgroundAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBackgroundAudio == null) {
        break missingId;
      }

      id = R.id.btnAddText;
      AppCompatButton btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      ImageButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnRemoveAudio;
      AppCompatButton btnRemoveAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAudio == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      AppCompatButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTrim;
      AppCompatButton btnTrim = ViewBindings.findChildViewById(rootView, id);
      if (btnTrim == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.layoutProcessing;
      View layoutProcessing = ViewBindings.findChildViewById(rootView, id);
      if (layoutProcessing == null) {
        break missingId;
      }
      // The included view is bound only after its container is found; any exception from
      // LayoutProcessingBinding.bind propagates from here instead of the missing-id message at the
      // end of this method.
      LayoutProcessingBinding binding_layoutProcessing = LayoutProcessingBinding.bind(layoutProcessing);

      // No lookup is needed because main is the root itself; the cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      // The layout id is player_view while the field is playerView, so renaming the id in the
      // layout also means changing this lookup.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.timelineView;
      CustomTimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtAddBackgroundMusic;
      TextView txtAddBackgroundMusic = ViewBindings.findChildViewById(rootView, id);
      if (txtAddBackgroundMusic == null) {
        break missingId;
      }

      id = R.id.txtEndTrim;
      TextView txtEndTrim = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTrim == null) {
        break missingId;
      }

      id = R.id.txtFinalTrim;
      TextView txtFinalTrim = ViewBindings.findChildViewById(rootView, id);
      if (txtFinalTrim == null) {
        break missingId;
      }

      id = R.id.txtStartTrim;
      TextView txtStartTrim = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTrim == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as main, so getRoot() and main return
      // the same view.
      return new ActivityVideoEditorBinding((RelativeLayout) rootView, audioView, banner,
          btnAddBackgroundAudio, btnAddText, btnFinish, btnRedo, btnRemoveAudio, btnRotate, btnSave,
          btnTrim, btnUndo, binding_layoutProcessing, main, parent, playerView, timelineView,
          toolbar, txtAddBackgroundMusic, txtEndTrim, txtFinalTrim, txtStartTrim);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
