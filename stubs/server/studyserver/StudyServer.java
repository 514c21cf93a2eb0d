/*
 * A stand-in, written for this project, for the study server and log server that can't be had
 * here. It serves the study config files of a folder (GET) and keeps the log records that the
 * app POSTs under /log/: each is stored under its path, printed, and answered with its key as
 * JSON; a GET on that path lists the records stored there. Start it with
 *   java stubs/server/studyserver/StudyServer.java [port] [folder]
 */
package studyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyServer {
    private final HttpServer server;
    private final Path folder;
    private final Map<String, List<String>> records = new HashMap<>();

    public StudyServer(int port, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/log/", this::log);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // The records stored under a log path, oldest first.
    public synchronized List<String> records(String path) {
        return new ArrayList<>(records.getOrDefault(path, List.of()));
    }

    private synchronized int store(String path, String record) {
        List<String> stored = records.computeIfAbsent(path, p -> new ArrayList<>());
        stored.add(record);
        return stored.size();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!exchange.getRequestMethod().equals("GET") || !file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private void log(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (exchange.getRequestMethod().equals("POST")) {
            String record = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int key = store(path, record);
            System.out.println(path + " " + key + ": " + record);
            answer = "{\"name\":\"" + key + "\"}";
        } else {
            StringBuilder list = new StringBuilder("{");
            List<String> stored = records(path);
            for (int i = 0; i < stored.size(); i++) {
                list.append(i == 0 ? "" : ",").append('"').append(i + 1).append("\":").append(stored.get(i));
            }
            answer = list.append('}').toString();
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/study");
        new StudyServer(port, folder);
        System.out.println("Study server on http://127.0.0.1:" + port + "/, serving " + folder);
    }
}
