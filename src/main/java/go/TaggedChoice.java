/*
 * Represents a recipient-info choice: an untagged value read as key-transport recipient info, or a
 * context-tagged value whose tag number 1 to 4 selects key-agreement, key-encryption-key, password
 * or other recipient info. The raw value is kept in choice and decoded only when getChoice or
 * getVersion is called, so malformed content surfaces there rather than at construction.
 */
package go;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.KEKRecipientInfo;
import org.bouncycastle.asn1.cms.KeyAgreeRecipientInfo;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.OtherRecipientInfo;
import org.bouncycastle.asn1.cms.PasswordRecipientInfo;

public class TaggedChoice
    extends org.bouncycastle.asn1.ASN1Object
    implements org.bouncycastle.asn1.ASN1Choice
{
    public org.bouncycastle.asn1.ASN1Encodable choice;

    public TaggedChoice(ASN1Primitive choice)
    {
        this.choice = choice;
    }

    public TaggedChoice(KeyTransRecipientInfo choice)
    {
        this.choice = choice;
    }

    public static TaggedChoice getInstance(Object obj)
    {
        // A null input returns null; ASN1Sequence and ASN1TaggedObject inputs are wrapped, and any other type throws.
        if (obj == null)
        {
            return null;
        }

        if (obj instanceof TaggedChoice)
        {
            return (TaggedChoice)obj;
        }

        // Sequence and tagged inputs both resolve to the ASN1Primitive constructor, which stores
        // them unchanged.
        if (obj instanceof ASN1Sequence)
        {
            return new TaggedChoice((ASN1Sequence)obj);
        }

        if (obj instanceof ASN1TaggedObject)
        {
            return new TaggedChoice((ASN1TaggedObject)obj);
        }

        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }

    public org.bouncycastle.asn1.ASN1Encodable getChoice()
    {
        if (choice instanceof ASN1TaggedObject)
        {
            ASN1TaggedObject tagged = (ASN1TaggedObject)choice;

            // Any tag number outside 1 to 4, such as 0 or 5, throws IllegalStateException here
            // rather than when the object was built.
            switch (tagged.getTagNo())
            {
            case 1:
                return KeyAgreeRecipientInfo.getInstance(tagged, false);
            case 2:
                // Tag 2 honours the object's own explicit flag via isExplicit(), unlike tags 1, 3 and 4,
                // which are always read as implicit.
                return parseTagged(tagged);
            case 3:
                return PasswordRecipientInfo.getInstance(tagged, false);
            case 4:
                return OtherRecipientInfo.getInstance(tagged, false);
            default:
                throw new IllegalStateException("unknown tag");
            }
        }

        // An untagged choice is always read as a KeyTransRecipientInfo.
        return KeyTransRecipientInfo.getInstance(choice);
    }
    
    /**
     * Shared by getChoice and getVersion for tag 2.
     */
    public final KEKRecipientInfo parseTagged(ASN1TaggedObject tagged)
    {
        return KEKRecipientInfo.getInstance(tagged, tagged.isExplicit());
    }
    
    /**
     * Mirrors the dispatch in getChoice, so the two switches must change together; each branch
     * decodes the choice again just to read its version.
     */
    public org.bouncycastle.asn1.ASN1Integer getVersion()
    {
        if (choice instanceof ASN1TaggedObject)
        {
            ASN1TaggedObject tagged = (ASN1TaggedObject)choice;

            switch (tagged.getTagNo())
            {
            case 1:
                return KeyAgreeRecipientInfo.getInstance(tagged, false).getVersion();
            case 2:
                return parseTagged(tagged).getVersion();
            case 3:
                return PasswordRecipientInfo.getInstance(tagged, false).getVersion();
            case 4:
                // Tag 4 is not decoded here and always reports version 0, so malformed content
                // under tag 4 does not throw from this method.
                return new org.bouncycastle.asn1.ASN1Integer(0L);
            default:
                throw new IllegalStateException("unknown tag");
            }
        }

        return KeyTransRecipientInfo.getInstance(choice).getVersion();
    }

    /**
     * Returns the stored primitive, so an object built from tagged input re-encodes with its
     * original tag.
     */
    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return choice.toASN1Primitive();
    }

}
