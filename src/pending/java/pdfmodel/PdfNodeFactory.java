package pdfmodel;

import mg.d_2;
import mg.i_2;

import pdf.wrapper.c_2;

public class PdfNodeFactory implements c_2 {
    public final d_2 dict;

    @Override
    public d_2 l() {
        return this.dict;
    }

    /**
     * Starts with a new, empty dictionary.
     */
    public PdfNodeFactory() {
        this.dict = new d_2();
    }

    public static PdfNodeFactory create(d_2 dict) {
        // The subclass is chosen from the entry under i_2.ua; any other value gives a plain
        // PdfNodeFactory.
        mg.b_2 type = dict.n1(i_2.ua);
        if (i_2.s7.equals(type)) {
            return new dh.a_2(dict);
        } else if (i_2.u7.equals(type)) {
            return new dh.b_2(dict);
        } else {
            return new PdfNodeFactory(dict);
        }
    }

    public PdfNodeFactory(d_2 dict) {
        this.dict = dict;
    }
}
