package xg;

import java.io.IOException;

import mg.BooleanValue;
import mg.StringValue;
import mg.Value;
import mg.ValueList;
import mg.ValueStore;
import mg.WrappedString;
import pdf.wrapper.PdfObjectHolder;

/**
 * Wraps the encryption dictionary. Key getters return null when an entry is absent.
 */
public class EncryptionDictionary implements PdfObjectHolder {
    public final ValueStore dictionary;

    public SecurityHandler securityHandler;

    /**
     * Leaves securityHandler null, so getSecurityHandler throws until setSecurityHandler is
     * called.
     */
    public EncryptionDictionary() {
        dictionary = new ValueStore();
    }

    public EncryptionDictionary(ValueStore d) {
        dictionary = d;
        // The handler is chosen from the filter name when the object is built. Changing the filter
        // name later does not replace it.
        securityHandler = SecurityHandlerRegistry.StandardHandlers.createHandler(getFilterName());
    }

    public void setOwnerKey(byte[] o) throws IOException {
        dictionary.setItem(StringValue.OWNER_KEY, new WrappedString(o));
    }

    public void setUserKey(byte[] u) throws IOException {
        dictionary.setItem(StringValue.USER_KEY, new WrappedString(u));
    }

    /**
     * This will get the encryption key.
     *
     * @return The encryption key.
     *
     * @throws IOException If there is an error getting the key.
     */
    public byte[] getEncryptionKey() throws IOException {
        // Throws ClassCastException if the entry exists but is not a WrappedString. The same
        // applies to the other key getters.
        WrappedString s = (WrappedString) dictionary.getItem(StringValue.ENCRYPTION_KEY);
        byte[] result;
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setEncryptionKey(byte[] key) throws IOException {
        dictionary.setItem(StringValue.ENCRYPTION_KEY, new WrappedString(key));
    }

    public byte[] getOwnerKey() throws IOException {
        byte[] result;
        WrappedString s = (WrappedString) dictionary.getItem(StringValue.OWNER_KEY);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public byte[] getUserKey() throws IOException {
        byte[] result;
        WrappedString s = (WrappedString) dictionary.getItem(StringValue.USER_KEY);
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
        // Defaults to 40 when the length entry is absent, matching CryptFilter.
        return dictionary.getInt(StringValue.LENGTH, 40);
    }


    public void setKeyLength(int length) {
        dictionary.setInt(StringValue.LENGTH, length);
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
        WrappedString s = (WrappedString) dictionary.getItem(StringValue.OWNER_ENCRYPTION_KEY);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setOwnerEncryptionKey(byte[] ownerEncryptionKey) throws IOException {
        dictionary.setItem(StringValue.OWNER_ENCRYPTION_KEY, new WrappedString(ownerEncryptionKey));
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
        WrappedString s = (WrappedString) dictionary.getItem(StringValue.USER_ENCRYPTION_KEY);
        if (s != null)
            result = s.getBytes();
        else
            result = null;
        return result;
    }

    public void setUserEncryptionKey(byte[] userEncryptionKey) throws IOException {
        dictionary.setItem(StringValue.USER_ENCRYPTION_KEY, new WrappedString(userEncryptionKey));
    }

    /**
     * returns the number of the revision
     *
     * @return The revision
     */
    public int getRevision() {
        // Revision, permissions and version all read as 0 when absent.
        return dictionary.getInt(StringValue.REVISION, 0);
    }

    public void setRevision(int revision) {
        dictionary.setInt(StringValue.REVISION, revision);
    }

    public int getPermissions() {
        return dictionary.getInt(StringValue.PERMISSIONS, 0);
    }

    public void setPermissions(int permissions) {
        dictionary.setInt(StringValue.PERMISSIONS, permissions);
    }

    public void setId(String id) {
        dictionary.setString(StringValue.ID, id);
    }

    /**
     * @return Returns the version.
     *
     */
    public int getVersion() {
        return dictionary.getInt(StringValue.VERSION, 0);
    }

    /**
     * @param version The version to set.
     */
    public void setVersion(int version) {
        dictionary.setInt(StringValue.VERSION, version);
    }

    @Override
    public ValueStore getCosObject() {
        return dictionary;
    }

    public final String getFilterName() {
        return dictionary.getNameAsString(StringValue.FILTER);
    }

    /**
     * @param filterName The filter to set.
     */
    public void setFilterName(String filterName) {
        dictionary.setItem(StringValue.FILTER, StringValue.of(filterName));
    }

    public SecurityHandler getSecurityHandler() throws IOException {
        // Throws rather than returning null, so callers can rely on a handler after a normal
        // return.
        if (securityHandler == null)
            throw new IOException("No security handler for filter " + 
                    getFilterName());
        return securityHandler;
    }

    public void setSecurityHandler(SecurityHandler securityHandler)  {
        this.securityHandler = securityHandler;
    }

    public void setRecipients(byte[][] recipients) throws IOException {
        ValueList array = new ValueList();
        // Each recipient byte array becomes one string entry, in the given order.
        for (byte[] recipient : recipients) {
            WrappedString ds = new WrappedString(recipient);
            array.add(ds);
        }               
        dictionary.setItem(StringValue.RECIPIENTS, array);
        // The array is marked direct after it is stored. This still affects the stored entry
        // because it is the same object.
        array.setDirect(true);
    }


    public StringValue getStreamFilterName() {
        StringValue streamFilterName = (StringValue) dictionary.getItem(StringValue.STREAM_FILTER);
        // Falls back to the default crypt filter name when no stream filter is set. The string
        // filter getter below does the same.
        return streamFilterName == null ? StringValue.DEFAULT_CRYPT_FILTER_NAME : streamFilterName;
    }

    public StringValue getStringFilterName() {
        StringValue streamFilterName = (StringValue) dictionary.getItem(StringValue.STRING_FILTER);
        return streamFilterName == null ? StringValue.DEFAULT_CRYPT_FILTER_NAME : streamFilterName;
    }

    public void setStreamFilterName(StringValue defaultCryptFilterName) {
        dictionary.setItem(StringValue.STREAM_FILTER, defaultCryptFilterName);
    }

    public void setStringFilterName(StringValue defaultCryptFilterName) {
        dictionary.setItem(StringValue.STRING_FILTER, defaultCryptFilterName);
    }

    public boolean isEncryptMetadata() {
        Value value=dictionary.getItem(StringValue.ENCRYPT_METADATA);
        if (value instanceof BooleanValue) {
            BooleanValue bvalue = (BooleanValue) value;
            return bvalue.getValue();
        } else {
            // Defaults to true when the entry is missing or not a boolean, matching CryptFilter.
            return true;
        }
    }

    
    /**
     * Returns null when the filters entry or the named filter is missing or not a dictionary. Each
     * call builds a new wrapper over the same stored dictionary.
     */
    public CryptFilter getCryptFilter(StringValue name) {
        Value filtersDictionary=dictionary.getItem(StringValue.CRYPT_FILTERS);
        if (filtersDictionary instanceof ValueStore) {
            Value filter=((ValueStore)filtersDictionary).getItem(name);
            if (filter instanceof ValueStore) {
                CryptFilter cryptFilter=new CryptFilter((ValueStore)filter);
                return cryptFilter;
            }            
        }
        return null;
    }

    public void clearEncryption() {
        // Only the filter entries are cleared. Keys, revision, permissions and filter name stay.
        dictionary.setItem(StringValue.CRYPT_FILTERS, null);
        dictionary.setItem(StringValue.STREAM_FILTER, null);
        dictionary.setItem(StringValue.STRING_FILTER, null);
    }
        
    public void putCryptFilter(StringValue name, CryptFilter filter) {
        // Creates the filters dictionary on first use. The existing one is reused otherwise.
        ValueStore filters=dictionary.getValueStore(StringValue.CRYPT_FILTERS);
        if (filters==null) {
            filters=new ValueStore();
            dictionary.setItem(StringValue.CRYPT_FILTERS, filters);
        }
        filters.setDirect(true);
        // Stores the filter's own dictionary rather than a copy, so later changes through the
        // CryptFilter show up here.
        filters.setItem(name,filter.getCosObject());
    }

    public void setStreamCryptFilter(CryptFilter cryptFilter) {        
        // The filter's dictionary is marked direct before it is stored.
        cryptFilter.getCosObject().setDirect(true);
        putCryptFilter(StringValue.STREAM_CRYPT_FILTER, cryptFilter);        
    }

    public void setStringCryptFilter(CryptFilter cryptFilter) {        
        cryptFilter.getCosObject().setDirect(true);
        putCryptFilter(StringValue.STRING_CRYPT_FILTER, cryptFilter);        
    }

    
    public CryptFilter getStringCryptFilter() {
        return getCryptFilter(StringValue.STRING_CRYPT_FILTER);
    }

    public CryptFilter getStreamCryptFilter() {
        return getCryptFilter(StringValue.STREAM_CRYPT_FILTER);
    }
    
}
