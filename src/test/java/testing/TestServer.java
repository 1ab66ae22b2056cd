/*
 * Wraps the JDK's HttpServer on a port the OS chooses. Every request, whatever its path, is
 * recorded in the received queue and answered with the current status and reply bytes. Tests set
 * the reply, build addresses with url, then use take to wait for a request or await for a
 * condition; close stops the server at once.
 */
package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A local HTTP server on 127.0.0.1 that answers every request with the status and body it is
 * given, and keeps what it received.
 */
public class TestServer implements AutoCloseable {

    /**
     * One record per request, holding the method, path, full body and headers.
     */
    public static class Received {
        public String method;
        public String path;
        public byte[] body;
        public com.sun.net.httpserver.Headers headers;

        public String bodyText() {
            // The body is always decoded as UTF-8, whatever the request's content type.
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public final HttpServer server;
    /**
     * The handler adds records on server threads while tests read them on their own thread, so a
     * blocking, thread-safe queue is used.
     */
    public final BlockingQueue<Received> received = new LinkedBlockingQueue<>();
    /**
     * Both fields are volatile, so a change made on the test thread is seen by the handler thread.
     */
    public volatile int status = 200;
    public volatile byte[] reply = new byte[0];

    public TestServer() throws IOException {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Received r = new Received();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            // The request body is read in full before the response is sent.
            r.body = readAll(exchange.getRequestBody());
            r.headers = exchange.getRequestHeaders();
            received.add(r);
            // The reply is read once into a local, so the length sent and the bytes written always
            // agree even if reply changes meanwhile.
            byte[] out = reply;
            // For HttpServer, a length of -1 means no response body, while 0 would mean chunked
            // encoding, so an empty reply is sent as -1.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public TestServer reply(int status, String body) {
        this.status = status;
        this.reply = body.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public Received take() throws InterruptedException {
        // poll returns null after 15 s with no request; this is turned into a test failure.
        Received r = received.poll(15, TimeUnit.SECONDS);
        if (r == null) {
            throw new AssertionError("no request reached the server");
        }
        return r;
    }

    /**
     * Waits up to 15 seconds for the condition, which another thread makes true.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition met just in time still
            // passes. The longest wait is about 15 s plus one 20 ms sleep.
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read may return fewer bytes than the buffer holds; only the first n are copied, until -1
        // marks the end.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        // stop(0) closes the server without waiting for exchanges that are still open.
        server.stop(0);
    }
}
