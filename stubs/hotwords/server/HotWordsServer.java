// A stand-in for the launcher's hot-words server (GET .../index.php/tools/fetch_hot_words.php),
// which cannot be had: a small HTTP server on this machine that answers that path with the JSON
// object (word -> url, or "null" for a plain web search) kept in a data file.
// Run: java hotwords.server.HotWordsServer PORT FILE, then set the "hot_words_url" preference of
// the "hot_words_file" preferences to http://127.0.0.1:PORT/index.php/tools/fetch_hot_words.php
package hotwords.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HotWordsServer {
    public static final String PATH = "/index.php/tools/fetch_hot_words.php";

    private final File dataFile;
    private final HttpServer server;
    private volatile int requests;

    /**
     * Listens on 127.0.0.1 at the given port (0: any free port).
     */
    public HotWordsServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 10);
        server.createContext("/", this::serve);
    }

    public HotWordsServer start() {
        server.start();
        return this;
    }

    /**
     * The address to put into the "hot_words_url" setting.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public int getRequestCount() {
        return requests;
    }

    public void stop() throws IOException {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        exchange.getResponseHeaders().set("Connection", "close");
        if ("GET".equals(exchange.getRequestMethod()) && (path.equals(PATH) || path.startsWith(PATH + "?"))) {
            requests++;
            byte[] body = Files.readAllBytes(dataFile.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // -1: an empty body, sent with Content-Length: 0
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        HotWordsServer server = new HotWordsServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("serving " + args[1] + " at " + server.getUrl());
        server.start();
    }
}
