// Stand-in for the ad server: answers the ad library's requests over HTTP from the data file
// stubs/adserver/ads.json, selecting by the request's ids: the control config of a virtual module,
// the Gomo and S2S ads of a module and placement, placeholder images, the redirects of ad links, and
// the report URLs.
// Tests and the README's start command run it on this machine, on the ports that the ad_server_url
// settings name.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AdServer {

    public static final int PORT = 18765;
    public static final int TEST_PORT = 18766;

    private static final Map<Integer, AdServer> RUNNING = new HashMap<>();

    private final JSONObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port, once per process.
     */
    public static synchronized AdServer start(int port) throws IOException, JSONException {
        AdServer server = RUNNING.get(port);
        if (server == null) {
            server = new AdServer(port);
            RUNNING.put(port, server);
        }
        return server;
    }

    /**
     * The requests this server has answered, each as its path and query.
     */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            String redirect = data.getJSONObject("redirects").optString(path, null);
            if (path.equals("/control")) {
                JSONObject virtualModule = data.getJSONObject("control").optJSONObject(query.get("vmid"));
                status = virtualModule != null ? virtualModule.optInt("status", 200) : 200;
                body = virtualModule != null ? control(query, virtualModule) : "{}";
            } else if (path.equals("/gomo") || path.equals("/s2s")) {
                body = ads(data.getJSONObject(path.substring(1)), query);
            } else if (path.startsWith("/img/")) {
                // a placeholder creative: one solid square
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(0x3C7DE8));
                graphics.fillRect(0, 0, 48, 48);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
                return;
            } else if (redirect != null) {
                exchange.getResponseHeaders().set("Location", redirect);
                status = 302;
                body = "";
            } else {
                status = path.startsWith("/track/") ? 200 : 404;
                body = "";
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The ads of the request's module and placement, carrying the request's virtual module and
     * module ids; none for others.
     */
    private String ads(JSONObject byModule, Map<String, String> query) throws JSONException {
        JSONArray given = byModule.optJSONArray(query.get("moduleId") + "/" + query.get("placement"));
        JSONArray ads = new JSONArray();
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject ad = new JSONObject(given.getJSONObject(i).toString());
            ad.put("virtualModuleId", Integer.parseInt(query.get("vmid")));
            ad.put("moduleId", Integer.parseInt(query.get("moduleId")));
            ads.put(ad);
        }
        return ads.toString();
    }

    /**
     * The virtual module and its modules; their ad data (app lists) only when the request asks for
     * data.
     */
    private String control(Map<String, String> query, JSONObject virtualModule) throws JSONException {
        JSONArray modules = new JSONArray();
        JSONArray given = virtualModule.optJSONArray("modules");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject module = new JSONObject(given.getJSONObject(i).toString());
            if (!"1".equals(query.get("data"))) {
                module.remove("apps");
            }
            modules.put(module);
        }
        JSONObject answer = new JSONObject();
        answer.put("virtualModule", new JSONObject().put("moduleId", Integer.parseInt(query.get("vmid"))));
        answer.put("modules", modules);
        return answer.toString();
    }
}
