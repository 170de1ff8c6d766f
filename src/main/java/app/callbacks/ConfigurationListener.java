/*
 * Adapts a Kotlin function to component callbacks so it runs with the new configuration on each
 * configuration change, while low-memory notices are ignored.
 */
package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfigurationListener implements ComponentCallbacks {
   public final Function1<Configuration, Unit> callback;

   public ConfigurationListener(Function1<? super Configuration, Unit> callback) {
      // Unchecked cast so invoke accepts a Configuration.
      this.callback = (Function1<Configuration, Unit>)callback;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      this.callback.invoke(newConfig);
   }

   @Override
   public void onLowMemory() {
   }
}
