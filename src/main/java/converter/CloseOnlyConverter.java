package converter;

import okhttp3.ResponseBody;

/**
 * Converter which closes the response body and returns null.
 */
public final class CloseOnlyConverter implements Converter<ResponseBody, Void> {
    @Override
    public Void convert(ResponseBody value) {
        if (value != null) {
            value.close();
        }
        return null;
    }
}
