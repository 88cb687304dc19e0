/*
 * STAND-IN part: upload tokens, the Qiniu upload host and the image hosts of the server stand-in
 * (see ApiServer). Requests for those hosts arrive through the JVM proxy setting, with an absolute
 * URI and the Host header. Uploaded files are kept in memory; seed image keys ("seed/...") that
 * were never uploaded are drawn as plain solid-colour PNGs.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Files {

    static final String ACCESS_KEY = "stubAccessKey";
    static final String BUCKET = "obberel";
    private final byte[] secret;
    private final Store store;
    private final Map<String, byte[]> kept = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    Files(Store store) {
        this.store = store;
        this.secret = store.randomHex(16).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- tokens

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String sign(String data) {
        return b64(hmac(data));
    }

    /** ak:sign:urlsafe_base64({"scope":"bucket:key","deadline":..}), the form the Qiniu SDK takes. */
    String token(String key) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", BUCKET + ":" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** Null when the token is one we issued for this key and still good, else the reason. */
    private String checkToken(String token, String key) {
        if (token == null) return "token not specified";
        String[] p = token.split(":");
        if (p.length != 3 || !p[0].equals(ACCESS_KEY)) return "bad token";
        if (!MessageDigest.isEqual(p[1].getBytes(StandardCharsets.UTF_8), sign(p[2]).getBytes(StandardCharsets.UTF_8))) return "bad token";
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) return "token out of date";
        // Qiniu differs here in two ways. It accepts a form with no key field, naming the file
        // itself from the policy or from the file's hash, and here that form fails. It also
        // honours a token whose scope is the bucket alone, and here such a token is refused,
        // because the scope must equal "bucket:key" exactly.
        if (key == null || !policy.getString("scope").equals(BUCKET + ":" + key)) return "key doesn't match with scope";
        return null;
    }

    // ---------------------------------------------------------------- hosts

    void serveHost(HttpExchange ex, String host, String rawPath, byte[] body) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        if (host.contains("qiniu") && method.equals("POST")) {
            upload(ex, body);
        } else if ((host.equals("images.example") || host.equals("cdn.app.example")) && method.equals("GET")) {
            image(ex, rawPath == null ? "" : java.net.URLDecoder.decode(rawPath, "UTF-8"));
        } else {
            JSONObject err = new JSONObject();
            err.put("error", "no such host or method here: " + method + " " + host);
            ApiServer.sendJson(ex, 404, err);
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String reqId = store.randomHex(8);
        ex.getResponseHeaders().set("X-Reqid", reqId);
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            uploadError(ex, 400, "multipart form expected");
            return;
        }
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        Map<String, byte[]> fields = new HashMap<>();
        Map<String, String> partTypes = new HashMap<>();
        parseMultipart(body, boundary, fields, partTypes);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = fields.get("file");
        String bad = checkToken(token, key);
        if (bad != null) {
            uploadError(ex, 401, bad);
            return;
        }
        if (file == null || file.length == 0) {
            uploadError(ex, 400, "file is empty");
            return;
        }
        String hash;
        synchronized (store) {
            kept.put(key, file);
            types.put(key, partTypes.containsKey("file") ? partTypes.get("file") : "application/octet-stream");
        }
        try {
            // Qiniu's hash is its etag: for a small file, that is URL-safe Base64 of one prefix
            // byte followed by the SHA-1. This stub returns URL-safe Base64 of the bare SHA-1, so
            // the hash differs from what Qiniu would give for the same file.
            hash = b64(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject ok = new JSONObject(true);
        ok.put("key", key);
        ok.put("hash", hash);
        ApiServer.sendJson(ex, 200, ok);
    }

    private static void uploadError(HttpExchange ex, int status, String message) throws IOException {
        JSONObject err = new JSONObject();
        err.put("error", message);
        ApiServer.sendJson(ex, status, err);
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        byte[] data;
        String type;
        synchronized (store) {
            data = kept.get(key);
            type = types.get(key);
            if (data == null && key.startsWith("seed/")) {
                data = placeholder(key);
                type = "image/png";
                kept.put(key, data);
                types.put(key, type);
            }
        }
        if (data == null) {
            JSONObject err = new JSONObject();
            err.put("error", "no such file: " + key);
            ApiServer.sendJson(ex, 404, err);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ApiServer.send(ex, 200, data);
    }

    /** Splits a multipart/form-data body into fields (by name) and the parts' content types. */
    static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> fields, Map<String, String> partTypes) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // CRLF before the boundary
            String name = null, type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    int n = lower.indexOf("name=\"");
                    if (n >= 0) name = h.substring(n + 6, h.indexOf('"', n + 6));
                } else if (lower.startsWith("content-type:")) {
                    type = h.substring(13).trim();
                }
            }
            if (name != null) {
                fields.put(name, content);
                if (type != null) partTypes.put(name, type);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- placeholder PNG

    /** A plain solid-colour PNG; the colour comes from the key, avatars are square. */
    static byte[] placeholder(String key) {
        int w = key.contains("avatar") || key.contains("columnist") ? 120 : 320;
        int h = key.contains("avatar") || key.contains("columnist") ? 120 : 200;
        float hue = (key.hashCode() & 0xffff) / 65536f;
        byte[] c = hsv(hue, 0.35f, 0.85f);
        byte r = c[0], g = c[1], b = c[2];
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int o = y * (1 + w * 3);
            raw[o] = 0;
            for (int x = 0; x < w; x++) {
                raw[o + 1 + x * 3] = r;
                raw[o + 2 + x * 3] = g;
                raw[o + 3 + x * 3] = b;
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hsv(float h, float s, float v) {
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6), p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        return new byte[]{(byte) (rgb[i][0] * 255), (byte) (rgb[i][1] * 255), (byte) (rgb[i][2] * 255)};
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
