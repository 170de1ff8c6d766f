package xg;

import mg.BooleanValue;
import mg.StringValue;
import mg.Value;
import mg.ValueStore;
import pdf.wrapper.PdfObjectHolder;

/**
 * A thin view over a dictionary: getters and setters read and write that store directly.
 */
public class CryptFilter implements PdfObjectHolder {
    public ValueStore dictionary=null;

    public CryptFilter() {
        dictionary = new ValueStore();
    }

    public CryptFilter(ValueStore d) {
        dictionary = d;
    }

    public void setFilter(StringValue v) {
        dictionary.setItem(StringValue.CRYPT_FILTER_METHOD, v);
    }

    public StringValue getFilter() {
        return (StringValue) dictionary.getItem(StringValue.CRYPT_FILTER_METHOD);
    }

    public int getKeyLength() {
        // Defaults to 40 when the length entry is absent.
        return dictionary.getInt(StringValue.LENGTH, 40);
    }

    public boolean isEncryptMetadata() {
        // Defaults to true when the entry is missing or not a boolean.
        Value value=getCosObject().getItem(StringValue.ENCRYPT_METADATA);
        if (value instanceof BooleanValue) {
            BooleanValue bvalue = (BooleanValue) value;

            return bvalue.getValue();
        } else {
            return true;
        }
    }

    public void setKeyLength(int keyLength) {
        dictionary.setInt(StringValue.LENGTH, keyLength);
    }

    @Override
    public ValueStore getCosObject() {
        return dictionary;
    }
}
