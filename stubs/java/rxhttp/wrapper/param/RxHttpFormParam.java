// Replacement for RxHttp (not served by any registry here): the request RxHttp.postForm returns — a
// POST whose parameters travel as a form body.
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {

    public RxHttpFormParam(FormParam param) {
        super(param);
    }
}
