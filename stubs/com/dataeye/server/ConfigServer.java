/*
 * Stand-in for the analytics agent's config server, which cannot be had here. It serves, on
 * 127.0.0.1 at a free port, the config its user gives it: 304 when the request's If-None-Match
 * equals the config's etag, else 200 with the config as ConfigParamsData.toByteArray() writes it.
 */
package com.dataeye.server;

import com.dataeye.model.ConfigParamsData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ConfigServer {
    private final HttpServer server;
    private final ConfigParamsData config;

    public ConfigServer(ConfigParamsData config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** The address to set as AgentCore.configUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
        if (etag != null && etag.equals(config.etag)) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            byte[] body = config.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
