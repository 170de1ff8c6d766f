package converter;

import en.k_2;

import java.io.IOException;

import jn.d_2;
import jn.o_2;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KType;

import okhttp3.ResponseBody;

/**
 * Decodes a response body as JSON into the type described by kType and closes the body on every
 * path.
 */
public final class JsonResponseConverter<E> implements Converter<ResponseBody, E> {

    public static final JsonConverterCompanion Companion = new JsonConverterCompanion(null);

    /**
     * One decoder, set up by JsonConfigurer, is shared by all instances.
     */
    private static final jn.a_2 json = o_2.b(null, JsonConfigurer.INSTANCE, 1, null);

    private final KType kType;

    public JsonResponseConverter (KType kType) {
        this.kType = kType;
    }

    @Override
    public E convert(ResponseBody value) throws IOException {
        readBody: {
            if (value != null) {
                Object object;
                try {
                    // Reads the whole body into memory.
                    String asString = value.string();
                    if (asString == null) {
                        // A null string skips decoding, and the method returns null.
                        break readBody;
                    }
                    object = json.c(k_2.b(jn.a_2.d.a(), this.kType), asString);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(value, th);
                    }
                }
                CloseableKt.closeFinally(value, null);
                return (E) object;
            }
        }
        // A null body also ends here; closeFinally does nothing on null.
        CloseableKt.closeFinally(value, null);
        return null;
    }

    public static final class JsonConverterCompanion {
        private JsonConverterCompanion() {
        }

        public JsonConverterCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class JsonConfigurer extends Lambda implements Function1 {
        public static final JsonConfigurer INSTANCE = new JsonConfigurer();

        JsonConfigurer() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            invoke((d_2) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(d_2 Json) {
            Json.f(true);
            Json.d(true);
            Json.e(false);
            Json.c(true);
        }
    }
}
