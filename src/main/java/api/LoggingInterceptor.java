/*
 * Writes one debug log line for each HTTP call that passes through the chain. The line holds the
 * method, the URL, the status code, the elapsed milliseconds and the start of the reply body, and
 * the response is then handed on unchanged.
 */
package api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds: logs each request, its status, time and the start of the reply body.
 */
final class LoggingInterceptor implements Interceptor {
    private final String tag;

    LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // peekBody(4096) copies at most 4096 bytes and leaves the body unread for the caller. The
        // nanosecond difference divided by 1,000,000 gives milliseconds, so 2,500,000 ns logs as 2
        // ms.
        Log.d(tag, request.method() + " " + request.url() + " -> " + response.code() + " in "
                + (System.nanoTime() - start) / 1000000 + " ms: " + response.peekBody(4096).string());
        return response;
    }
}
