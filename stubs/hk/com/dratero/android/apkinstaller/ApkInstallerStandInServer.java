package hk.com.dratero.android.apkinstaller;

// A stand-in for the APK installer's server (recommended apps), for runs and tests on this
// machine. It serves the files of a folder over HTTP on 127.0.0.1 under /download/apk-installer/:
// the app list (apps-list-v1.0-<suffix>.json), the filter (filter-v1.0-<channel>.json) and the
// APK files. In the JSON files, ${server} becomes this server's base URL, so download URLs point
// back here. Point the app at it with the default preference "apk_installer_server" =
// getBaseUrl() (the string resource apk_installer_server is the default).
// Run alone: java hk.com.dratero.android.apkinstaller.ApkInstallerStandInServer stubs/data/apk-installer 8809

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ApkInstallerStandInServer {

    private static final String PREFIX = "/download/apk-installer/";
    private final File root;
    private final HttpServer server;

    /** Starts serving root on 127.0.0.1; port 0 picks a free port. */
    public ApkInstallerStandInServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        server.createContext("/", this::serve);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() throws IOException {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        File file = null;
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PREFIX) && !path.contains("..")) {
            file = new File(root, path.substring(PREFIX.length()));
        }
        if (file == null || !file.isFile()) {
            respond(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            body = new String(body, "UTF-8").replace("${server}", getBaseUrl()).getBytes("UTF-8");
            respond(exchange, 200, "application/json", body);
        } else {
            respond(exchange, 200, "application/vnd.android.package-archive", body);
        }
    }

    private static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        // -1: an empty body, sent with Content-Length: 0
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        ApkInstallerStandInServer server = new ApkInstallerStandInServer(
                new File(args.length > 0 ? args[0] : "stubs/data/apk-installer"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8809);
        System.out.println("serving " + server.getBaseUrl());
    }
}
