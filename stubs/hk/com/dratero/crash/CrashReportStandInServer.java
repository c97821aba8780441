// A stand-in for the crash-report server ErrorReportTask posts to (the "crash_report_server"
// default preference), which cannot be had: a small HTTP server on this machine that takes each
// POSTed report (clientID=..&packName=..&secretKey=..&crashInfo=..) and answers 200 with an empty
// body, which the task counts as sent.
// Run: java hk.com.dratero.crash.CrashReportStandInServer PORT, then set "crash_report_server"
// to http://127.0.0.1:PORT/crash/report
package hk.com.dratero.crash;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class CrashReportStandInServer {
    public static final String PATH = "/crash/report";

    private final HttpServer server;
    private final List<String> reports = new ArrayList<>();

    public CrashReportStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 10);
        server.createContext("/", this::serve);
    }

    public CrashReportStandInServer start() {
        server.start();
        return this;
    }

    /** The value for the "crash_report_server" preference. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The reports taken so far, as posted. */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public void stop() throws IOException {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean taken = "POST".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().equals(PATH);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(taken ? 200 : 404, -1);
        exchange.close();
        // kept once answered, so a caller that sees it also sees the answer sent
        if (taken) {
            synchronized (this) {
                reports.add(new String(body, "UTF-8"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        CrashReportStandInServer server = new CrashReportStandInServer(Integer.parseInt(args[0]));
        System.out.println(server.getUrl());
        server.start();
    }
}
