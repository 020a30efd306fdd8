/*
 * Stand-in for the back-end services (NPS, meeting management, user and enterprise centers,
 * contacts, medical center, JAS, JEC, SPT, OLS, CDN, collect, group, client manager, captcha, log,
 * the remote control's report address),
 * which can't be had. One plain HTTP server on 127.0.0.1.
 *
 * Each service lives under its own first path segment, which is also its NPS parameter name: the
 * answer to <any>/parameter/getServiceParameters gives every requested name the address
 * http://127.0.0.1:<port>/<name>/. Every other answer is the data file's entry for the request,
 * in the envelope of that service's parser family: the entry is the answer less its header (the
 * "response" of meeting management, the "node" of an article's details, the "result" of the CDN, the
 * other fields of the flat answers). The data file is a JSON object keyed by
 * "<path>" (the request path without the leading "/") or, for form posts with a "service" field,
 * "<path>#<service>". An entry is the data itself, or {"$code": n, "$text": "...", "$data": ...}
 * to answer with another header code (an empty object without "$data"). An entry may also be a list
 * of answers: the first whose "$if" fields all equal the request's (the fields of a JSON body, or
 * of a form post's "params" and its other fields), or that has no "$if", is served. A look-up that
 * sends "mobiles" or "nubes" gets only the people of the answer's "data" list that match, their
 * "contactExistSign" following the personal adds ("2") and deletes ("1") received. A path
 * with no entry, or no answer that matches, gets HTTP 404. Every request is kept,
 * as "<path> <body>", in `requests` (tests read it). "$host" in an answer is this server's own
 * "127.0.0.1:<port>" (the CDN's upload host).
 *
 * The CDN's upload ("fileupload", multipart) keeps the file part, answers a new "cid" and, as
 * "filepath", the full address where this server then serves the file's bytes.
 *
 * Start: java backendstub.BackendServer [port] [data file] (defaults: the backend.port setting
 * or 8089, and the backend.data setting or stubs/backendstub/backend-data.json).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public class BackendServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private final JsonObject data;
    /** Every request received, as "<path> <body>", in order (the tests read it). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The contactExistSign of the nubes that personal adds ("2") and deletes ("1") have named. */
    private final Map<String, String> personal = new ConcurrentHashMap<>();
    /** The uploaded files by the path they are served at ("fileupload/c-<n>.<extension>"). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();

    public BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return start(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public static BackendServer start(int port, JsonObject data) throws IOException {
        BackendServer backend = new BackendServer(port, data);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address of a service: http://127.0.0.1:<port>/<name>/. */
    public String address(String service) {
        return "http://127.0.0.1:" + getPort() + "/" + service + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        byte[] file = files.get(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject answer;
        if (path.endsWith("parameter/getServiceParameters")) {
            answer = npsAnswer(param(query, "params"));
        } else if (path.equals("fileupload")) {
            answer = envelope(path, keep(raw, exchange.getRequestHeaders().getFirst("Content-Type")));
        } else {
            String service = param(body, "service");
            String key = service != null && data.has(path + "#" + service) ? path + "#" + service : path;
            JsonObject fields = fields(body);
            if (path.endsWith("personal/addcontact") || path.endsWith("personal/delcontact")) {
                for (String nube : fields.has("contactNubes") ? fields.get("contactNubes").getAsString().split(",") : new String[0]) {
                    personal.put(nube, path.endsWith("addcontact") ? "2" : "1");
                }
            }
            JsonElement entry = data.has(key) ? pick(data.get(key), fields) : null;
            if (entry == null) {
                System.out.println("backend: no data for " + key + (service == null ? "" : " (service " + service + ")"));
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer = envelope(path, lookUp(entry, fields));
        }
        String text = answer.toString().replace("$host", "127.0.0.1:" + getPort());
        System.out.println("backend: " + path + " -> " + text);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (path.contains("gzip/")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps a multipart upload's file part and answers its cid and address. */
    private JsonObject keep(byte[] raw, String contentType) {
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.replaceAll(".*boundary=([^;]+).*", "$1");
        int name = text.indexOf("filename=\"");
        String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
        int start = text.indexOf("\r\n\r\n", name) + 4;
        String cid = "c-" + uploads.incrementAndGet();
        String served = cid + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        files.put("fileupload/" + served, text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject answer = new JsonObject();
        answer.addProperty("cid", cid);
        answer.addProperty("filepath", address("fileupload") + served);
        return answer;
    }

    /** Every parameter the device asks for ("a|b|c") is a service of this server. */
    private JsonObject npsAnswer(String params) {
        JsonObject answer = header("status", 0, "message", "");
        String requested = params == null ? ""
                : JsonParser.parseString(params).getAsJsonObject().get("requestParam").getAsString();
        for (String name : requested.split("\\|")) {
            if (!name.isEmpty()) {
                answer.addProperty(name, address(name));
            }
        }
        return answer;
    }

    /** Wraps the entry in the header of the parser family that reads the service's answers. */
    private static JsonObject envelope(String path, JsonElement entry) {
        int code = 0;
        String text = "";
        JsonElement payload = entry;
        if (entry.isJsonObject() && entry.getAsJsonObject().has("$code")) {
            JsonObject spec = entry.getAsJsonObject();
            code = spec.get("$code").getAsInt();
            text = spec.has("$text") ? spec.get("$text").getAsString() : "";
            payload = spec.has("$data") ? spec.get("$data") : new JsonObject();
        }
        String service = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        JsonObject answer;
        switch (service) {
            case "bms":
            case "appupdate": {
                JsonObject result = header("rc", code, "rd", text);
                answer = new JsonObject();
                answer.add("result", result);
                answer.add("response", payload);
                return answer;
            }
            case "usercenter":
            case "enterprise":
            case "contacts":
            case "favorite":
            case "group":
            case "remotecontrol":
                return merge(header("status", code, "message", text), payload);
            case "cdn": {
                answer = new JsonObject();
                answer.add("state", header("rc", code, "msg", text));
                answer.add("result", payload);
                return answer;
            }
            case "fileupload":
                return merge(header("code", code, "desc", text), payload);
            case "clientmanager":
                return merge(header("rb", code, "rd", text), payload);
            default:
                if (path.equals(service + "/getArticleInfo")) {
                    answer = header("code", code, "message", text);
                    answer.add("node", payload);
                    return answer;
                }
                return merge(header("code", code, "msg", text), payload);
        }
    }

    /** The request's fields: a JSON body's, or a form post's with its "params" object's. */
    private static JsonObject fields(String body) {
        JsonObject fields = new JsonObject();
        try {
            if (body.startsWith("{")) {
                return JsonParser.parseString(body).getAsJsonObject();
            }
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.addProperty(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            if (fields.has("params")) {
                JsonObject params = JsonParser.parseString(fields.get("params").getAsString()).getAsJsonObject();
                params.keySet().forEach(name -> fields.add(name, params.get(name)));
            }
        } catch (RuntimeException e) {
            System.out.println("backend: body is no form or JSON object: " + body);
        }
        return fields;
    }

    /** Of a list of answers, the first whose "$if" fields the request carries (less "$if"); else the entry. */
    private static JsonElement pick(JsonElement entry, JsonObject fields) {
        if (!entry.isJsonArray()) {
            return entry;
        }
        for (JsonElement candidate : entry.getAsJsonArray()) {
            JsonObject answer = candidate.getAsJsonObject().deepCopy();
            JsonElement conditions = answer.remove("$if");
            boolean matches = true;
            if (conditions != null) {
                for (String name : conditions.getAsJsonObject().keySet()) {
                    matches &= fields.has(name) && fields.get(name).getAsString()
                            .equals(conditions.getAsJsonObject().get(name).getAsString());
                }
            }
            if (matches) {
                return answer;
            }
        }
        return null;
    }

    /** A look-up by "mobiles" or "nubes" (comma-separated) answers the people of "data" that match. */
    private JsonElement lookUp(JsonElement entry, JsonObject fields) {
        if (!(fields.has("mobiles") || fields.has("nubes")) || !entry.isJsonObject()
                || !entry.getAsJsonObject().has("data") || !entry.getAsJsonObject().get("data").isJsonArray()) {
            return entry;
        }
        List<String> mobiles = Arrays.asList(fields.has("mobiles") ? fields.get("mobiles").getAsString().split(",") : new String[0]);
        List<String> nubes = Arrays.asList(fields.has("nubes") ? fields.get("nubes").getAsString().split(",") : new String[0]);
        JsonArray found = new JsonArray();
        for (JsonElement person : entry.getAsJsonObject().getAsJsonArray("data")) {
            JsonObject one = person.getAsJsonObject().deepCopy();
            String mobile = one.has("mobile") ? one.get("mobile").getAsString() : "";
            String nube = one.has("nube") ? one.get("nube").getAsString() : "";
            if (!mobile.isEmpty() && mobiles.contains(mobile) || !nube.isEmpty() && nubes.contains(nube)) {
                if (personal.containsKey(nube)) {
                    one.addProperty("contactExistSign", personal.get(nube));
                }
                found.add(one);
            }
        }
        JsonObject answer = entry.getAsJsonObject().deepCopy();
        answer.add("data", found);
        return answer;
    }

    private static JsonObject header(String codeName, int code, String textName, String text) {
        JsonObject header = new JsonObject();
        header.addProperty(codeName, code);
        header.addProperty(textName, text);
        return header;
    }

    /** A flat answer: the header's fields, then the payload object's. */
    private static JsonObject merge(JsonObject header, JsonElement payload) {
        if (payload.isJsonObject()) {
            for (String name : payload.getAsJsonObject().keySet()) {
                header.add(name, payload.getAsJsonObject().get(name));
            }
        }
        return header;
    }

    /** A field of a query or form body, decoded; null without one. */
    private static String param(String form, String name) {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("backend.port", DEFAULT_PORT);
        String dataFile = args.length > 1 ? args[1]
                : System.getProperty("backend.data", "stubs/backendstub/backend-data.json");
        BackendServer backend = start(port, dataFile);
        System.out.println("backend stand-in on " + backend.address("<service>") + " with " + dataFile);
    }
}
