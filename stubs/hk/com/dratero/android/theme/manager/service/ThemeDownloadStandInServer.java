package hk.com.dratero.android.theme.manager.service;

// A stand-in for the theme download server, which cannot be had: a small HTTP server on this
// machine serving the files of a folder by name (GET /<name>) the way HttpDownloader and
// DownloadService expect: Content-Length, Last-Modified and an Etag on every answer, and byte
// ranges (Range: bytes=N-, answered 206 with Content-Range) unless an If-Range names another Etag.
// The address it listens on is the setting "theme.server.host" (a system property, default the
// loopback address); setRate slows it down so a download can be broken off part way.
// Run alone: java hk.com.dratero.android.theme.manager.service.ThemeDownloadStandInServer DIR PORT

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ThemeDownloadStandInServer implements Runnable {
    private final File root;
    private final ServerSocket socket;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    /** The request line and Range header of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int bytesPerSecond = 0;

    /** Serves root; port 0 picks a free port. */
    public ThemeDownloadStandInServer(File root, int port) throws IOException {
        this.root = root;
        String host = System.getProperty("theme.server.host");
        InetAddress address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        socket = new ServerSocket(port, 16, address);
        Thread thread = new Thread(this, "theme-download-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String url(String name) {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/" + name;
    }

    /** Limits each answer to about this many bytes a second; 0 is unlimited. */
    public void setRate(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    /** Closes the listening socket and every open connection. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                clients.add(s);
                new Thread("theme-download-client") {
                    @Override
                    public void run() {
                        try {
                            serve(s);
                        } catch (IOException e) {
                            // connection closed
                        } finally {
                            clients.remove(s);
                            try {
                                s.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String etag(File f) {
        return "\"" + Long.toHexString(f.length()) + "-" + Long.toHexString(f.lastModified()) + "\"";
    }

    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        String requestLine = in.readLine();
        if (requestLine == null)
            return;
        String range = null, ifRange = null, line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon <= 0)
                continue;
            String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = line.substring(colon + 1).trim();
            if (name.equals("range"))
                range = value;
            else if (name.equals("if-range"))
                ifRange = value;
        }
        requests.add(requestLine + (range != null ? " Range: " + range : ""));
        OutputStream out = s.getOutputStream();
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        File f = new File(root, path.substring(1));
        if (!(parts[0].equals("GET") || parts[0].equals("HEAD")) || path.contains("..") || !f.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            return;
        }
        long length = f.length();
        String tag = etag(f);
        long start = 0;
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(tag))) {
            String spec = range.substring(6);
            int dash = spec.indexOf('-');
            try {
                start = Long.parseLong(spec.substring(0, dash).trim());
            } catch (RuntimeException e) {
                start = 0;
            }
            if (start >= length && length > 0) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                out.flush();
                return;
            }
        } else {
            range = null;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder();
        head.append(range != null ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: application/octet-stream\r\n");
        head.append("Content-Length: ").append(length - start).append("\r\n");
        if (range != null)
            head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Etag: ").append(tag).append("\r\n");
        head.append("Last-Modified: ").append(http.format(new Date(f.lastModified()))).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes("ISO-8859-1"));
        if (parts[0].equals("GET")) {
            InputStream file = new FileInputStream(f);
            try {
                file.skip(start);
                byte[] buf = new byte[1024];
                int n;
                while ((n = file.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    int rate = bytesPerSecond;
                    if (rate > 0) {
                        try {
                            Thread.sleep(Math.max(1, n * 1000L / rate));
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            } finally {
                file.close();
            }
        }
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        ThemeDownloadStandInServer server = new ThemeDownloadStandInServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + server.url(""));
        Thread.sleep(Long.MAX_VALUE);
    }
}
