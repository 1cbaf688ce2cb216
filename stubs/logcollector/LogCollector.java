/*
 * Stand-in for the ad SDK's log server, which can't be had here: a small log collector that
 * listens on this machine only. It takes each POST, prints its body and answers 200; any path
 * under /fail answers 500 instead, for the SDK's failure path. Point Constant.prefix at
 * http://127.0.0.1:PORT/logs (or .../fail).
 *
 * Run on its own:  java stubs/logcollector/LogCollector.java [port]   (8765 when none is given)
 * Tests and the example start it in-process with new LogCollector(0) (any free port).
 */
package logcollector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogCollector {

    // Every body received, in order, failed ones included.
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LogCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        int status = path.startsWith("/fail") ? 500 : 200;
        bodies.add(body);
        System.out.println("[log collector] " + exchange.getRequestMethod() + " " + path + " -> " + status + ": " + body);
        byte[] reply = (status == 200 ? "ok" : "failed").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        LogCollector collector = new LogCollector(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("log collector listening on http://127.0.0.1:" + collector.port() + "/logs");
    }
}
