// A stand-in for the usage-data server UDAlarmSubmitService posts to (the "ud_server_url" setting of
// the "home_settings" preferences), which cannot be had: a small HTTP server on this machine that
// takes the POSTed rows (type TAB data TAB datetime, one a line) and answers 200, or the status set.
// Run: java hk.com.dratero.android.udserver.UsageDataStandInServer PORT, then set "ud_server_url"
// to http://127.0.0.1:PORT/ud/submit
package hk.com.dratero.android.udserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class UsageDataStandInServer {
    public static final String PATH = "/ud/submit";

    private final HttpServer server;
    private final List<String> lines = new ArrayList<>();
    private volatile int status = 200;
    private volatile int requests;
    private volatile String query;

    public UsageDataStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 10);
        server.createContext("/", this::serve);
    }

    public UsageDataStandInServer start() {
        server.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The HTTP status the next answers carry (200: the rows are taken). */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getRequestCount() {
        return requests;
    }

    /** The query of the last request (channelID=...). */
    public String getQuery() {
        return query;
    }

    /** The rows taken so far, as posted. */
    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    public void stop() throws IOException {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        requests++;
        query = exchange.getRequestURI().getQuery();
        int code = status;
        if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().toString().startsWith(PATH)
                && code == 200) {
            synchronized (this) {
                for (String line : new String(body, "UTF-8").split("\n")) {
                    if (line.length() > 0) {
                        lines.add(line);
                    }
                }
            }
        } else if (code == 200) {
            code = 404;
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        UsageDataStandInServer server = new UsageDataStandInServer(Integer.parseInt(args[0]));
        System.out.println(server.getUrl());
        server.start();
    }
}
