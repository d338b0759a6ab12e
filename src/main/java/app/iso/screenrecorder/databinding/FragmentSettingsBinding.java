/*
 * Wraps the fragment_settings layout, rooted at a CoordinatorLayout, and exposes 34 of its
 * descendants as public final fields. These are seven LinearLayouts, fifteen TextViews, seven
 * SwitchCompat toggles, two Material Sliders, a MaterialCardView, a TextInputEditText and a
 * FrameLayout. inflate builds the tree and passes it to bind, which resolves each id at most once
 * in alphabetical order of the id names and hands the results to the private constructor in that
 * same order. Either every field is non-null or no binding is returned: the first id that cannot
 * be found aborts with a NullPointerException naming it.
 */
package app.iso.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.iso.screenrecorder.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as FrameLayout, so the view with id banner must be a FrameLayout or a subclass. bind's
   * assignment casts it, and any other class fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout banner;

  /**
   * Seven btn fields, this one included, are LinearLayout rows. btnDeleteCache, btnWatermarkColor
   * and btnWatermarkGravity are TextViews instead, so LinearLayout-specific calls work only on the
   * first group.
   */
  @NonNull
  public final LinearLayout btnAudioEncodingBR;

  @NonNull
  public final LinearLayout btnAudioSource;

  @NonNull
  public final LinearLayout btnCountdownTimer;

  @NonNull
  public final TextView btnDeleteCache;

  @NonNull
  public final LinearLayout btnFrameRate;

  @NonNull
  public final LinearLayout btnTheme;

  @NonNull
  public final LinearLayout btnVideoEncodingBR;

  @NonNull
  public final LinearLayout btnVideoResolution;

  @NonNull
  public final TextView btnWatermarkColor;

  @NonNull
  public final TextView btnWatermarkGravity;

  /**
   * bind requires the view under this id to be a MaterialCardView or a subclass. A plain CardView
   * in the layout would make bind throw ClassCastException.
   */
  @NonNull
  public final MaterialCardView layoutWatermarkEdit;

  /**
   * Both Slider fields come only from the layout. This class sets no range, step or value on them.
   */
  @NonNull
  public final Slider sliderWatermarkOpacity;

  @NonNull
  public final Slider sliderWatermarkSize;

  /**
   * The seven SwitchCompat fields, from switchCamera to switchWatermark, are only located here.
   * This class reads and sets no checked state, so their starting state is whatever the layout
   * gives them.
   */
  @NonNull
  public final SwitchCompat switchCamera;

  @NonNull
  public final SwitchCompat switchControls;

  @NonNull
  public final SwitchCompat switchDraw;

  @NonNull
  public final SwitchCompat switchMic;

  @NonNull
  public final SwitchCompat switchMoveTaskBack;

  @NonNull
  public final SwitchCompat switchPortraitMode;

  @NonNull
  public final SwitchCompat switchWatermark;

  @NonNull
  public final TextView txtAudioEncodingBR;

  @NonNull
  public final TextView txtAudioSource;

  @NonNull
  public final TextView txtCache;

  @NonNull
  public final TextView txtCountdownTimer;

  /**
   * This is a separate required view from txtCountdownTimer. bind fails if either id is missing,
   * even though both are plain TextViews.
   */
  @NonNull
  public final TextView txtCountdownTimerIcon;

  @NonNull
  public final TextView txtFrameRate;

  @NonNull
  public final TextView txtOpacity;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtTheme;

  @NonNull
  public final TextView txtThemeIcon;

  @NonNull
  public final TextView txtVideoEncodingBR;

  @NonNull
  public final TextView txtVideoResolution;

  /**
   * This is the only field typed as TextInputEditText, so the layout's view for txtWatermark must
   * be that Material class or a subclass.
   */
  @NonNull
  public final TextInputEditText txtWatermark;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. Arguments are positional: swapping two same-typed parameters, such as two
   * TextViews, still compiles but stores each view in the wrong field.
   */
  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout banner, @NonNull LinearLayout btnAudioEncodingBR,
      @NonNull LinearLayout btnAudioSource, @NonNull LinearLayout btnCountdownTimer,
      @NonNull TextView btnDeleteCache, @NonNull LinearLayout btnFrameRate,
      @NonNull LinearLayout btnTheme, @NonNull LinearLayout btnVideoEncodingBR,
      @NonNull LinearLayout btnVideoResolution, @NonNull TextView btnWatermarkColor,
      @NonNull TextView btnWatermarkGravity, @NonNull MaterialCardView layoutWatermarkEdit,
      @NonNull Slider sliderWatermarkOpacity, @NonNull Slider sliderWatermarkSize,
      @NonNull SwitchCompat switchCamera, @NonNull SwitchCompat switchControls,
      @NonNull SwitchCompat switchDraw, @NonNull SwitchCompat switchMic,
      @NonNull SwitchCompat switchMoveTaskBack, @NonNull SwitchCompat switchPortraitMode,
      @NonNull SwitchCompat switchWatermark, @NonNull TextView txtAudioEncodingBR,
      @NonNull TextView txtAudioSource, @NonNull TextView txtCache,
      @NonNull TextView txtCountdownTimer, @NonNull TextView txtCountdownTimerIcon,
      @NonNull TextView txtFrameRate, @NonNull TextView txtOpacity, @NonNull TextView txtSize,
      @NonNull TextView txtTheme, @NonNull TextView txtThemeIcon,
      @NonNull TextView txtVideoEncodingBR, @NonNull TextView txtVideoResolution,
      @NonNull TextInputEditText txtWatermark) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnAudioEncodingBR = btnAudioEncodingBR;
    this.btnAudioSource = btnAudioSource;
    this.btnCountdownTimer = btnCountdownTimer;
    this.btnDeleteCache = btnDeleteCache;
    this.btnFrameRate = btnFrameRate;
    this.btnTheme = btnTheme;
    this.btnVideoEncodingBR = btnVideoEncodingBR;
    this.btnVideoResolution = btnVideoResolution;
    this.btnWatermarkColor = btnWatermarkColor;
    this.btnWatermarkGravity = btnWatermarkGravity;
    this.layoutWatermarkEdit = layoutWatermarkEdit;
    this.sliderWatermarkOpacity = sliderWatermarkOpacity;
    this.sliderWatermarkSize = sliderWatermarkSize;
    this.switchCamera = switchCamera;
    this.switchControls = switchControls;
    this.switchDraw = switchDraw;
    this.switchMic = switchMic;
    this.switchMoveTaskBack = switchMoveTaskBack;
    this.switchPortraitMode = switchPortraitMode;
    this.switchWatermark = switchWatermark;
    this.txtAudioEncodingBR = txtAudioEncodingBR;
    this.txtAudioSource = txtAudioSource;
    this.txtCache = txtCache;
    this.txtCountdownTimer = txtCountdownTimer;
    this.txtCountdownTimerIcon = txtCountdownTimerIcon;
    this.txtFrameRate = txtFrameRate;
    this.txtOpacity = txtOpacity;
    this.txtSize = txtSize;
    this.txtTheme = txtTheme;
    this.txtThemeIcon = txtThemeIcon;
    this.txtVideoEncodingBR = txtVideoEncodingBR;
    this.txtVideoResolution = txtVideoResolution;
    this.txtWatermark = txtWatermark;
  }

  /**
   * Returns the root that bind cast to CoordinatorLayout. Every public field refers to a view
   * inside this tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the convenience form: no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching, if requested, is done by
    // addView afterwards, which throws NullPointerException when attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out past the constructor call to the error code below, and id
    // holds the failing id at that point. Example: with txtCache and txtSize both absent, the
    // break at txtCache comes first and txtSize is never searched.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnAudioEncodingBR;
      LinearLayout btnAudioEncodingBR = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioEncodingBR == null) {
        break missingId;
      }

      id = R.id.btnAudioSource;
      LinearLayout btnAudioSource = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSource == null) {
        break missingId;
      }

      id = R.id.btnCountdownTimer;
      LinearLayout btnCountdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnCountdownTimer == null) {
        break missingId;
      }

      id = R.id.btnDeleteCache;
      // This is looked up as a TextView even though most btn-prefixed neighbours are
      // LinearLayouts. The generic result is cast to the local's type, so the view under this id
      // must be a TextView or a subclass such as Button.
      TextView btnDeleteCache = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCache == null) {
        break missingId;
      }

      id = R.id.btnFrameRate;
      LinearLayout btnFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (btnFrameRate == null) {
        break missingId;
      }

      id = R.id.btnTheme;
      LinearLayout btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.btnVideoEncodingBR;
      LinearLayout btnVideoEncodingBR = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoEncodingBR == null) {
        break missingId;
      }

      id = R.id.btnVideoResolution;
      LinearLayout btnVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoResolution == null) {
        break missingId;
      }

      id = R.id.btnWatermarkColor;
      TextView btnWatermarkColor = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkColor == null) {
        break missingId;
      }

      id = R.id.btnWatermarkGravity;
      TextView btnWatermarkGravity = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkGravity == null) {
        break missingId;
      }

      id = R.id.layoutWatermarkEdit;
      MaterialCardView layoutWatermarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutWatermarkEdit == null) {
        break missingId;
      }

      id = R.id.sliderWatermarkOpacity;
      // Both sliders are cast to com.google.android.material.slider.Slider. The platform SeekBar
      // or any other class under these ids fails the cast.
      Slider sliderWatermarkOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sliderWatermarkOpacity == null) {
        break missingId;
      }

      id = R.id.sliderWatermarkSize;
      Slider sliderWatermarkSize = ViewBindings.findChildViewById(rootView, id);
      if (sliderWatermarkSize == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      SwitchCompat switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switchControls;
      SwitchCompat switchControls = ViewBindings.findChildViewById(rootView, id);
      if (switchControls == null) {
        break missingId;
      }

      id = R.id.switchDraw;
      SwitchCompat switchDraw = ViewBindings.findChildViewById(rootView, id);
      if (switchDraw == null) {
        break missingId;
      }

      id = R.id.switchMic;
      SwitchCompat switchMic = ViewBindings.findChildViewById(rootView, id);
      if (switchMic == null) {
        break missingId;
      }

      id = R.id.switchMoveTaskBack;
      SwitchCompat switchMoveTaskBack = ViewBindings.findChildViewById(rootView, id);
      if (switchMoveTaskBack == null) {
        break missingId;
      }

      id = R.id.switchPortraitMode;
      SwitchCompat switchPortraitMode = ViewBindings.findChildViewById(rootView, id);
      if (switchPortraitMode == null) {
        break missingId;
      }

      id = R.id.switchWatermark;
      SwitchCompat switchWatermark = ViewBindings.findChildViewById(rootView, id);
      if (switchWatermark == null) {
        break missingId;
      }

      id = R.id.txtAudioEncodingBR;
      TextView txtAudioEncodingBR = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioEncodingBR == null) {
        break missingId;
      }

      id = R.id.txtAudioSource;
      TextView txtAudioSource = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioSource == null) {
        break missingId;
      }

      id = R.id.txtCache;
      TextView txtCache = ViewBindings.findChildViewById(rootView, id);
      if (txtCache == null) {
        break missingId;
      }

      id = R.id.txtCountdownTimer;
      TextView txtCountdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtCountdownTimer == null) {
        break missingId;
      }

      id = R.id.txtCountdownTimerIcon;
      TextView txtCountdownTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtCountdownTimerIcon == null) {
        break missingId;
      }

      id = R.id.txtFrameRate;
      TextView txtFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (txtFrameRate == null) {
        break missingId;
      }

      id = R.id.txtOpacity;
      TextView txtOpacity = ViewBindings.findChildViewById(rootView, id);
      if (txtOpacity == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.txtTheme;
      TextView txtTheme = ViewBindings.findChildViewById(rootView, id);
      if (txtTheme == null) {
        break missingId;
      }

      id = R.id.txtThemeIcon;
      TextView txtThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtThemeIcon == null) {
        break missingId;
      }

      id = R.id.txtVideoEncodingBR;
      TextView txtVideoEncodingBR = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoEncodingBR == null) {
        break missingId;
      }

      id = R.id.txtVideoResolution;
      TextView txtVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoResolution == null) {
        break missingId;
      }

      id = R.id.txtWatermark;
      // This is the last lookup. If only txtWatermark is missing, all 33 earlier lookups succeed
      // before the block breaks here.
      TextInputEditText txtWatermark = ViewBindings.findChildViewById(rootView, id);
      if (txtWatermark == null) {
        break missingId;
      }

      // This is reached only when all 34 lookups returned non-null. The CoordinatorLayout cast is
      // evaluated here, after the lookups, so a wrong root class surfaces as ClassCastException
      // rather than as the missing-view message.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, banner, btnAudioEncodingBR,
          btnAudioSource, btnCountdownTimer, btnDeleteCache, btnFrameRate, btnTheme,
          btnVideoEncodingBR, btnVideoResolution, btnWatermarkColor, btnWatermarkGravity,
          layoutWatermarkEdit, sliderWatermarkOpacity, sliderWatermarkSize, switchCamera,
          switchControls, switchDraw, switchMic, switchMoveTaskBack, switchPortraitMode,
          switchWatermark, txtAudioEncodingBR, txtAudioSource, txtCache, txtCountdownTimer,
          txtCountdownTimerIcon, txtFrameRate, txtOpacity, txtSize, txtTheme, txtThemeIcon,
          txtVideoEncodingBR, txtVideoResolution, txtWatermark);
    }
    // The id is mapped back to its package:type/entry name, so the message ends with something
    // like id/txtCache instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
