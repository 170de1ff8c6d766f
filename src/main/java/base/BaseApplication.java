package base;

import android.app.Application;

import com.artifex.solib.FileExtensionResolver;

/**
 * Application base: once the subclass has set the engine options, it prepares the document
 * engine's storage (its temporary folder) for the rest of the app.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileExtensionResolver.initStorage(this);
    }
}
