package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class ControlSwipedViewpager extends ViewPager {
   public boolean userInputEnabled = true;

   public ControlSwipedViewpager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Returning false while disabled keeps the pager from claiming drags, so children get every
      // touch and paging by swipe stops; onTouchEvent also ignores touches while disabled.
      return userInputEnabled ? super.onInterceptTouchEvent(ev) : false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      return userInputEnabled && super.onTouchEvent(ev);
   }

   public final void setUserInputEnabled(boolean userInputEnabled) {
      this.userInputEnabled = userInputEnabled;
   }
}
