// Replacement for RxHttp (not served by any registry here): the shared Gson used to read response
// bodies. Numbers sent as "" or null read as 0 (null for boxed fields), and HTML characters are not
// escaped.
package rxhttp.wrapper.utils;

import java.io.IOException;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class GsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(int.class, lenient(Integer::valueOf, 0))
            .registerTypeAdapter(Integer.class, lenient(Integer::valueOf, null))
            .registerTypeAdapter(long.class, lenient(Long::valueOf, 0L))
            .registerTypeAdapter(Long.class, lenient(Long::valueOf, null))
            .registerTypeAdapter(double.class, lenient(Double::valueOf, 0d))
            .registerTypeAdapter(Double.class, lenient(Double::valueOf, null))
            .registerTypeAdapter(float.class, lenient(Float::valueOf, 0f))
            .registerTypeAdapter(Float.class, lenient(Float::valueOf, null))
            .create();

    public static Gson buildGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    private interface NumberParser<N> {
        N parse(String text);
    }

    private static <N extends Number> TypeAdapter<N> lenient(NumberParser<N> parser, N zero) {
        return new TypeAdapter<N>() {
            @Override
            public void write(JsonWriter out, N value) throws IOException {
                out.value(value);
            }

            @Override
            public N read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return zero;
                }
                String text = in.nextString().trim();
                if (text.isEmpty()) {
                    return zero;
                }
                try {
                    return parser.parse(text);
                } catch (NumberFormatException e) {
                    try {
                        // e.g. "1.0" for an int field
                        return parser.parse(String.valueOf(new java.math.BigDecimal(text).longValueExact()));
                    } catch (ArithmeticException | NumberFormatException e2) {
                        throw new JsonSyntaxException("Not a number: " + text, e);
                    }
                }
            }
        };
    }
}
