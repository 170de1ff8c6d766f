/*
 * Models a recipient identifier that is either an issuer-and-serial-number value or an octet
 * string under implicit context tag 0. Constructors and getInstance store the chosen form in
 * identifier. isTagged tells the forms apart by whether that value is tagged, and getIdentifier
 * re-parses it into the matching type.
 */
package go;

import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;

public class RecipientIdentifier
    extends org.bouncycastle.asn1.ASN1Object
    implements org.bouncycastle.asn1.ASN1Choice
{
    public org.bouncycastle.asn1.ASN1Encodable identifier;

    public RecipientIdentifier(
        ASN1OctetString id)
    {
        // An ASN1OctetString is wrapped in DERTaggedObject with tag 0, so isTagged later reports true for this form.
        this.identifier = new DERTaggedObject(false, 0, id);
    }

    /**
     * Stores the value as given, so a primitive that is already an ASN1TaggedObject counts as the
     * tagged form.
     */
    public RecipientIdentifier(
        ASN1Primitive id)
    {
        this.identifier = id;
    }
    
    public RecipientIdentifier(
        IssuerAndSerialNumber id)
    {
        this.identifier = id;
    }

    /**
     * The checks run from most to least specific. ASN1OctetString must come before ASN1Primitive,
     * since an octet string is also a primitive and would otherwise be stored untagged. A null
     * input returns null, and any other type throws.
     */
    public static RecipientIdentifier getInstance(
        Object o)
    {
        if (o == null || o instanceof RecipientIdentifier)
        {
            return (RecipientIdentifier)o;
        }

        if (o instanceof IssuerAndSerialNumber)
        {
            return new RecipientIdentifier((IssuerAndSerialNumber)o);
        }

        if (o instanceof ASN1OctetString)
        {
            return new RecipientIdentifier((ASN1OctetString)o);
        }

        if (o instanceof ASN1Primitive)
        {
            return new RecipientIdentifier((ASN1Primitive)o);
        }

        throw new IllegalArgumentException("Illegal object in RecipientIdentifier: " + o.getClass().getName());
    }

    public boolean isTagged()
    {
        return identifier instanceof ASN1TaggedObject;
    }

    public org.bouncycastle.asn1.ASN1Encodable getIdentifier()
    {
        // A tagged identifier is read as an implicitly tagged ASN1OctetString; any other value goes through
        // IssuerAndSerialNumber.getInstance.
        if (identifier instanceof ASN1TaggedObject)
        {
            return ASN1OctetString.getInstance((ASN1TaggedObject)identifier, false);
        }

        return IssuerAndSerialNumber.getInstance(identifier);
    }
    
    /**
     * Emits the stored value, so the octet-string form encodes with its implicit tag 0 rather than
     * as a bare octet string.
     */
    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return identifier.toASN1Primitive();
    }
}
