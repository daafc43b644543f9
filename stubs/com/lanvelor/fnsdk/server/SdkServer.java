/*
 * Stand-in for the SDK's order and log server, a billing back end that can't be had here. It
 * issues a new order id for each order request that names the game, the platform, the user and
 * a price or product, refuses one that lacks them, and records and prints each event.
 * Start it alone with: java stubs/com/lanvelor/fnsdk/server/SdkServer.java [port]
 */
package com.lanvelor.fnsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {

    private final HttpServer server;
    private final AtomicInteger orderSeq = new AtomicInteger();
    private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());

    /** Starts on the loopback address; port 0 takes a free port. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log", this::handleLog);
        server.createContext("/order", this::handleOrder);
        server.start();
        System.out.println("SDK server stand-in on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Map<String, String>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public List<Map<String, String>> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handleLog(HttpExchange exchange) throws IOException {
        Map<String, String> params = readForm(exchange);
        if (isEmpty(params.get("event"))) {
            answer(exchange, 400, "{\"error\":\"missing event\"}");
            return;
        }
        events.add(params);
        System.out.println("SDK server event: " + params);
        answer(exchange, 200, "{\"result\":\"ok\"}");
    }

    private void handleOrder(HttpExchange exchange) throws IOException {
        Map<String, String> params = readForm(exchange);
        for (String key : new String[] {"gameId", "platformId", "uid"}) {
            if (isEmpty(params.get(key))) {
                answer(exchange, 400, "{\"error\":\"missing " + key + "\"}");
                return;
            }
        }
        if (isEmpty(params.get("price")) && isEmpty(params.get("productId"))) {
            answer(exchange, 400, "{\"error\":\"missing price or productId\"}");
            return;
        }
        String orderId = "FN" + System.currentTimeMillis() + String.format("%04d", orderSeq.incrementAndGet());
        params.put("orderId", orderId);
        orders.add(params);
        System.out.println("SDK server order: " + params);
        answer(exchange, 200, "{\"orderId\":\"" + orderId + "\"}");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }
}
