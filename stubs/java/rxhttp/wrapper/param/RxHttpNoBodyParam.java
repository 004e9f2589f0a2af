// Replacement for RxHttp (not served by any registry here): the request RxHttp.get returns — a GET
// whose parameters travel in the query.
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {

    public RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }
}
