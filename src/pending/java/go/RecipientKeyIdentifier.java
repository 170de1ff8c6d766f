package go;

import do_.b0_2;
import do_.h0_2;
import do_.u1_2;
import do_.v_2;
import do_.y_2;

public class RecipientKeyIdentifier
        extends do_.s_2 {
    public v_2 keyIdentifier;
    public do_.l_2 date;
    public n_2 other;

    public RecipientKeyIdentifier(b0_2 seq) {
        this.keyIdentifier = v_2.t(seq.v(0));

        // Element 0 is always the key identifier; with two elements, the second is taken as the
        // date if it is an l_2, and as other otherwise.
        switch (seq.size()) {
            case 1:
                break;
            case 2:
                if (seq.v(1) instanceof do_.l_2) {
                    this.date = do_.l_2.v(seq.v(1));
                } else {
                    this.other = n_2.h(seq.v(1));
                }
                break;
            // With three elements the order is fixed: date, then other.
            case 3:
                this.date = do_.l_2.v(seq.v(1));
                this.other = n_2.h(seq.v(2));
                break;
            // An empty sequence fails earlier at v(0); more than three elements throw here.
            default:
                throw new IllegalArgumentException("Invalid RecipientKeyIdentifier");
        }
    }

    public static RecipientKeyIdentifier getTagged(h0_2 taggedObject, boolean isExplicit) {
        return getInstance(b0_2.t(taggedObject, isExplicit));
    }

    /**
     * A null input returns null instead of throwing.
     */
    public static RecipientKeyIdentifier getInstance(Object extra) {
        if (extra instanceof RecipientKeyIdentifier) {
            return (RecipientKeyIdentifier) extra;
        } else if (extra != null) {
            return new RecipientKeyIdentifier(b0_2.u(extra));
        }

        return null;
    }

    public v_2 getKeyIdentifier() {
        return keyIdentifier;
    }

    @Override
    public y_2 d() {

        // Optional fields are written only when present, which keeps the output in the same order
        // the constructor reads.
        do_.h_2 dev = new do_.h_2(3);

        dev.a(keyIdentifier);
        if (this.date != null) {
            dev.a(date);
        }
        if (this.other != null) {
            dev.a(other);
        }
        return new u1_2(dev);
    }
}
