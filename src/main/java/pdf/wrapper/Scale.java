/*
 * Models a rectangle as a four-number COSArray in the order left, bottom, right, top, and reads
 * each edge back from that array. The presets are boxes anchored at the origin.
 */
package pdf.wrapper;

import java.util.Arrays;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSNumber;

public class Scale implements PdfObjectHolder {
    final static public Scale LETTER = new Scale(612, 792);
    final static public Scale LEGAL = new Scale(612, 1008);
    final static public Scale A0 = new Scale(2383.937f, 3370.3938f);
    final static public Scale A1 = new Scale(1683.7795f, 2383.937f);
    final static public Scale A2 = new Scale(1190.5513f, 1683.7795f);
    final static public Scale A3 = new Scale(841.8898f, 1190.5513f);
    final static public Scale A4 = new Scale(595.27563f, 841.8898f);
    final static public Scale A5 = new Scale(419.52756f, 595.27563f);
    final static public Scale A6 = new Scale(297.63782f, 419.52756f);

    final public COSArray box;

    public Scale(float width, float height) {
        this(0, 0, width, height);
    }

    @Override
    public String toString() {
        return "[" + getLeft() + "," + getBottom() + "," + getRight() + "," + getTop() + "]";
    }

    /**
     * The third and fourth entries are corner coordinates, so width and height are added to the
     * lower-left point; for example, (10, 20, 100, 50) stores [10, 20, 110, 70].
     */
    public Scale(float llx, float lly, float width, float height) {
        box = new COSArray();
        box.add(new COSFloat(llx));
        box.add(new COSFloat(lly));
        box.add(new COSFloat(llx + width));
        box.add(new COSFloat(lly + height));
    }

    public Scale(COSArray box) {
        // copyOf pads a shorter array with zeros or drops extra entries, and min and max reorder
        // the corners; for example, [100, 200, 0, 0] becomes [0, 0, 100, 200], so getWidth and
        // getHeight give 100 and 200.
        float[] values = Arrays.copyOf(box.toFloatArray(), 4);
        this.box = new COSArray();
        this.box.add(new COSFloat(Math.min(values[0], values[2])));
        this.box.add(new COSFloat(Math.min(values[1], values[3])));
        this.box.add(new COSFloat(Math.max(values[0], values[2])));
        this.box.add(new COSFloat(Math.max(values[1], values[3])));
    }

    public float getHeight() {
        return getTop() - getBottom();
    }

    public float getLeft() {
        // The getters read the live array, so any change made to box through getCosObject shows up
        // here.
        return ((COSNumber) box.getObject(0)).floatValue();
    }

    public float getBottom() {
        return ((COSNumber) box.getObject(1)).floatValue();
    }

    public float getRight() {
        return ((COSNumber) box.getObject(2)).floatValue();
    }

    public float getTop() {
        return ((COSNumber) box.getObject(3)).floatValue();
    }

    public float getWidth() {
        return getRight() - getLeft();
    }

    @Override
    public COSBase getCosObject() {
        return box;
    }
}
