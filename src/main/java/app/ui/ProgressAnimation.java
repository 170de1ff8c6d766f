/*
 * Animation that on each frame sets a ProgressBar to a value interpolated linearly between a start
 * and end progress and, when a TextView is given, shows that value followed by a percent sign.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressAnimation extends Animation {

    public final ProgressBar progressBar;

    public final TextView textView;

    public final float startProgress;

    public final float endProgress;

    public ProgressAnimation(ProgressBar progressBar, TextView textView, float startProgress, float endProgress) {
        Intrinsics.checkNotNullParameter(progressBar, "progressBar");
        this.progressBar = progressBar;
        this.textView = textView;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        Intrinsics.checkNotNullParameter(transformation, "t");
        super.applyTransformation(f, transformation);
        float start = this.startProgress;
        // f is the interpolated time, normally from 0 to 1, and the cast truncates toward zero:
        // start 10, end 60 and f 0.5 give 35 and the text "35%".
        int newValue = (int) (start + ((this.endProgress - start) * f));
        this.progressBar.setProgress(newValue);
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(newValue + "%");
        }
    }
}
