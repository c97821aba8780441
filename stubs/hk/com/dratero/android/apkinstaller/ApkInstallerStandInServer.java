package hk.com.dratero.android.apkinstaller;

// A stand-in for the APK installer's server (recommended apps), for runs and tests on this
// machine. It serves the files of a folder over HTTP on 127.0.0.1 under /download/apk-installer/:
// the app list (apps-list-v1.0-<suffix>.json), the filter (filter-v1.0-<channel>.json) and the
// APK files. In the JSON files, ${server} becomes this server's base URL, so download URLs point
// back here. Point the app at it with the default preference "apk_installer_server" =
// getBaseUrl() (the string resource apk_installer_server is the default).
// Run alone: java hk.com.dratero.android.apkinstaller.ApkInstallerStandInServer stubs/data/apk-installer 8809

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

public class ApkInstallerStandInServer implements Runnable {

    private static final String PREFIX = "/download/apk-installer/";
    private final File root;
    private final ServerSocket socket;
    private final Thread thread;

    /** Starts serving root on 127.0.0.1; port 0 picks a free port. */
    public ApkInstallerStandInServer(File root, int port) throws IOException {
        this.root = root;
        socket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this, "apk-installer-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + PREFIX;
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
        File file = null;
        if (parts.length >= 2 && "GET".equals(parts[0]) && parts[1].startsWith(PREFIX)
                && !parts[1].contains("..")) {
            file = new File(root, parts[1].substring(PREFIX.length()));
        }
        if (file == null || !file.isFile()) {
            respond(out, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        byte[] body = read(file);
        if (file.getName().endsWith(".json")) {
            body = new String(body, "UTF-8").replace("${server}", getBaseUrl()).getBytes("UTF-8");
            respond(out, 200, "application/json", body);
        } else {
            respond(out, 200, "application/vnd.android.package-archive", body);
        }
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
        ApkInstallerStandInServer server = new ApkInstallerStandInServer(
                new File(args.length > 0 ? args[0] : "stubs/data/apk-installer"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8809);
        System.out.println("serving " + server.getBaseUrl());
        server.thread.join();
    }
}
