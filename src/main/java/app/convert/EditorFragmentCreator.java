/*
 * Wraps a WatermarkData as a Kotlin zero-argument function that onProceed hands to openFragment,
 * building the processing fragment from that state only when invoked.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessWatermarkFileFragment;
import app.pdf.watermark.WatermarkData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class EditorFragmentCreator extends Lambda<Fragment> implements Function0<Fragment> {
    
    private final WatermarkData state;

    EditorFragmentCreator(WatermarkData state) {
        super(0);
        this.state = state;
    }

    @Override
    public final Fragment invoke() {
        return ProcessWatermarkFileFragment.FACTORY.newInstance(this.state);
    }
}
