// A stand-in for the usage-data server UDAlarmSubmitService posts to (the "ud_server_url" setting of
// the "home_settings" preferences), which cannot be had: a small HTTP server on this machine that
// takes the POSTed rows (type TAB data TAB datetime, one a line) and answers 200, or the status set.
// Run: java hk.com.dratero.android.udserver.UsageDataStandInServer PORT, then set "ud_server_url"
// to http://127.0.0.1:PORT/ud/submit
package hk.com.dratero.android.udserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class UsageDataStandInServer implements Runnable {
    public static final String PATH = "/ud/submit";

    private final ServerSocket socket;
    private final List<String> lines = new ArrayList<>();
    private volatile int status = 200;
    private volatile int requests;

    public UsageDataStandInServer(int port) throws IOException {
        socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public UsageDataStandInServer start() {
        Thread t = new Thread(this, "usage-data-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + PATH;
    }

    /** The HTTP status the next answers carry (200: the rows are taken). */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getRequestCount() {
        return requests;
    }

    /** The rows taken so far, as posted. */
    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("usage-data server: " + e);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String head = readHead(in);
        int length = 0;
        for (String h : head.split("\r\n")) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(h.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        requests++;
        int code = status;
        if (head.startsWith("POST " + PATH) && code == 200) {
            synchronized (this) {
                for (String line : new String(body, 0, read, "UTF-8").split("\n")) {
                    if (line.length() > 0) {
                        lines.add(line);
                    }
                }
            }
        } else if (code == 200) {
            code = 404;
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Length: 0\r\n\r\n")
                .getBytes("UTF-8"));
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while (state < 4 && (b = in.read()) >= 0) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return head.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        UsageDataStandInServer server = new UsageDataStandInServer(Integer.parseInt(args[0]));
        System.out.println(server.getUrl());
        server.run();
    }
}
