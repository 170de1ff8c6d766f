package pdf.wrapper;

import java.util.Arrays;

import mg.a_2;
import mg.b_2;
import mg.f_2;
import mg.k_2;

public class Scale implements PdfObjectHolder {
    /**
     * Sizes are in PDF points of 1/72 inch, e.g. Letter is 8.5 × 72 = 612 by 11 × 72 = 792.
     */
    final static public Scale LETTER = new Scale(612, 792);
    final static public Scale LEGAL = new Scale(612, 1008);
    final static public Scale A0 = new Scale(2383.937f, 3370.3938f);
    final static public Scale A1 = new Scale(1683.7795f, 2383.937f);
    final static public Scale A2 = new Scale(1190.5513f, 1683.7795f);
    final static public Scale A3 = new Scale(841.8898f, 1190.5513f);
    final static public Scale A4 = new Scale(595.27563f, 841.8898f);
    final static public Scale A5 = new Scale(419.52756f, 595.27563f);
    final static public Scale A6 = new Scale(297.63782f, 419.52756f);

    final public a_2 box;

    public Scale(float width, float height) {
        this(0, 0, width, height);
    }

    @Override
    public String toString() {
        return "[" + getLeft() + "," + getBottom() + "," + getRight() + "," + getTop() + "]";
    }

    /**
     * The box is stored as [left, bottom, right, top]. For example, (10, 20, 100, 50) gives [10,
     * 20, 110, 70]. A negative width or height is stored as given, not reordered.
     */
    public Scale(float llx, float lly, float width, float height) {
        box = new a_2();
        box.p(new f_2(llx));
        box.p(new f_2(lly));
        box.p(new f_2(llx + width));
        box.p(new f_2(lly + height));
    }

    public Scale(a_2 box) {
        // copyOf pads a short array with zeros and drops values past four. The min/max pairs then
        // order the corners, e.g. [100, 200, 0, 0] becomes [0, 0, 100, 200].
        float[] values = Arrays.copyOf(box.e1(), 4);
        this.box = new a_2();
        this.box.p(new f_2(Math.min(values[0], values[2])));
        this.box.p(new f_2(Math.min(values[1], values[3])));
        this.box.p(new f_2(Math.max(values[0], values[2])));
        this.box.p(new f_2(Math.max(values[1], values[3])));
    }

    public float getHeight() {
        return getTop() - getBottom();
    }

    public float getLeft() {
        return ((k_2) box.D(0)).o();
    }

    public float getBottom() {
        return ((k_2) box.D(1)).o();
    }

    public float getRight() {
        return ((k_2) box.D(2)).o();
    }

    public float getTop() {
        return ((k_2) box.D(3)).o();
    }

    public float getWidth() {
        return getRight() - getLeft();
    }

    @Override
    public b_2 getCosObject() {
        return box;
    }
}
