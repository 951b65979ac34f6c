/*
 * Stands in for the game's update server (hot updates, table packages) and its push-registration
 * server, on loopback only. One HTTP server answers both.
 *
 * Update server, read by DownloadManager, HotUpdater and PackageInstaller. Point
 * autoupdate.serverUri at uri() (it ends with "/"; the game appends "hd/"). Plain GET, the query
 * string is ignored, every answer carries Content-Length:
 *   GET /hd/hot.xml               the hot index (changed files, newer time)
 *   GET /hd/hot/<codename>        a hot file
 *   GET /hd/<pkg>.xml             a table package's index
 *   GET /hd/<pkg>.zip             built on request from the folder hd/<pkg>/; entry names are the
 *                                 paths below hd/, i.e. "<pkg>/<name>" = path/name in <pkg>.xml
 * Any file under the root folder is served the same way; a missing one gives 404.
 *
 * Push-registration server, for Connections.login/register/unregister. Point
 * StaticInfo.SERVER_URL at uri() without its trailing "/". Form posts
 * (application/x-www-form-urlencoded, UTF-8):
 *   POST /login       login=<NOTIFICATIONS_LOGIN>&password=<NOTIFICATIONS_PASS>
 *   POST /register    regId=<registration id>   the id joins registrations()
 *   POST /unregister  regId=<registration id>   the id leaves registrations()
 * 200 = success, 400 = a field is missing; the body is empty.
 */
package com.solsalio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GameServer {

    private final Path root;
    private final HttpServer server;
    private final Set<String> registrations = ConcurrentHashMap.newKeySet();

    /** Serves the folder root (e.g. stubs/server) on a loopback port; port 0 takes a free one. */
    public GameServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URI, ending in "/". */
    public URI uri() {
        InetSocketAddress address = server.getAddress();
        try {
            return new URI("http", null, address.getAddress().getHostAddress(), address.getPort(), "/", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The registration ids registered and not unregistered since the start. */
    public Set<String> registrations() {
        return Set.copyOf(registrations);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, post(path, form), null);
            } else {
                byte[] body = read(path);
                send(exchange, body == null ? 404 : 200, body);
            }
        }
    }

    private int post(String path, Map<String, String> form) {
        String regId = form.get("regId");
        switch (path) {
            case "/login":
                return form.containsKey("login") && form.containsKey("password") ? 200 : 400;
            case "/register":
                if (regId == null) {
                    return 400;
                }
                registrations.add(regId);
                return 200;
            case "/unregister":
                if (regId == null) {
                    return 400;
                }
                registrations.remove(regId);
                return 200;
            default:
                return 404;
        }
    }

    /** The file's bytes, a zip built from the folder of the same name, or null. */
    private byte[] read(String path) throws IOException {
        Path file = root.resolve(path.substring(1)).normalize();
        if (Files.isRegularFile(file)) {
            return Files.readAllBytes(file);
        }
        String name = file.getFileName() == null ? "" : file.getFileName().toString();
        Path folder = file.resolveSibling(name.substring(0, Math.max(0, name.length() - 4)));
        if (name.endsWith(".zip") && !folder.equals(root) && Files.isDirectory(folder)) {
            return zip(folder);
        }
        return null;
    }

    private static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A length of -1 tells the server there is no body, which it sends as Content-Length: 0. */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean empty = body == null || body.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
