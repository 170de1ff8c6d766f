package converter;

import java.io.IOException;

/**
 * Interface for converting an instance of type I to an instance of type O.
 */
public interface Converter<I, O> {
    /**
     * Implementations may report a failure to read or decode the input as IOException.
     */
    O convert(I value) throws IOException;
}
