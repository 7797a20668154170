// Stand-in for the tenant's REST server, for running the app here (the real server can't be had).
// java stubs/tenant-server/TenantServer.java <port> [dataFile]: listens on 127.0.0.1 (port 0 picks a free one).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TenantServer {
    record Reply(int status, String body) {}

    static final String REGS = ".*/api/odata/mobiledevice/ivnt_MobileDeviceRegistrations";
    static final String[] PATHS = {".*/api/rest/Config/GetSaveSearchMetadata/[^/]+", ".*/api/odata/businessobject/cis/Barcode_Scan_Lookup_Fields",
            ".*/api/rest/config/GetFcmClientConfig", REGS + "(/EnableBioMetricAuthentication|\\('.*'\\))?"};
    static final Map<String, List<Map<String, String>>> data = new HashMap<>();
    // Device registrations by ivnt_DeviceId, in memory only (the server runs handlers on one thread).
    static final Map<String, Map<String, String>> registrations = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/tenant-server/assets.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < f.length; i++) rec.put(f[i].split("=", 2)[0], f[i].split("=", 2)[1]);
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(rec);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> {
            Reply r = handle(ex);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + r.status);
            byte[] b = r.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(r.status, b.length == 0 ? -1 : b.length);
            if (b.length > 0) ex.getResponseBody().write(b);
            ex.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static List<Map<String, String>> all(String kind) {
        return data.getOrDefault(kind, List.of());
    }

    static List<String> conditionFields(String search) {
        List<String> fields = new ArrayList<>();
        for (Map<String, String> c : all("condition")) if (c.get("search").equals(search)) fields.add(c.get("FieldName"));
        return fields;
    }

    static synchronized Reply handle(HttpExchange ex) throws IOException {
        String sid = ex.getRequestHeaders().getFirst("Authorization");
        if (all("session").stream().noneMatch(s -> s.get("id").equals(sid))) return new Reply(401, "");
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        if (ex.getRequestURI().getQuery() != null)
            for (String kv : ex.getRequestURI().getQuery().split("&")) query.put(kv.split("=", 2)[0], kv.substring(kv.indexOf('=') + 1));
        Map<String, String> in = read(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        List<String> out = new ArrayList<>();
        Matcher g;

        if (m.equals("GET") && (g = match(".*/api/rest/Config/GetSaveSearchMetadata/([^/]+)", p)) != null) {
            for (String f : conditionFields(g.group(1))) out.add("{\"FieldName\":" + q(f) + "}");
            return out.isEmpty() ? new Reply(404, "") : new Reply(200, "{\"Conditions\":[" + String.join(",", out) + "]}");
        }
        if (m.equals("POST") && p.endsWith("/api/odata/businessobject/cis/Barcode_Scan_Lookup_Fields")) {
            List<String> fields = conditionFields(query.get("ActionId"));
            for (Map<String, String> a : all("asset"))
                if (fields.stream().anyMatch(f -> in.get(f) != null && in.get(f).equals(a.get(f)))) out.add(obj(a));
            return out.isEmpty() ? new Reply(404, "")
                    : new Reply(200, "{\"@odata.count\":" + out.size() + ",\"value\":[" + String.join(",", out) + "]}");
        }
        if (m.equals("GET") && p.endsWith("/api/rest/config/GetFcmClientConfig")) {
            Map<String, String> project = null;
            for (Map<String, String> c : all("fcm")) {
                if (!c.get("platform").equals(query.get("platform"))) continue;
                if (project == null) project = c;
                out.add("{\"client_info\":{\"mobilesdk_app_id\":" + q(c.get("mobilesdk_app_id"))
                        + ",\"android_client_info\":{\"package_name\":" + q(c.get("package_name")) + "}}"
                        + ",\"api_key\":[{\"current_key\":" + q(c.get("current_key")) + "}]}");
            }
            return project == null ? new Reply(404, "") : new Reply(200, "{\"project_info\":{\"project_id\":"
                    + q(project.get("project_id")) + ",\"project_number\":" + q(project.get("project_number"))
                    + "},\"client\":[" + String.join(",", out) + "]}");
        }
        // Push registration, and the biometric action on the same record: a posted empty token clears it.
        if (m.equals("POST") && (g = match(REGS + "(/EnableBioMetricAuthentication)?", p)) != null) {
            Map<String, String> reg = registrations.computeIfAbsent(in.get("ivnt_DeviceId"), k -> new LinkedHashMap<>());
            reg.putAll(in);
            if (g.group(1) != null)
                reg.put("ivnt_BioMetricToken", "".equals(in.get("ivnt_BioMetricToken")) ? "" : UUID.randomUUID().toString());
            return new Reply(200, obj(reg));
        }
        if (m.equals("DELETE") && (g = match(REGS + "\\('(.*)'\\)", p)) != null)
            return new Reply(registrations.remove(g.group(1)) == null ? 404 : 204, "");
        // A served path asked with a method it does not serve.
        for (String r : PATHS) if (p.matches(r)) return new Reply(405, "");
        return new Reply(404, "");
    }

    static Matcher match(String regex, String path) {
        Matcher g = Pattern.compile(regex).matcher(path);
        return g.matches() ? g : null;
    }

    // Reads the string members of a flat JSON object (the app posts nothing else).
    static Map<String, String> read(String json) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher g = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (g.find()) m.put(unescape(g.group(1)), unescape(g.group(2)));
        return m;
    }

    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && s.charAt(++i) == 'u') {
                c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                i += 4;
            } else if (c == '\\') {
                c = s.charAt(i);
                int k = "bfnrt".indexOf(c);
                if (k >= 0) c = "\b\f\n\r\t".charAt(k);
            }
            b.append(c);
        }
        return b.toString();
    }

    static String obj(Map<String, String> m) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        m.forEach((k, v) -> j.add(q(k) + ":" + q(v)));
        return j.toString();
    }

    static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
