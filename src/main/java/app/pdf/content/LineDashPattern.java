/*
 * Holds a PDF line dash pattern: the dash lengths as floats and an integer phase. It can rebuild
 * the PDF form, a two-element array whose first entry is the dash array and whose second is the
 * phase. For example, dashes [3 2] with phase 1 become [[3.0 2.0] 1].
 */
package app.pdf.content;

import java.util.Arrays;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSArray;

import pdf.wrapper.PdfObjectHolder;

public final class LineDashPattern implements PdfObjectHolder{
    public final float[] dashArray;
    public final int phase;

    public LineDashPattern(COSArray dashArray, int phase)
    {
        // The dash values are read into a float array here. Later changes to the source COSArray
        // do not reach this object.
        this.dashArray = dashArray.toFloatArray();
        this.phase = phase;
    }

    @Override
    public COSBase getCosObject()
    {
        COSArray dashPattern = new COSArray();
        COSArray dashArray = new COSArray();
        dashArray.setFloatArray(this.dashArray);
        dashPattern.add(dashArray);
        dashPattern.add(COSInteger.get(this.phase));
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
