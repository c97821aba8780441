// A stand-in for the launcher's hot-words server (GET .../index.php/tools/fetch_hot_words.php),
// which cannot be had: a small HTTP server on this machine that answers that path with the JSON
// object (word -> url, or "null" for a plain web search) kept in a data file.
// Run: java hotwords.server.HotWordsServer PORT FILE, then set the "hot_words_url" preference of
// the "hot_words_file" preferences to http://127.0.0.1:PORT/index.php/tools/fetch_hot_words.php
package hotwords.server;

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
import java.io.ByteArrayOutputStream;

public class HotWordsServer implements Runnable {
    public static final String PATH = "/index.php/tools/fetch_hot_words.php";

    private final File dataFile;
    private final ServerSocket socket;
    private volatile int requests;

    /**
     * Listens on 127.0.0.1 at the given port (0: any free port).
     */
    public HotWordsServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public HotWordsServer start() {
        Thread t = new Thread(this, "hot-words-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /**
     * The address to put into the "hot_words_url" setting.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + PATH;
    }

    public int getRequestCount() {
        return requests;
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
                    System.err.println("hot-words server: " + e);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            // headers are not needed
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "";
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        OutputStream out = client.getOutputStream();
        if (parts.length > 1 && "GET".equals(parts[0]) && PATH.equals(path)) {
            requests++;
            byte[] body = read(dataFile);
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
        } else {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
        }
        out.flush();
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        HotWordsServer server = new HotWordsServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("serving " + args[1] + " at " + server.getUrl());
        server.run();
    }
}
