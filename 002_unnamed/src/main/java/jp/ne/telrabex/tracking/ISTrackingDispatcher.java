/*
 * Sends analytics events as HTTP GET requests from a background HandlerThread. dispatch stops any
 * earlier thread and starts a new DispatcherThread. enqueueEvents posts a DispatchTask, carrying
 * the events and app and device identifiers, to that thread's Handler. Each task runs up to five
 * rounds; each round builds requests for the head events up to batchSize and sends them through
 * HttpRequester. The requester's callbacks remove sent events, report their ids and record server
 * error codes, which add a growing random delay before the next round. After each task the
 * requester is closed and dispatchFinishedCallback fires.
 */
package jp.ne.telrabex.tracking;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHttpRequest;

class ISTrackingDispatcher {

    /**
     * Starting batch size; onRequestDone resets batchSize to this value on success and failure
     * alike, so each round builds at most one request.
     */
    private static final int initialCount = 1;
    /**
     * Upper bound on send rounds per DispatchTask; with a batch size of 1, at most five requests
     * are built per task.
     */
    private static final int maxRetryCount = 5;
    /**
     * Starting back-off ceiling in seconds; run() restores it whenever the previous round did not
     * end in 500 or 503.
     */
    private static final long initialDelay = 2;
    /**
     * Target of the default HttpRequester on port 80; its host name is also written into each
     * request's Host header.
     */
    private static final HttpHost trackingHost = new HttpHost("tracking.example", 80);

    /**
     * Filled as product/version (Linux; U; Android release; language-country; model Build/id),
     * e.g. ISTracking/1.0 (Linux; U; Android <release>; en-us; <model> Build/<id>) with the
     * default constructor.
     */
    private static final String userAgentFormat = "%s/%s (Linux; U; Android %s; %s-%s; %s Build/%s)";

    /**
     * Current sender thread; null before the first dispatch and after stop() has quit it.
     */
    private DispatcherThread dispatchThread;
    private final String userAgent;
    private final String libraryVersion;

    /**
     * Uses the default product name and library version for the user agent.
     */
    public ISTrackingDispatcher() {
        this("ISTracking", "1.0");
    }

    public ISTrackingDispatcher(String userAgentProduct, String libraryVersion) {
        final Locale locale = Locale.getDefault();
        this.libraryVersion = libraryVersion;
        // Language and country are lower-cased; a null language falls back to en and a null
        // country to an empty string.
        this.userAgent = String.format(userAgentFormat, userAgentProduct, libraryVersion, 
                Build.VERSION.RELEASE, 
                locale.getLanguage() == null ? "en" : locale.getLanguage().toLowerCase(), 
                        locale.getCountry() == null ? "" : locale.getCountry().toLowerCase(), 
                                Build.MODEL, Build.ID);
    }

    /**
     * 分析データの送信マネージャーを構築します。
     */
    public void dispatch(Callbacks dispatcherCallbacks, String referrer) {
        // Any earlier thread is stopped first, so this object holds only one sender thread at a
        // time.
        stop();
        dispatchThread = new DispatcherThread(dispatcherCallbacks, referrer, userAgent, libraryVersion);
        dispatchThread.start();
    }

    /**
     * 指定したHttpRequesterを使う分析データの送信マネージャーを構築します。
     */
    public void dispatch(Callbacks dispatcherCallbacks, HttpRequester httpRequester, String is_app_id, String is_merchant_name, String referrer) {
        stop();
        // Same as the other dispatch, except the thread uses the supplied requester, whose
        // callbacks it replaces.
        dispatchThread = new DispatcherThread(dispatcherCallbacks, httpRequester, referrer, userAgent, libraryVersion);
        dispatchThread.start();
    }

    /**
     * 分析データ(イベント)を送信スレッドに渡す。送信スレッドがなければ何もしない。
     */
    public void enqueueEvents(TrackingEvent[] events, String isTrackingUid, String androidId, String appPackage, String appVersionName, String appVersionCode) {
        // Events given before dispatch or after stop are dropped, because there is no thread to
        // post them to.
        if (dispatchThread != null) {
            dispatchThread.postEvents(events, isTrackingUid, androidId, appPackage, appVersionName, appVersionCode);
        }
    }

    /**
     * 分析データの送信処理を実行しているスレッドのLooperを取得し、準備ができるまで待つ
     */
    public void ensureLooper() {
        // Requires a prior dispatch. This blocks until the looper exists.
        dispatchThread.getLooper();
    }

    /**
     * 分析データの送信処理を実行しているスレッドを停止する
     */
    public void stop() {
        // getLooper() blocks until the thread's looper is ready and returns null once the thread
        // is no longer alive; in that case dispatchThread is left as it is.
        if (dispatchThread != null && dispatchThread.getLooper() != null) {
            // Looper.quit ends the loop without handling queued messages, so tasks posted but not
            // yet started are discarded; a task already running finishes.
            dispatchThread.getLooper().quit();
            dispatchThread = null;
        }
    }

    /**
     * Notifications from the sender side; dispatchFinishedCallback is called on the sender thread
     * at the end of every task, even one that ended in an exception.
     */
    public static interface Callbacks {

        void dispatchFinishedCallback();

        /**
         * Receives the eventId of each event removed from the task after HttpRequester reports it
         * sent.
         */
        void eventDispatchedCallback(long packageId);
    }

    /**
     * Looper thread that owns the requester and runs DispatchTasks one at a time; batchSize,
     * responseStatusCode, retryDelay and currentTask are shared between the running task and the
     * requester callbacks.
     */
    private static class DispatcherThread extends HandlerThread {

        /**
         * Number of head events turned into requests per round; onRequestDone always sets it back
         * to initialCount.
         */
        private int batchSize = initialCount;
        /**
         * Assigned in onServerError and cleared before each send, so the last round's status
         * carries over between tasks.
         */
        private int responseStatusCode;
        /**
         * Back-off ceiling in seconds; doubles after each round that follows a 500 or 503 while it
         * is below 256, and returns to initialDelay otherwise. Like responseStatusCode, it is kept
         * from one task to the next.
         */
        private long retryDelay;

        /**
         * Task currently inside run(), so onEventSent knows which queue to poll; null between
         * tasks.
         */
        private DispatchTask currentTask = null;
        /**
         * Volatile because it is set on the sender thread in onLooperPrepared and read from caller
         * threads in postEvents.
         */
        private volatile Handler handler;

        private final Callbacks callbacks;
        private final HttpRequester httpRequester;
        private final String referrer;
        private final String userAgent;
        private final String libraryVersion;

        private DispatcherThread(Callbacks dispatcherCallbacks, String referrer, String userAgent, String libraryVersion) {
            this(dispatcherCallbacks, new HttpRequester(trackingHost), referrer, userAgent, libraryVersion);
        }

        private DispatcherThread(Callbacks dispatcherCallbacks, HttpRequester httpRequester, String referrer, String userAgent, String libraryVersion) {
            super("ISTrackingDispatcherThread");
            this.callbacks = dispatcherCallbacks;
            this.referrer = referrer;
            this.userAgent = userAgent;
            this.libraryVersion = libraryVersion;
            this.httpRequester = httpRequester;
            // Replacing the requester's callbacks routes its results into this thread's batch
            // size, current task and status code.
            this.httpRequester.setCallbacks(new RequesterListener());
        }

        @Override
        protected void onLooperPrepared() {
            // new Handler() binds to the looper of the current thread, which here is this thread's
            // own looper.
            handler = new Handler();
        }

        /**
         * このスレッド内で引数のトラッキングイベントを送信する。
         * Looperの準備ができるまで待つ。スレッドが終了している場合は何もしない。
         */
        public void postEvents(TrackingEvent[] isTrackEvents, String isTrackingUid, String androidId, String appPackage, String appVersionName, String appVersionCode) {
            // Waits for the looper, so events are dropped only if the thread has ended.
            if (handler == null) {
                // Covers a post that arrives before onLooperPrepared has run; either way the
                // handler is bound to this thread's looper.
                final Looper looper = getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                }
            }
            if (handler != null) {
                // Each call queues a separate task, so tasks run in posting order and never
                // overlap.
                handler.post(new DispatchTask(isTrackEvents, isTrackingUid, androidId, appPackage, appVersionName, appVersionCode));
            }
        }

        private class DispatchTask implements Runnable {

            private String trackingUid = "";

            private String appPackage = "";
            private String appVersionName = "";
            private String appVersionCode = "";
            private String androidId = "";
            /**
             * Events still to send; sendRequests reads from the head each round and onEventSent
             * removes the head once it is sent.
             */
            private final LinkedList<TrackingEvent> pendingEvents;

            /**
             * 分析データを送信するタスク
             */
            public DispatchTask(TrackingEvent[] isTrackEvents, String isTrackingUid, String androidId, String appPackage, String appVersionName, String appVersionCode) {
                this.pendingEvents = new LinkedList<TrackingEvent>();
                this.trackingUid = isTrackingUid;
                this.androidId = androidId;
                this.appPackage = appPackage;
                this.appVersionName = appVersionName;
                this.appVersionCode = appVersionCode;
                // The array is added in order, so events are sent in array order.
                Collections.addAll(this.pendingEvents, isTrackEvents);
            }

            @Override
            public void run() {
                currentTask = this;
                try {
                    // Stops after maxRetryCount rounds or once every event has been removed. For
                    // example, three events that each send successfully finish in three rounds,
                    // while events still pending after round five are not sent by this task.
                    for (int count = 0; count < maxRetryCount && pendingEvents.size() > 0; ++count) {

                        long delaySeconds = 0;
                        // Back-off applies only when the previous round ended in 500 or 503; that
                        // round may belong to the previous task, since responseStatusCode is kept
                        // between tasks.
                        if (responseStatusCode == 500 || responseStatusCode == 503) {
                            // The wait is a random whole number of seconds below the ceiling.
                            // After the first round sets the ceiling to 2, repeated 503s give
                            // waits of 0–1, then 0–3, then 0–7 seconds, and so on up to a ceiling
                            // of 256.
                            delaySeconds = (long) (Math.random() * retryDelay);
                            if (retryDelay < 256) { // retryDelay doubles until it reaches 256
                                retryDelay *= 2;
                            }
                        } 
                        else {
                            retryDelay = initialDelay;
                        }

                        Thread.sleep(delaySeconds * 1000);
                        // Cleared before sending, so only an onServerError from this round can
                        // trigger back-off in the next round.
                        responseStatusCode = 0;
                        sendRequests();
                    }
                } catch (InterruptedException e) {
                    // Any failure, including an interrupted sleep, ends all remaining rounds of
                    // this task.
                    ISTrackingLog.e("IS_TRACKING_LOG", "##ISTrackingAsyncDispatchTask## InterruptedException:"+e.toString());
                } catch (IOException e) {
                    ISTrackingLog.e("IS_TRACKING_LOG", "##ISTrackingAsyncDispatchTask## IOException:"+e.toString());
                } catch (HttpException e) {
                    ISTrackingLog.e("IS_TRACKING_LOG", "##ISTrackingAsyncDispatchTask## HttpException:"+e.toString());
                } catch (Exception e) {
                    ISTrackingLog.e("IS_TRACKING_LOG", "##ISTrackingAsyncDispatchTask## Exception:"+e.toString());
                }

                // Closing and notifying happen after every task, whether it emptied its queue,
                // used up its rounds or failed.
                httpRequester.close();
                callbacks.dispatchFinishedCallback();
                // Cleared so that a late onEventSent cannot poll this finished task.
                currentTask = null;
            }

            private void sendRequests() throws IOException, ParseException, HttpException {
                // Reads head events without removing them; only onEventSent removes them, so an
                // event that was not reported sent is built again in the next round.
                for (int i = 0; i < pendingEvents.size() && i < batchSize; ++i) {
                    final TrackingEvent packageToSend = pendingEvents.get(i);
                    final String path = buildTrackingUrl(packageToSend, referrer);
                    final BasicHttpRequest httpRequest = new BasicHttpRequest("GET", path);
                    httpRequest.addHeader("Host", trackingHost.getHostName());
                    httpRequest.addHeader("User-Agent", userAgent);

                    ISTrackingLog.d("IS_TRACKING_LOG", "HTTP Request :"+httpRequest.getRequestLine().toString());

                    httpRequester.addRequest(httpRequest);
                }

                // Sends the queued requests; the requester's callbacks then update batchSize, the
                // pending queue and responseStatusCode.
                httpRequester.sendRequests();
            }

            private String buildTrackingUrl(TrackingEvent event, String referrer) {
                // Builds only the path and query, since the host travels in the Host header. Text
                // fields pass through encodeParam, while merchantName, trackingUid, sessionId,
                // referrer and the numeric fields are appended as given.
                final StringBuilder paramBuilder = new StringBuilder();

                paramBuilder.append("/trackEvent.cgi");
                paramBuilder.append("?m=").append(event.merchantName);
                paramBuilder.append("&is_app_id=").append(encodeParam(event.appId));
                paramBuilder.append("&is_merchant_name=").append(event.merchantName);
                paramBuilder.append("&ISTrackingUid=").append(trackingUid);
                paramBuilder.append("&is_event_session_id=").append(event.sessionId);
                paramBuilder.append("&is_event_category=").append(encodeParam(event.category));
                paramBuilder.append("&is_event_action=").append(encodeParam(event.action));
                paramBuilder.append("&is_event_label=").append(encodeParam(event.label));
                paramBuilder.append("&is_event_value=").append(event.value);
                paramBuilder.append("&is_event_random=").append(event.randomValue);
                // Formatted with Locale.US so the digits stay ASCII, e.g. a 1080 by 1920 screen
                // gives 1080x1920.
                paramBuilder.append("&is_event_screen=").append(String.format(Locale.US, "%dx%d", event.screenWidth, event.screenHeight));
                paramBuilder.append("&is_event_time_f=").append(event.timestampFirst);
                paramBuilder.append("&is_event_time_p=").append(event.timestampPrevious);
                paramBuilder.append("&is_event_time_c=").append(event.timestampCurrent);
                paramBuilder.append("&is_event_visits=").append(event.visits);
                paramBuilder.append("&android_id=").append(encodeParam(androidId));
                paramBuilder.append("&is_referrer=").append(referrer);
                paramBuilder.append("&app_package=").append(encodeParam(appPackage));
                paramBuilder.append("&app_version_name=").append(encodeParam(appVersionName));
                paramBuilder.append("&app_version_code=").append(encodeParam(appVersionCode));
                paramBuilder.append("&device_name=").append(encodeParam(Build.DEVICE));
                paramBuilder.append("&brand=").append(encodeParam(Build.BRAND));
                paramBuilder.append("&device_model=").append(encodeParam(Build.MODEL));
                paramBuilder.append("&manufacturer=").append(encodeParam(Build.MANUFACTURER));
                paramBuilder.append("&product=").append(encodeParam(Build.PRODUCT));
                paramBuilder.append("&os_version=").append(encodeParam(Build.VERSION.RELEASE));
                paramBuilder.append("&fw_version=").append(encodeParam(Long.toString(Build.VERSION.SDK_INT)));
                paramBuilder.append("&country=").append(encodeParam(Locale.getDefault().getCountry()));
                paramBuilder.append("&lang=").append(encodeParam(Locale.getDefault().getLanguage()));
                paramBuilder.append("&is_tracking_sdk_library_version=").append(encodeParam(libraryVersion));
                return paramBuilder.toString();
            }

            private String encodeParam(String prm) {

                // If encoding fails, the result is an empty string rather than an exception.
                String encoded = "";
                try {
                    // Form-encodes the value, e.g. "a b&c" becomes a+b%26c.
                    encoded = URLEncoder.encode(prm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ISTrackingLog.e("IS_TRACKING_LOG", e.toString());
                }
                return encoded; 
            }

            public TrackingEvent pollEvent() {
                // Removes and returns the head event, or null when the queue is empty.
                return pendingEvents.poll();
            }
        }

        /**
         * Requester callbacks that feed send results back into the thread's shared fields.
         */
        private class RequesterListener implements HttpRequester.RequesterCallbacks {

            @Override
            public void onRequestDone(boolean isSuccess) {
                if (isSuccess) {
                    // Both outcomes reset the batch size to initialCount, so it stays at 1.
                    batchSize = initialCount;
                } 
                else {

                    batchSize = initialCount;
                }
            }

            @Override
            public void onEventSent() {
                if (currentTask != null) {

                    // Removes the head event, which is the one sendRequests built its request
                    // from.
                    TrackingEvent localEvent = currentTask.pollEvent();
                    if (localEvent != null) {
                        callbacks.eventDispatchedCallback(localEvent.eventId);
                    }
                }
            }

            @Override
            public void onServerError(int lastStatusCode) {
                // ステータスコードを保存し、500 or 503なら次の送信まで
                // 時間を空ける（responseStatusCodeの値で判定し待ち時間を変化）
                ISTrackingLog.e("IS_TRACKING_LOG", "##ISTrackingHttpRequesterCallbacks## serverErrorCallback lastStatusCode="+lastStatusCode);
                // Codes other than 500 and 503 are stored too but cause no wait; the value lasts
                // until the next round clears it.
                responseStatusCode = lastStatusCode;
            }

        }
    }
}
