/*
 * Forwards only activity-creation events from the application lifecycle to one Kotlin function,
 * which receives each newly created activity. Every other lifecycle callback is an empty no-op.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
   public final Function1<Activity, Unit> callback;

   public ActivityLifecycleListener(Function1<? super Activity, Unit> callback) {
      // The unchecked cast narrows the wildcard type so invoke can take an Activity, and the same
      // function object is stored.
      this.callback = (Function1<Activity, Unit>)callback;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      // The saved-state bundle is not passed on, so the callback cannot tell a fresh creation from
      // a re-creation.
      this.callback.invoke(activity);
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }
}
