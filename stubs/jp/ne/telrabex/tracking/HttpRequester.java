/*
 * Stand-in for the telrabex tracking SDK's HTTP sender, which no registry serves: analytics are
 * not sent from this build, so queued requests are dropped and no callback reports a delivery.
 */
package jp.ne.telrabex.tracking;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

public class HttpRequester {
    /** Told how requests to the tracking host went. */
    public interface RequesterCallbacks {
        void onRequestDone(boolean isSuccess);

        void onEventSent();

        void onServerError(int lastStatusCode);
    }

    public HttpRequester(HttpHost host) {
    }

    public void setCallbacks(RequesterCallbacks callbacks) {
    }

    public void addRequest(HttpRequest request) {
    }

    public void sendRequests() {
    }

    public void close() {
    }
}
