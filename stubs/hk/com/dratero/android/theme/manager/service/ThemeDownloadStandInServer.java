package hk.com.dratero.android.theme.manager.service;

// A stand-in for the theme download server, which cannot be had: a small HTTP server on this
// machine serving the files of a folder by name (GET /<name>) the way HttpDownloader and
// DownloadService expect: Content-Length, Last-Modified and an Etag on every answer, and byte
// ranges (Range: bytes=N-, answered 206 with Content-Range) unless an If-Range names another Etag.
// The address it listens on is the setting "theme.server.host" (a system property, default the
// loopback address); setRate slows it down so a download can be broken off part way.
// Run alone: java hk.com.dratero.android.theme.manager.service.ThemeDownloadStandInServer DIR PORT

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ThemeDownloadStandInServer {
    private final File root;
    private final HttpServer server;
    /** The request line and Range header of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int bytesPerSecond = 0;

    /** Serves root; port 0 picks a free port. */
    public ThemeDownloadStandInServer(File root, int port) throws IOException {
        this.root = root;
        String host = System.getProperty("theme.server.host");
        InetAddress address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        server = HttpServer.create(new InetSocketAddress(address, port), 16);
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            } finally {
                exchange.close();
            }
        });
        // each answer on its own thread, so a slowed download does not hold up the others
        server.setExecutor(task -> new Thread(task, "theme-download-client").start());
        server.start();
    }

    public String url(String name) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/" + name;
    }

    /** Limits each answer to about this many bytes a second; 0 is unlimited. */
    public void setRate(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    /** Closes the listening socket and every open connection. */
    public void stop() {
        server.stop(0);
    }

    private static String etag(File f) {
        return "\"" + Long.toHexString(f.length()) + "-" + Long.toHexString(f.lastModified()) + "\"";
    }

    /** Sends the status and headers with this Content-Length (the JDK sends no body for HEAD or -1). */
    private static void send(HttpExchange exchange, int code, long length) throws IOException {
        exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, length == 0 || exchange.getRequestMethod().equals("HEAD") ? -1 : length);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().toString();
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        requests.add(method + " " + path + " " + exchange.getProtocol() + (range != null ? " Range: " + range : ""));
        File f = new File(root, path.substring(1));
        if (!(method.equals("GET") || method.equals("HEAD")) || path.contains("..") || !f.isFile()) {
            send(exchange, 404, 0);
            return;
        }
        long length = f.length();
        String tag = etag(f);
        long start = 0;
        Headers head = exchange.getResponseHeaders();
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(tag))) {
            String spec = range.substring(6);
            int dash = spec.indexOf('-');
            try {
                start = Long.parseLong(spec.substring(0, dash).trim());
            } catch (RuntimeException e) {
                start = 0;
            }
            if (start >= length && length > 0) {
                head.set("Content-Range", "bytes */" + length);
                send(exchange, 416, 0);
                return;
            }
        } else {
            range = null;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        head.set("Content-Type", "application/octet-stream");
        if (range != null)
            head.set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        head.set("Accept-Ranges", "bytes");
        head.set("Etag", tag);
        head.set("Last-Modified", http.format(new Date(f.lastModified())));
        send(exchange, range != null ? 206 : 200, length - start);
        if (method.equals("GET")) {
            byte[] data = Files.readAllBytes(f.toPath());
            OutputStream out = exchange.getResponseBody();
            for (int off = (int) start; off < data.length; off += 1024) {
                int n = Math.min(1024, data.length - off);
                out.write(data, off, n);
                out.flush();
                int rate = bytesPerSecond;
                if (rate > 0) {
                    try {
                        Thread.sleep(Math.max(1, n * 1000L / rate));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ThemeDownloadStandInServer server = new ThemeDownloadStandInServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + server.url(""));
    }
}
