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
import java.util.Arrays;

public class GalleryStandInServer implements Runnable {

    private final File root;
    private final ServerSocket socket;
    private final Thread thread;

    /** Starts serving root on 127.0.0.1; port 0 picks a free port (see getPort). */
    public GalleryStandInServer(File root, int port) throws IOException {
        this.root = root;
        socket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this, "gallery-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The value for the "online_gallery_server" preference. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/gallery";
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    serve(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                // closed, or a client went away
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String request = in.readLine();
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            // headers are not needed
        }
        OutputStream out = client.getOutputStream();
        String[] parts = request == null ? new String[0] : request.split(" ");
        if (parts.length < 2 || !"GET".equals(parts[0]) || !parts[1].startsWith("/gallery/")
                || parts[1].contains("..")) {
            respond(out, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String path = parts[1].substring("/gallery/".length());
        int slash = path.indexOf('/');
        if (slash <= 0) {
            respond(out, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        File dir = new File(root, path.substring(0, slash));
        String name = path.substring(slash + 1);
        if ("list.json".equals(name) && dir.isDirectory()) {
            respond(out, 200, "application/json", listJson(dir).getBytes("UTF-8"));
            return;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            respond(out, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        respond(out, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", read(file));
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

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.0 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        GalleryStandInServer server = new GalleryStandInServer(new File(args.length > 0 ? args[0] : "stubs/data/gallery"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8808);
        System.out.println("serving " + server.getBaseUrl());
        server.thread.join();
    }
}
