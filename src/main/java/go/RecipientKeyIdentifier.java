/*
 * Parses and encodes a sequence made of a key identifier octet string, an optional generalized
 * time and an optional other-key-attribute. The sequence constructor fills the three public
 * fields. getInstance and getTagged first turn their input into a sequence, and toASN1Primitive
 * writes back only the fields that are set, in the same order.
 */
package go;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.OtherKeyAttribute;

public class RecipientKeyIdentifier
        extends org.bouncycastle.asn1.ASN1Object {
    public ASN1OctetString keyIdentifier;
    public org.bouncycastle.asn1.ASN1GeneralizedTime date;
    public OtherKeyAttribute other;

    /**
     * With three elements, element 1 must be a generalized time and element 2 an attribute, or the
     * getInstance calls throw.
     */
    public RecipientKeyIdentifier(ASN1Sequence seq) {
        this.keyIdentifier = ASN1OctetString.getInstance(seq.getObjectAt(0));

        // Element 0 is always the key identifier; with two elements, the second is taken as the
        // date if it is an ASN1GeneralizedTime, and as other otherwise.
        switch (seq.size()) {
            case 1:
                break;
            case 2:
                if (seq.getObjectAt(1) instanceof org.bouncycastle.asn1.ASN1GeneralizedTime) {
                    this.date = org.bouncycastle.asn1.ASN1GeneralizedTime.getInstance(seq.getObjectAt(1));
                } else {
                    this.other = OtherKeyAttribute.getInstance(seq.getObjectAt(1));
                }
                break;
            case 3:
                this.date = org.bouncycastle.asn1.ASN1GeneralizedTime.getInstance(seq.getObjectAt(1));
                this.other = OtherKeyAttribute.getInstance(seq.getObjectAt(2));
                break;
            // An empty sequence fails earlier at getObjectAt(0); more than three elements throw here.
            default:
                throw new IllegalArgumentException("Invalid RecipientKeyIdentifier");
        }
    }

    /**
     * isExplicit tells whether the sequence is wrapped inside the tag or replaces its own tag; the
     * result is then parsed like any other input.
     */
    public static RecipientKeyIdentifier getTagged(ASN1TaggedObject taggedObject, boolean isExplicit) {
        return getInstance(ASN1Sequence.getInstance(taggedObject, isExplicit));
    }

    /**
     * Returns null for null input and the same object for an existing instance.
     */
    public static RecipientKeyIdentifier getInstance(Object extra) {
        if (extra instanceof RecipientKeyIdentifier) {
            return (RecipientKeyIdentifier) extra;
        } else if (extra != null) {
            return new RecipientKeyIdentifier(ASN1Sequence.getInstance(extra));
        }

        return null;
    }

    public ASN1OctetString getKeyIdentifier() {
        return keyIdentifier;
    }

    /**
     * Optional fields are added only when non-null, so a decoded sequence re-encodes with the same
     * elements; for example, key id plus date gives two elements and no attribute.
     */
    @Override
    public ASN1Primitive toASN1Primitive() {

        org.bouncycastle.asn1.ASN1EncodableVector dev = new org.bouncycastle.asn1.ASN1EncodableVector(3);

        dev.add(keyIdentifier);
        if (this.date != null) {
            dev.add(date);
        }
        if (this.other != null) {
            dev.add(other);
        }
        return new DERSequence(dev);
    }
}
