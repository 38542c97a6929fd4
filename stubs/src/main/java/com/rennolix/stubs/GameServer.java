package com.rennolix.stubs;

import com.rennolix.jbf.util.TEA;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the studio's game server behind games.example (not the real server):
 * a small HTTP server on a loopback port that the phone reaches through its HTTP proxy setting.
 * It answers the version check from the game version in the request against the latest version
 * it was started with, and keeps the best score per name and game from the TEA-encrypted score requests.
 *
 * Usage: GameServer PORT LATEST_VERSION DOWNLOAD_URL [RELATED_URL]
 */
public class GameServer implements HttpHandler {

    private final String latestVersion;
    private final String downloadUrl;
    private final String relatedUrl;
    /** game id -> (name -> best score) */
    private final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
    private HttpServer server;

    public GameServer(String latestVersion, String downloadUrl, String relatedUrl) {
        this.latestVersion = latestVersion;
        this.downloadUrl = downloadUrl;
        this.relatedUrl = relatedUrl;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String answer = query == null ? null : answer(query.substring(query.lastIndexOf('?') + 1));
        byte[] body = (answer == null ? "" : answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The answer to a request's parameters, or null for a request it does not know. */
    synchronized String answer(String parameters) {
        int version = parameters.indexOf("&vg=");
        if (version != -1) {
            int end = parameters.indexOf('&', version + 1);
            String gameVersion = parameters.substring(version + 4, end == -1 ? parameters.length() : end);
            if (compareVersions(gameVersion, latestVersion) >= 0) {
                return "N";
            }
            return relatedUrl == null ? "Y@" + downloadUrl : "A@" + downloadUrl + "@" + relatedUrl;
        }
        String[] values;
        try {
            String[] numbers = parameters.split(":");
            byte[] crypt = new byte[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                crypt[i] = Byte.parseByte(numbers[i]);
            }
            values = new String(new TEA("TEA_KEY_PLACEHOLDER".getBytes()).decrypt(crypt), "UTF-8").split(":", -1);
        } catch (RuntimeException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        // gameId:count:name:best:userId:jbf:core:game:partner
        Map<String, Integer> game = scores.get(values[0]);
        if (game == null) {
            game = new HashMap<String, Integer>();
            scores.put(values[0], game);
        }
        try {
            int best = Integer.parseInt(values[3]);
            Integer kept = game.get(values[2]);
            if (kept == null || kept.intValue() < best) {
                game.put(values[2], Integer.valueOf(best));
            }
        } catch (NumberFormatException e) {
            // no score played yet: only the list is answered
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(game.entrySet());
        list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        StringBuilder result = new StringBuilder();
        int count = Integer.parseInt(values[1]);
        for (int i = 0; i < list.size() && i < count; i++) {
            if (i > 0) {
                result.append('@');
            }
            result.append(i + 1).append(". ").append(list.get(i).getKey()).append(' ').append(list.get(i).getValue());
        }
        return result.toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args[1], args[2], args.length > 3 ? args[3] : null);
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("game server stand-in on 127.0.0.1:" + port + ", latest version " + args[1]);
    }
}
