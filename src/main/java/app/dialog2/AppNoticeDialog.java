/*
 * Shows a notice dialog whose title, message, cancelability and action link come from the config
 * passed at construction. onCreate binds the layout's views and wires the close and action
 * buttons. The action resolves a URL and hands it to openLink, which routes it to a browser or to
 * a deep-link handler.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kotlin.text.StringsKt;

import device.LinkOpener;

import androidx.appcompat.app.AppCompatDialog;

import app.ads3.ActivityKind;
import app.ads3.AdsStyleIds;
import app.ads3.AppNoticeConfig;
import app.ads3.IdRes;

public final class AppNoticeDialog extends AppCompatDialog {
   public final AppNoticeConfig appNoticeConfig;

   public AppNoticeDialog(Context context, AppNoticeConfig appNoticeConfig) {
      super(context, AdsStyleIds.dialogTheme);
      this.appNoticeConfig = appNoticeConfig;
   }

   public static final void onActionClicked$lambda$3(AppNoticeDialog dialog, View it) {
      String url = dialog.appNoticeConfig.getUrl();
      // A null or whitespace-only URL counts as missing.
      boolean urlMissing = url == null || StringsKt.isBlank(url);

      // Without a configured URL the app's own package name is opened instead
      if (urlMissing) {
         url = dialog.getContext().getPackageName();
      } else {
         url = dialog.appNoticeConfig.getUrl();
      }

      dialog.openLink(url);
      // The dialog stays open after the action unless the config asks for dismissal.
      if (dialog.appNoticeConfig.isCancelAfterAction()) {
         dialog.dismiss();
      }
   }

   public static final void onCloseClicked$lambda$2(AppNoticeDialog dialog, View it) {
      dialog.dismiss();
   }

   public final void openLink(String url) {
      boolean blank = false;
      if (url != null) {
         if (StringsKt.isBlank(url)) {
            blank = true;
         }

         if (!blank) {
            if (!StringsKt.startsWith(url, "http", false) && !StringsKt.startsWith(url, "https", false)) {
               LinkOpener.INSTANCE.openDeepLink(this.getContext(), url);
            } else {
               LinkOpener.INSTANCE.openBrowser(this.getContext(), url);
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window != null) {
         // A fully transparent window background lets the layout's own background show instead of
         // the theme's frame.
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

      this.setContentView(ActivityKind.appNoticeDialog);
      TextView titleView = this.findViewById(IdRes.noticeTitle);
      TextView messageView = this.findViewById(IdRes.noticeMessage);
      TextView closeButton = this.findViewById(IdRes.noticeClose);
      TextView actionButton = this.findViewById(IdRes.noticeAction);
      // A lookup returns null when the layout lacks that id, so each view use is guarded.
      if (titleView != null) {
         titleView.setText(this.appNoticeConfig.getTitle());
      }

      if (messageView != null) {
         messageView.setText(this.appNoticeConfig.getMessage());
      }

      // One flag controls both back-press and outside-touch dismissal and whether the close button
      // is shown. A non-cancelable notice hides the close button, leaving the action as the only
      // in-dialog way to dismiss, and only when isCancelAfterAction is set.
      this.setCancelable(this.appNoticeConfig.isCancelable());
      if (this.appNoticeConfig.isCancelable()) {
         if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
         }

         if (closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseClicked$lambda$2(this, view));
         }
      } else if (closeButton != null) {
         closeButton.setVisibility(View.GONE);
      }

      if (actionButton != null) {
         actionButton.setOnClickListener(view -> onActionClicked$lambda$3(this, view));
      }

   }
}
