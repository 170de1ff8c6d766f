/*
 * Fragment base that caches its context at creation and, once the view exists, has subclasses bind
 * view references and then configure them.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseFragment extends ScreenTrackedFragment {

    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding first means setupViews can rely on the fields that bindViews filled in.
        bindViews(view);
        setupViews();
    }

    public abstract void setupViews();

    public abstract void bindViews(View rootView);
}
