/*
 * Turns an HTTP response body into an object of the Kotlin type given at construction by decoding
 * the body's text as JSON with one shared, leniently configured kotlinx.serialization instance.
 * The body is closed on every path, and a null body gives null.
 */
package converter;

import kotlinx.serialization.SerializersKt;

import java.io.IOException;

import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonKt;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KType;

import okhttp3.ResponseBody;

public final class JsonResponseConverter<E> implements Converter<ResponseBody, E> {

    public static final JsonConverterCompanion Companion = new JsonConverterCompanion(null);

    /**
     * Built once from Json.Default through JsonConfigurer, so it inherits Default's serializers
     * module. Decoding skips unknown keys and coerces nulls or unknown enum values into property
     * defaults, while encoding writes defaults and omits null properties.
     */
    private static final kotlinx.serialization.json.Json json = JsonKt.Json(kotlinx.serialization.json.Json.Default, JsonConfigurer.INSTANCE);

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
                    String asString = value.string();
                    if (asString == null) {
                        break readBody;
                    }
                    // The serializer for kType is resolved on each call. A type with no serializer
                    // throws here, and the catch closes the body before rethrowing.
                    object = json.decodeFromString(SerializersKt.serializer(kotlinx.serialization.json.Json.Default.getSerializersModule(), this.kType), asString);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // closeFinally with the pending throwable adds any failure from close as a
                        // suppressed exception, so the decode error is the one that surfaces.
                        CloseableKt.closeFinally(value, th);
                    }
                }
                CloseableKt.closeFinally(value, null);
                return (E) object;
            }
        }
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
            invoke((JsonBuilder) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(JsonBuilder Json) {
            Json.setIgnoreUnknownKeys(true);
            Json.setEncodeDefaults(true);
            Json.setExplicitNulls(false);
            Json.setCoerceInputValues(true);
        }
    }
}
