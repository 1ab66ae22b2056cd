/*
 * Sends requests described by HttpRequest over HttpURLConnection on a shared pool of scheduled
 * threads. execute captures the current request and schedules send after a delay in seconds. send
 * sets the method, timeouts and headers, writes a POST body as UTF-8, and reads the status, header
 * fields and body. It then disconnects and calls onResponse with whatever it gathered. Statuses of
 * 400 and up are read from the error stream and carry the status message as the error; any
 * exception turns into status -1 with the exception's message.
 */
package ads.network.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends one request over HttpURLConnection, off the caller's thread, and hands the reply to the
 * request's onResponse exactly once.
 */
public class HttpTask {

    /**
     * One pool for all tasks: at most four sends run at the same time, and later ones wait for a
     * free thread.
     */
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);

    /**
     * Read by execute, so it must be set before execute is called.
     */
    public HttpRequest request;

    public interface HttpRequest {

        enum HttpMethod {
            GET, POST
        }

        HttpMethod getMethod();

        String getUrl();

        /**
         * The body sent with a POST; a request that gives it as its device info has it from
         * collectDeviceInfo.
         */
        default String getBody() {
            // With neither method overridden this is null, and a POST then goes out with an empty
            // body.
            return collectDeviceInfo();
        }

        default String collectDeviceInfo() {
            return null;
        }

        Map<String, String> getHeaders();

        int getConnectTimeout();

        int getReadTimeout();

        /**
         * statusCode is negative when no reply was had; error then holds the exception's message.
         */
        void onResponse(int statusCode, byte[] body, Map<String, List<String>> headers, String error);
    }

    /**
     * The request is sent timeOffset seconds from now, like a timer's timeout.
     */
    public void execute(int timeOffset) {
        // Captured now, so reassigning the field after execute does not change what the scheduled
        // send uses.
        final HttpRequest request = this.request;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        }, timeOffset, TimeUnit.SECONDS);
    }

    public static void send(HttpRequest request) {
        int statusCode;
        byte[] body = null;
        Map<String, List<String>> headers = null;
        String error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> requestHeaders = request.getHeaders();
            if (requestHeaders != null) {
                for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getMethod() == HttpRequest.HttpMethod.POST) {
                String requestBody = request.getBody();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    if (requestBody != null) {
                        out.write(requestBody.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // For a GET this is where the connection is made; the call blocks until the status
            // line arrives or a timeout throws.
            statusCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            InputStream in;
            // HttpURLConnection throws from getInputStream for these codes, so the error stream is
            // read instead; it can be null, which leaves body null.
            if (statusCode >= 400) {
                error = connection.getResponseMessage();
                in = connection.getErrorStream();
            } else {
                in = connection.getInputStream();
            }
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int len;
                    while ((len = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, len);
                    }
                    body = buffer.toByteArray();
                }
            }
        } catch (Exception e) {
            // Replaces any status already read: a 200 whose body read then timed out reports -1,
            // and headers may still be set.
            statusCode = -1;
            error = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Outside the try, so an exception thrown by onResponse is not caught here.
        request.onResponse(statusCode, body, headers, error);
    }
}
