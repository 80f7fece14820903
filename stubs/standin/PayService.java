/*
 * Stand-in for the pay and CD-key servers (O8): the licence server at /pay/ and /paynos/ (bindDevice,
 * bindDeviceKSO, isRegisteredBusiness, isRegisteredKSO, releaseBinding, each a form with the key in
 * "cdkey") and the key shop page /cdkey. It stands in for a licence server, so it knows no key: every
 * key is refused (KeyNotFound), no device is ever bound, and the shop sells nothing.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Refuses every key and every purchase. */
final class PayService extends StandInServer.Service {
    private static final List<String> METHODS = Arrays.asList("bindDevice", "bindDeviceKSO", "isRegisteredBusiness",
            "isRegisteredKSO", "releaseBinding");

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/cdkey")) {
            StandInServer.reply(exchange, 403, "text/html; charset=UTF-8",
                    "<html><body><p>No keys are sold here: this is a stand-in of the key shop.</p></body></html>");
            return;
        }
        Map<String, String> form = StandInServer.form(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        String code = !METHODS.contains(path.substring(path.lastIndexOf('/') + 1)) ? "MethodNotMatch"
                : form.get("cdkey") == null || form.get("cdkey").isEmpty() ? "BadParams" : "KeyNotFound";
        StandInServer.reply(exchange, 200, "application/json", "{\"code\":\"" + code + "\"}");
    }
}
