package app.pdf.content;

import java.util.Arrays;

import values.Value;
import values.ValueFactory;
import values.ValueList;

import pdf.wrapper.PdfObjectHolder;

/**
 * Stroke dash pattern, written out as a two-element array, e.g. [[3 2] 0]: the dash lengths, then
 * the phase.
 */
public final class LineDashPattern implements PdfObjectHolder{
    public final float[] dashArray;
    public final int phase;

    public LineDashPattern(ValueList dashArray, int phase)
    {
        // Converted to floats once, at construction.
        this.dashArray = dashArray.toFloatArray();
        this.phase = phase;
    }

    @Override
    public Value getCosObject()
    {
        // A new array is built on each call.
        ValueList dashPattern = new ValueList();
        ValueList dashArray = new ValueList();
        dashArray.addFloats(this.dashArray);
        dashPattern.add(dashArray);
        dashPattern.add(ValueFactory.ofInt(this.phase));
        return dashPattern;
    }

    @Override
    public String toString()
    {
        return "PDLineDashPattern{" +
                "array=" + Arrays.toString(dashArray) +
                ", phase=" + phase +
                '}';
    }
}
