package xg;

/**
 * This class represents a users access permissions to a document.
 *
 */
public class Permissions
{
    /**
     * Every bit except the two lowest is set, so every permission flag starts granted.
     */
    public int bits = 0xfffffffc;
    public boolean locked = false;

    /**
     * Constructor.  Sets every permission bit except the two lowest.
     */
    public Permissions()
    {
    }

    /**
     * Create a permission object from the bit value.
     *
     * @param permissionsBits The bit value from the document.
     */
    public Permissions( int permissionsBits )
    {
        // Stored as-is, with no normalization. toBits applies the fixed bits later.
        bits = permissionsBits;
    }


    /**
     * Create a permissions object from a four byte array.
     *
     * @param permissionsBits The four byte permissions.
     */
    public Permissions( byte[] permissionsBits )
    {
        // Big-endian: byte 0 ends up most significant. Masking with 0xff stops sign extension of
        // negative bytes. For example, {0,0,1,2} gives 0x0102 = 258. The array must hold at least
        // four bytes.
        int currentByte = 0;
        currentByte |= (permissionsBits[0] & 0x00ff);
        currentByte <<= 8;
        currentByte |= (permissionsBits[1] & 0x00ff);
        currentByte <<= 8;
        currentByte |= (permissionsBits[2] & 0x00ff);
        currentByte <<= 8;
        currentByte |= (permissionsBits[3] & 0x00ff);
        bits = currentByte;
    }

    /**
     * Set if the document can be modified.
     *
     * @param value Set to true if the document can be modified.
     */
    public void setModify( boolean value )
    {
        // Every setter is a no-op once lock() has been called.
        if( !locked )
        {
            setFlag( 4, value );
        }
    }

    public void setAssemble( boolean value )
    {
        if( !locked )
        {
            setFlag( 11, value );
        }
    }

    public void setCopy( boolean value )
    {
        if( !locked )
        {
            setFlag( 5, value );
        }
    }

    public void setAccessibility( boolean value )
    {
        if( !locked )
        {
            setFlag( 10, value );
        }
    }

    public void setFillForms( boolean value )
    {
        if( !locked )
        {
            setFlag( 9, value );
        }
    }

    /**
     * Set if the document can be printed.
     *
     * @param value Set to true if the document can be printed.
     */
    public void setPrint( boolean value )
    {
        if( !locked )
        {
            setFlag( 3, value );
        }
    }

    public boolean canAssemble()
    {
        return isFlagSet( 11 );
    }

    public boolean canAccessibility()
    {
        return isFlagSet( 10 );
    }

    public boolean canFillForms()
    {
        return isFlagSet( 9 );
    }

    public boolean canPrintHighQuality()
    {
        return isFlagSet( 12 );
    }

    public void setHighQualityPrint( boolean value )
    {
        if( !locked )
        {
            setFlag( 12, value );
        }
    }


    /**
     * Checks only flags 9 to 12. Print, copy, modify and annotation rights do not count here.
     */
    public boolean isAnyAllowed(){
        if(canFillForms()){
            return true;
        } else if(canAccessibility()){
            return true;
        } else if(canAssemble()){
            return true;
        } else return canPrintHighQuality();
    }

    /**
     * Set if the document can add annotations.
     *
     * @param value Set to true if the document can add annotations.
     */
    public void setCanModifyAnnotations( boolean value )
    {
        if( !locked )
        {
            setFlag( 6, value );
        }
    }

    /**
     * This will set a permission bit.
     *
     * @param flag The flag to set.
     * @param value The new value of the flag.
     *
     * @return The new value of the flag.
     */
    public final boolean setFlag( int flag, boolean value )
    {
        // Flags are 1-based: flag n maps to bit n-1. For example, flag 3 uses mask 4, and flag 32
        // uses the sign bit. This method ignores locked.
        if( value )
        {
            bits = (int)(bits | (1 << (flag - 1)));
        }
        else
        {
            bits = (int)(bits & (~(1 << (flag - 1))));
        }
        return (bits & (1 << (flag - 1))) != 0;
    }

    public final boolean isFlagSet( int flag )
    {
        return (bits & (1 << (flag - 1))) != 0;
    }

    /**
     * Changes bits in place and ignores locked, because it calls setFlag directly. Flag 1 is
     * forced on, flags 7, 8 and 13 to 32 are forced off. For example, the default 0xfffffffc
     * becomes 0xf3d.
     */
    public int toBits()
    {
        setFlag( 1, true );
        setFlag( 7, false );
        setFlag( 8, false );
        for( int i=13; i<=32; i++ )
        {
            setFlag( i, false );
        }
        return bits;
    }

    public int getBits()
    {
        return bits;
    }

    /**
     * Sets the granted flags explicitly, even though the default already has them.
     */
    public static Permissions allowAll(){
        Permissions permissions=new Permissions();
        permissions.setAssemble(true);
        permissions.setCopy(true);
        permissions.setAccessibility(true);
        permissions.setFillForms(true);
        permissions.setModify(true);
        permissions.setCanModifyAnnotations(true);
        permissions.setPrint(true);
        permissions.setHighQualityPrint(true);
        return permissions;
    }

    /**
     * Protects the object from methods that alter it.
     */
    public void lock()
    {
        // Setters cannot undo this, but setFlag and toBits still change bits.
        locked = true;
    }
}
