/*
 * Stand-in for the apps server (http://speech-apps.example/ and http://apps-server.example/), which
 * can't be had here: a small HTTP server on loopback that answers from its own data folder
 * (apps.json and the files it serves). The app's URLs stay as written: useAsProxy() points the
 * JVM's standard HTTP proxy setting at this server, so every http:// request reaches it.
 */
package appsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsServer {
    private final File folder;
    private HttpServer server;

    /** folder holds apps.json and the files that GET requests fetch. */
    public AppsServer(File folder) {
        this.folder = folder;
    }

    /** Starts on a free loopback port; useAsProxy() hands that port on. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("POST") && path.equals("/get_apps_list.php")) {
                JsonArray list = new JsonArray();
                for (JsonElement app : apps()) {
                    JsonObject entry = new JsonObject();
                    for (String key : new String[]{"AppName", "AppUrl", "AppIcon"}) {
                        entry.add(key, app.getAsJsonObject().get(key));
                    }
                    list.add(entry);
                }
                send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestMethod().equals("POST") && path.equals("/check_update_api.php")) {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String appName = request.has("appName") ? request.get("appName").getAsString() : "";
                for (JsonElement app : apps()) {
                    if (app.getAsJsonObject().get("AppUrl").getAsString().equals(appName)) {
                        JsonObject version = new JsonObject();
                        version.add("VersionCode", app.getAsJsonObject().get("VersionCode"));
                        version.add("NewThings", app.getAsJsonObject().get("NewThings"));
                        JsonArray answer = new JsonArray();
                        answer.add(version);
                        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(exchange, 404, "application/json", "{\"error\":\"unknown app\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(folder, path).getCanonicalFile();
                if (exchange.getRequestMethod().equals("GET") && file.isFile() && file.getPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    String type = Files.probeContentType(file.toPath());
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray apps() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "apps.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
