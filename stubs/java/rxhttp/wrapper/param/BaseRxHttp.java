// Replacement for RxHttp (not served by any registry here): the asXxx calls that turn a request into
// an Observable of its parsed answer.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import rxhttp.wrapper.parse.DownloadParser;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public abstract class BaseRxHttp {

    /** Sends the request when subscribed and emits {@code parser}'s value once. */
    public abstract <T> Observable<T> asParser(Parser<T> parser);

    /** The body read as JSON into {@code type}. */
    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(SimpleParser.get(type));
    }

    /** The body as text. */
    public Observable<String> asString() {
        return asClass(String.class);
    }

    /** Saves the body to {@code destPath} and emits that path. */
    public Observable<String> asDownload(String destPath) {
        return asParser(new DownloadParser(destPath));
    }
}
