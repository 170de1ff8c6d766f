/*
 * Builds a vertical stack of floating buttons for an editor screen: one opens edit mode and one
 * swaps the buttons for an AutoScrollView panel. The buttons are created when the view is attached
 * to a window. They are found again by their tags, so a second attach adds no duplicates, and they
 * are tinted from tintColor. Clicks go through the static onMainClick and onAutoScrollClick, which
 * do nothing while the view is disabled. Panel events are forwarded to the callback given to
 * setAutoScrollCallback, and closing the panel brings the buttons back.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvivik.pdfreader.documenteditor.R;

import app.attrs.AttrIds;

import app.prefs.ReceivePrefs;
import app.prefs.ToastUtils;

import analytics.AnalyticsLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the floating edit and auto scroll buttons. The auto scroll button swaps
 * the buttons for the auto scroll controls.
 */
public final class FabView extends LinearLayout {
   public FabView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setOrientation(LinearLayout.VERTICAL);
      if (attrs != null) {
         // The flags are read by index from the AttrIds.FabView array and each defaults to true,
         // so a button is left out only when its attribute sets it to false. Set them before
         // attach, because the add methods check them then.
         TypedArray ta = context.getResources().obtainAttributes(attrs, AttrIds.FabView);
         mainButtonEnabled = ta.getBoolean(1, true);
         autoScrollEnabled = ta.getBoolean(0, true);
         guideEnabled = ta.getBoolean(2, true);
         ta.recycle();
      }
   }

   /**
    * Null until onAttachedToWindow creates it, so every use checks for null first.
    */
   public FloatingActionButton mainButton;
   public FloatingActionButton autoScrollButton;
   public AutoScrollView autoScrollView;
   /**
    * Receives the panel events; it may stay null, and each forward checks it.
    */
   public AutoScrollView.Callback autoScrollCallback;
   public boolean guideEnabled = true;
   public boolean mainButtonEnabled = true;
   public boolean autoScrollEnabled = true;

   /**
    * Kept so that buttons created later get the same tint; it is 0 until setTintColor is called.
    */
   public int tintColor;

   /**
    * Recolors only the buttons that already exist; buttons not yet created read tintColor when
    * they are built.
    */
   public final void setTintColor(int color) {
      this.tintColor = color;
      if (mainButton != null) {
         mainButton.setBackgroundTintList(ColorStateList.valueOf(tintColor));
      }

      if (autoScrollButton != null) {
         autoScrollButton.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
      }
   }

   public final void addMainButton() {
      // The tag lookup stops a second button from being added when the view is attached again
      // after a detach.
      if (mainButtonEnabled && findViewWithTag("main") == null) {
         FloatingActionButton fab = new FloatingActionButton(this.getContext());
         ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
         fab.setBackgroundTintList(colorStateList);
         fab.setImageResource(R.drawable.ic_edit_mode);
         fab.setSize(FloatingActionButton.SIZE_NORMAL);
         fab.setScaleType(ImageView.ScaleType.CENTER);
         fab.setTag("main");
         this.mainButton = fab;
         this.mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onMainClick(FabView.this, view);
            }
         });
         addView(this.mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{
            setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen._12dp));
         }});
      }
   }

   /**
    * Does nothing before the panel is first opened, because the panel view is created lazily in
    * showAutoScroll.
    */
   public final void setAutoScrollState(final boolean isEnable, boolean animate) {
      if (autoScrollView != null) {
         autoScrollView.setPlaying(isEnable, animate);
      }
   }

   public final void setAutoScrollCallback(AutoScrollView.Callback callback) {
      this.autoScrollCallback = callback;
   }

   public final void addAutoScrollButton() {
      // Called before addMainButton on attach, so the auto scroll button is appended first and
      // sits above the edit button in the vertical stack.
      if (autoScrollEnabled && findViewWithTag("auto_scroll") == null) {
         FloatingActionButton fab = new FloatingActionButton(this.getContext());
         ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
         fab.setBackgroundTintList(colorStateList);
         fab.setImageResource(R.drawable.ic_auto_scroll);
         fab.setSize(FloatingActionButton.SIZE_NORMAL);
         fab.setTag("auto_scroll");
         this.autoScrollButton = fab;
         this.autoScrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onAutoScrollClick(FabView.this, view);
            }
         });

         addView(this.autoScrollButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{
            setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen._14sdp));
         }});
      }
   }

   /**
    * Showing hides both buttons and reveals the panel, creating it and its forwarding callback on
    * first use; hiding reverses this. In both cases the outer callback's setPlaying then receives
    * isShow.
    */
   public final void showAutoScroll(final boolean isShow) {
      if (isShow) {
         if (autoScrollButton != null) {
            autoScrollButton.setVisibility(View.GONE);
         }

         if (mainButton != null) {
            mainButton.setVisibility(View.GONE);
         }
         if (autoScrollView == null) {
            autoScrollView = new AutoScrollView(getContext());
            autoScrollView.setCallback(new AutoScrollView.Callback() {
               @Override
               public void onClose() {
                  // Restores the buttons first, which also sends setPlaying(false) to the outer
                  // callback, and only then reports onClose.
                  showAutoScroll(false);
                  if (autoScrollCallback != null) {
                     autoScrollCallback.onClose();
                  }
               }

               @Override
               public void onChangeSpeed(int speed) {
                  if (autoScrollCallback != null) {
                     autoScrollCallback.onChangeSpeed(speed);
                  }
               }

               @Override
               public void setPlaying(boolean isShow) {
                  // Uses the interface default instead of forwarding, so the outer callback gets
                  // setPlaying only from showAutoScroll.
                  AutoScrollView.Callback.DefaultImpls.setPlaying(this, isShow);
               }

               @Override
               public void onChangeDirection() {
                  if (autoScrollCallback != null) {
                     autoScrollCallback.onChangeDirection();
                  }
               }

               @Override
               public void onPlayPause() {
                  if (autoScrollCallback != null) {
                     autoScrollCallback.onPlayPause();
                  }
               }

            });
            // Appended after the buttons that attach already added, so the panel takes the bottom
            // of the stack at full width with a 1dp margin on every side.
            addView(autoScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) {{
               int value = getContext().getResources().getDimensionPixelOffset(R.dimen._1dp);
               setMargins(value, value, value, value);
            }});
         } else {
            autoScrollView.setVisibility(View.VISIBLE);
         }
      } else {
         if (autoScrollView != null) {
            autoScrollView.setVisibility(View.GONE);
         }
         if (autoScrollButton != null) {
            autoScrollButton.setVisibility(View.VISIBLE);
         }

         if (mainButton != null) {
            mainButton.setVisibility(View.VISIBLE);
         }
      }

      if (autoScrollCallback != null) {
         autoScrollCallback.setPlaying(isShow);
      }
   }

   public static final void onAutoScrollClick(final FabView fabView, View view) {
      if (!fabView.isEnabled()) {
         return;
      }

      fabView.showAutoScroll(true);
      // The click is logged only after the panel has been shown.
      AnalyticsLogger.logEvent$default("click_editor_auto_scroll", null, 2, null);

   }

   /**
    * Runs after the guide check on each enabled click of the edit button; when null, the click
    * only shows the guide.
    */
   public Runnable editClick;

   public final void setEditClick(@NotNull Runnable editRunnable) {
      Intrinsics.checkNotNullParameter(editRunnable, "editRunnable");
      editClick = editRunnable;
   }

   public static final void onMainClick(final FabView fabView, View view) {
      if (!fabView.isEnabled()) {
         return;
      }
      fabView.showGuide();
      if (fabView.editClick != null) {
         fabView.editClick.run();
      }
   }

   public final void showGuide() {
      // guideEnabled comes from the layout attribute, and the toast also needs the preference
      // check to pass.
      if (!guideEnabled) {
         return;
      }
      if (ReceivePrefs.shouldShowGuideEditDocument(getContext())) {
         ToastUtils.showIconToast(getContext(), getContext().getString(R.string.text_guide_edit_document));
      }
   }

   // Tagged children are the buttons; untagged ones are shown only when expanded.
   public final void toggleExpand(boolean isExpand) {
      for (int i = 0, count = this.getChildCount(); i < count; i++) {
         View child = this.getChildAt(i);
         if (child.getTag() != null) {
            child.setActivated(isExpand);
         } else
            child.setVisibility(isExpand ? VISIBLE : GONE);
      }
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Runs before the buttons are added, so at that point it only hides untagged children
      // already in the layout; the new tagged buttons stay visible.
      this.toggleExpand(false);
      addAutoScrollButton();
      addMainButton();
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
   }
}
