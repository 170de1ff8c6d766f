/*
 * Gives typed access to a PDF encryption dictionary: each getter and setter maps to one key (O, U,
 * OE, UE, Perms, R, V, P, Length, Filter, StmF, StrF, CF, Recipients) on the wrapped
 * COSDictionary, which is the object written to the document. Building from an existing dictionary
 * also picks a SecurityHandler from the Filter name through SecurityHandlerFactory, and
 * getSecurityHandler throws if none was found or set. Crypt filters live in a CF subdictionary
 * keyed by name, with STD_CF used for streams and DEFAULT_CRYPT_FILTER for strings.
 */
package xg;

import java.io.IOException;

import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSString;
import pdf.wrapper.PdfObjectHolder;
import com.tom_roush.pdfbox.pdmodel.encryption.SecurityHandler;
import com.tom_roush.pdfbox.pdmodel.encryption.SecurityHandlerFactory;

public class EncryptionDictionary implements PdfObjectHolder {
    /**
     * Never replaced after construction; every accessor reads or writes it in place.
     */
    public final COSDictionary dictionary;

    /**
     * Stays null after the no-argument constructor until setSecurityHandler is called.
     */
    public SecurityHandler securityHandler;

    public EncryptionDictionary() {
        dictionary = new COSDictionary();
    }

    public EncryptionDictionary(COSDictionary d) {
        dictionary = d;
        // The handler is chosen from d's Filter entry once, here. A dictionary without a known
        // filter may leave it null, and a later setFilterName does not choose it again.
        securityHandler = SecurityHandlerFactory.INSTANCE.newSecurityHandlerForFilter(getFilterName());
    }

    public void setOwnerKey(byte[] o) throws IOException {
        dictionary.setItem(COSName.O, new COSString(o));
    }

    public void setUserKey(byte[] u) throws IOException {
        dictionary.setItem(COSName.U, new COSString(u));
    }

    /**
     * This will get the encryption key.
     *
     * @return The encryption key.
     *
     * @throws IOException If there is an error getting the key.
     */
    public byte[] getEncryptionKey() throws IOException {
        // Throws ClassCastException if the entry exists but is not a COSString. The same
        // applies to the other key getters.
        COSString s = (COSString) dictionary.getItem(COSName.PERMS);
        // A missing Perms entry gives null, not an empty array.
        byte[] result;
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setEncryptionKey(byte[] key) throws IOException {
        dictionary.setItem(COSName.PERMS, new COSString(key));
    }

    public byte[] getOwnerKey() throws IOException {
        byte[] result;
        COSString s = (COSString) dictionary.getItem(COSName.O);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public byte[] getUserKey() throws IOException {
        byte[] result;
        COSString s = (COSString) dictionary.getItem(COSName.U);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }


    /**
     * returns the number of bits for the key length
     *
     * @return length of the key
     */
    public int getKeyLength() {
        // Falls back to 40 bits when Length is absent.
        return dictionary.getInt(COSName.LENGTH, 40);
    }


    public void setKeyLength(int length) {
        dictionary.setInt(COSName.LENGTH, length);
    }

    /**
     * returns the owner encryption key for the document.
     *
     * @return The owner encryption key
     *
     * @throws IOException If there is an error getting the key.
     */
    public byte[] getOwnerEncryptionKey() throws IOException {
        byte[] result;
        COSString s = (COSString) dictionary.getItem(COSName.OE);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setOwnerEncryptionKey(byte[] ownerEncryptionKey) throws IOException {
        dictionary.setItem(COSName.OE, new COSString(ownerEncryptionKey));
    }

    /**
     * returns the user encryption key for the document.
     *
     * @return The user encryption key
     *
     * @throws IOException If there is an error getting the key.
     */
    public byte[] getUserEncryptionKey() throws IOException {
        byte[] result;
        COSString s = (COSString) dictionary.getItem(COSName.UE);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setUserEncryptionKey(byte[] userEncryptionKey) throws IOException {
        dictionary.setItem(COSName.UE, new COSString(userEncryptionKey));
    }

    /**
     * returns the number of the revision
     *
     * @return The revision
     */
    public int getRevision() {
        // R, P and V all default to 0, so a stored 0 cannot be told apart from a missing entry.
        return dictionary.getInt(COSName.R, 0);
    }

    public void setRevision(int revision) {
        dictionary.setInt(COSName.R, revision);
    }

    public int getPermissions() {
        return dictionary.getInt(COSName.P, 0);
    }

    public void setPermissions(int permissions) {
        dictionary.setInt(COSName.P, permissions);
    }

    public void setId(String id) {
        dictionary.setString(COSName.ID, id);
    }

    /**
     * @return Returns the version.
     *
     */
    public int getVersion() {
        return dictionary.getInt(COSName.V, 0);
    }

    /**
     * @param version The version to set.
     */
    public void setVersion(int version) {
        dictionary.setInt(COSName.V, version);
    }

    @Override
    public COSDictionary getCosObject() {
        return dictionary;
    }

    public final String getFilterName() {
        // Null when no Filter entry is present.
        return dictionary.getNameAsString(COSName.FILTER);
    }

    /**
     * @param filterName The filter to set.
     */
    public void setFilterName(String filterName) {
        // Stored as a PDF name, not a string; the security handler is not re-chosen here.
        dictionary.setItem(COSName.FILTER, COSName.getPDFName(filterName));
    }

    public SecurityHandler getSecurityHandler() throws IOException {
        // Throws IOException rather than returning null, and names the filter in the message.
        if (securityHandler == null)
            throw new IOException("No security handler for filter " + 
                    getFilterName());
        return securityHandler;
    }

    public void setSecurityHandler(SecurityHandler securityHandler)  {
        this.securityHandler = securityHandler;
    }

    public void setRecipients(byte[][] recipients) throws IOException {
        COSArray array = new COSArray();
        // Each recipient blob becomes one COSString, in input order; an empty input gives an empty
        // Recipients array.
        for (byte[] recipient : recipients) {
            COSString ds = new COSString(recipient);
            array.add(ds);
        }               
        dictionary.setItem(COSName.RECIPIENTS, array);
        // Marked direct so it is written inline in this dictionary rather than as a separate
        // indirect object. Setting this after setItem still works because the same array instance
        // is stored.
        array.setDirect(true);
    }


    public COSName getStreamFilterName() {
        COSName streamFilterName = (COSName) dictionary.getItem(COSName.STM_F);
        // A missing StmF defaults to Identity, meaning streams pass through no crypt filter.
        return streamFilterName == null ? COSName.IDENTITY : streamFilterName;
    }

    public COSName getStringFilterName() {
        COSName streamFilterName = (COSName) dictionary.getItem(COSName.STR_F);
        // A missing StrF likewise defaults to Identity.
        return streamFilterName == null ? COSName.IDENTITY : streamFilterName;
    }

    public void setStreamFilterName(COSName defaultCryptFilterName) {
        dictionary.setItem(COSName.STM_F, defaultCryptFilterName);
    }

    public void setStringFilterName(COSName defaultCryptFilterName) {
        dictionary.setItem(COSName.STR_F, defaultCryptFilterName);
    }

    public boolean isEncryptMetadata() {
        COSBase value=dictionary.getItem(COSName.ENCRYPT_META_DATA);
        if (value instanceof COSBoolean) {
            COSBoolean bvalue = (COSBoolean) value;
            return bvalue.getValue();
        } else {
            return true;
        }
    }

    
    public CryptFilter getCryptFilter(COSName name) {
        // Returns null unless CF is a dictionary holding a dictionary under this name. The wrapper
        // returned shares that dictionary, so edits to it change this document.
        COSBase filtersDictionary=dictionary.getItem(COSName.CF);
        if (filtersDictionary instanceof COSDictionary) {
            COSBase filter=((COSDictionary)filtersDictionary).getItem(name);
            if (filter instanceof COSDictionary) {
                CryptFilter cryptFilter=new CryptFilter((COSDictionary)filter);
                return cryptFilter;
            }            
        }
        return null;
    }

    public void clearEncryption() {
        // Setting null removes CF, StmF and StrF, so afterwards the crypt filter getters return
        // null and the filter-name getters return Identity.
        dictionary.setItem(COSName.CF, null);
        dictionary.setItem(COSName.STM_F, null);
        dictionary.setItem(COSName.STR_F, null);
    }
        
    public void putCryptFilter(COSName name, CryptFilter filter) {
        // Null when CF is missing or is not a dictionary; in the second case the new dictionary
        // replaces the old entry.
        COSDictionary filters=dictionary.getCOSDictionary(COSName.CF);
        if (filters==null) {
            filters=new COSDictionary();
            dictionary.setItem(COSName.CF, filters);
        }
        // CF is kept direct so it is written inline; putting a second filter under the same name
        // replaces the first.
        filters.setDirect(true);
        filters.setItem(name,filter.getCosObject());
    }

    public void setStreamCryptFilter(CryptFilter cryptFilter) {        
        // The stream filter goes under STD_CF. This only stores the filter; StmF must be pointed
        // at it separately through setStreamFilterName.
        cryptFilter.getCosObject().setDirect(true);
        putCryptFilter(COSName.STD_CF, cryptFilter);        
    }

    public void setStringCryptFilter(CryptFilter cryptFilter) {        
        cryptFilter.getCosObject().setDirect(true);
        // The string filter goes under DEFAULT_CRYPT_FILTER; StrF is likewise left to
        // setStringFilterName.
        putCryptFilter(COSName.DEFAULT_CRYPT_FILTER, cryptFilter);        
    }

    
    public CryptFilter getStringCryptFilter() {
        return getCryptFilter(COSName.DEFAULT_CRYPT_FILTER);
    }

    public CryptFilter getStreamCryptFilter() {
        return getCryptFilter(COSName.STD_CF);
    }
    
}
