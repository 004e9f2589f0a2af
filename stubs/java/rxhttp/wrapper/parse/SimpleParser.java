// Replacement for RxHttp (not served by any registry here): reads a successful response body as JSON
// into the parser's type (the body itself for String). The type comes from the constructor or, for
// an anonymous subclass such as `object : SimpleParser<Foo>() {}`, from its type argument.
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.utils.GsonUtil;

public class SimpleParser<T> implements Parser<T> {

    protected final Type mType;

    protected SimpleParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("SimpleParser needs a type argument");
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        mType = type;
    }

    public static <T> SimpleParser<T> get(Class<T> type) {
        return new SimpleParser<>(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " " + response.message()
                    + " for " + response.request().url());
        }
        String text = body.string();
        if (mType == String.class) {
            return (T) text;
        }
        T value;
        try {
            value = GsonUtil.fromJson(text, mType);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + mType + " from " + response.request().url(), e);
        }
        if (value == null) {
            throw new IOException("Empty body read as " + mType + " from " + response.request().url());
        }
        return value;
    }
}
