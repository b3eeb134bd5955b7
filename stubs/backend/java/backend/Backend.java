/*
 * Backend stand-in: replaces the app's own server (the one behind ApiInterface and
 * Constants.BASE_URL / IMAGE_URL / DEAL_URL / VIDEO_URL), which can't be had here.
 * This file is the HTTP side (NanoHTTPD): one port on 127.0.0.1, the API under /api/v1/,
 * uploads under /uploads/profilepic/, /uploads/deals/ and /uploads/challenges/videos/.
 * The state and the rules live in Store.java.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static final String HOST = "127.0.0.1";

    private final Store store;
    private int port;
    private Server server;

    /** port 0 picks a free port on the first start; later starts reuse the same port. */
    public Backend(int port) {
        this.port = port;
        this.store = new Store(this);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Server s = new Server(port);
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        port = s.getListeningPort();
        server = s;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    public String rootUrl() {
        return "http://" + HOST + ":" + port + "/";
    }

    public String baseUrl() {
        return rootUrl() + "api/v1/";
    }

    public String imageUrl() {
        return rootUrl() + "uploads/profilepic/";
    }

    public String dealUrl() {
        return rootUrl() + "uploads/deals/";
    }

    public String videoUrl() {
        return rootUrl() + "uploads/challenges/videos/";
    }

    /** The state behind the API, for tests that assert on it. */
    public Store store() {
        return store;
    }

    /** Time after which an unanswered (pending or accepted, not replied) challenge is expired. */
    public void setExpiryMillis(long millis) {
        store.setExpiryMillis(millis);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in listening, BASE_URL=" + backend.baseUrl());
        Thread.currentThread().join();
    }

    /** One request: the path after /api/v1/ split on "/", its fields, and its uploaded files. */
    static class Request {
        String[] path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    private class Server extends NanoHTTPD {
        private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        Server(int port) {
            super(HOST, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                String uri = session.getUri();
                if (uri.startsWith("/uploads/")) {
                    return media(uri.substring("/uploads/".length()));
                }
                if (!uri.startsWith("/api/v1/")) {
                    return json(Response.Status.NOT_FOUND, Store.fail("Not found"));
                }
                Request request = new Request();
                request.path = uri.substring("/api/v1/".length()).split("/");
                if (session.getMethod() == Method.POST) {
                    readBody(session, request);
                }
                Object answer = store.handle(session.getMethod().name(), request);
                if (answer == null) {
                    return json(Response.Status.NOT_FOUND, Store.fail("Not found"));
                }
                return json(Response.Status.OK, answer);
            } catch (Exception e) {
                e.printStackTrace();
                return json(Response.Status.INTERNAL_ERROR, Store.fail("Server error: " + e));
            }
        }

        private void readBody(IHTTPSession session, Request request) throws Exception {
            Map<String, String> tempFiles = new HashMap<>();
            session.parseBody(tempFiles);
            Map<String, List<String>> parameters = session.getParameters();
            for (Map.Entry<String, List<String>> e : parameters.entrySet()) {
                if (!e.getValue().isEmpty() && e.getValue().get(0) != null) {
                    request.fields.put(e.getKey(), e.getValue().get(0));
                }
            }
            String contentType = session.getHeaders().get("content-type");
            if (contentType == null || !contentType.startsWith("multipart/")) {
                return;
            }
            for (Map.Entry<String, String> e : tempFiles.entrySet()) {
                // NanoHTTPD keeps every multipart part that has a Content-Type (OkHttp gives one
                // to each part, text ones too) in a temporary file, gone after this request, and
                // the part's filename, or null, as its parameter. Parts without a filename are
                // text fields.
                byte[] bytes = e.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(e.getValue()));
                List<String> names = parameters.get(e.getKey());
                String fileName = names == null || names.isEmpty() ? null : names.get(0);
                if (fileName != null) {
                    request.files.put(e.getKey(), bytes);
                    request.fileNames.put(e.getKey(), fileName);
                } else {
                    request.fields.put(e.getKey(), new String(bytes, "UTF-8"));
                }
            }
        }

        private Response media(String path) throws IOException {
            byte[] bytes;
            if (path.startsWith("deals/") && mimeType(path).startsWith("image/")) {
                bytes = resource("/backend/" + path.substring("deals/".length()));
            } else {
                bytes = store.upload(path);
            }
            if (bytes == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
            }
            return newFixedLengthResponse(Response.Status.OK, mimeType(path), new ByteArrayInputStream(bytes), bytes.length);
        }

        private Response json(Response.Status status, Object body) {
            return newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(body));
        }
    }

    static byte[] resource(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        InputStream in = Backend.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
