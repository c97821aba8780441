package mobi.ralvoto.wallpaper;

// A stand-in for the online wallpaper gallery's server, for runs and tests on this machine.
// It serves the pictures of a folder (one sub-folder per list tag, e.g. V1OnlinePictures) over
// HTTP on 127.0.0.1:
//   GET /gallery/<tag>/list.json  -> [{"name": "...", "thumb": "<file>", "url": "<file>"}, ...]
//                                    for the .png/.jpg files of <root>/<tag>, sorted by name
//   GET /gallery/<tag>/<file>     -> the file's bytes
// Point the app at it with the default preference "online_gallery_server" =
// "http://127.0.0.1:<port>/gallery" (the string resource online_gallery_server is the default).
// Run alone: java mobi.ralvoto.wallpaper.GalleryStandInServer stubs/data/gallery 8808

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryStandInServer {

    private final File root;
    private final HttpServer server;

    /** Starts serving root on 127.0.0.1; port 0 picks a free port (see getPort). */
    public GalleryStandInServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the "online_gallery_server" preference. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/gallery";
    }

    public void stop() throws IOException {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/gallery/") || path.contains("..")) {
            respond(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        path = path.substring("/gallery/".length());
        int slash = path.indexOf('/');
        if (slash <= 0) {
            respond(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        File dir = new File(root, path.substring(0, slash));
        String name = path.substring(slash + 1);
        if ("list.json".equals(name) && dir.isDirectory()) {
            respond(exchange, 200, "application/json", listJson(dir).getBytes("UTF-8"));
            return;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            respond(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        respond(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    static String listJson(File dir) {
        String[] names = dir.list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder("[");
        for (String n : names) {
            String lower = n.toLowerCase();
            if (!lower.endsWith(".png") && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            String title = n.substring(0, n.lastIndexOf('.'));
            sb.append("{\"name\":\"").append(title).append("\",\"thumb\":\"").append(n)
                    .append("\",\"url\":\"").append(n).append("\"}");
        }
        return sb.append(']').toString();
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
        GalleryStandInServer server = new GalleryStandInServer(new File(args.length > 0 ? args[0] : "stubs/data/gallery"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8808);
        System.out.println("serving " + server.getBaseUrl());
    }
}
