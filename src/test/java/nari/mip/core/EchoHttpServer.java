/*
 * Runs a JDK HttpServer on a loopback port with one handler on "/" that chooses its reply by path,
 * so client tests can make real HTTP calls. The handler always drains the request body first. It
 * then checks the suffixes /empty, /octet and /slow in that order, then any path containing /fail.
 * Any other path gets an echo of the method, path, raw query, Content-Type, Token header and body
 * as JSON. url and port read the port bound at construction, and close stops the server at once.
 */
package nari.mip.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONObject;

/**
 * 测试用的本机 HTTP 服务（127.0.0.1，随机端口）。
 * /empty 返回无内容的 204，/octet 返回字节流，/slow 延迟 2 秒，路径含 /fail 时返回 500，其余路径以 JSON 回显请求。
 */
public final class EchoHttpServer implements AutoCloseable {
	private final HttpServer server;

	public EchoHttpServer() throws IOException {
		// Port 0 lets the OS pick a free port. Backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// The body is read before branching, so every branch, even the 204 one, has
				// consumed it.
				byte[] request = read(exchange.getRequestBody());
				if (path.endsWith("/empty")) {
					// A length of -1 tells HttpServer there is no body, as a 204 requires. reply
					// is not used here, so close ends the exchange.
					exchange.sendResponseHeaders(204, -1);
					exchange.close();
				} else if (path.endsWith("/octet")) {
					reply(exchange, 200, "application/octet-stream", new byte[] { 1, 2, 3 });
				} else if (path.endsWith("/slow")) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					reply(exchange, 200, "text/plain", "late".getBytes(StandardCharsets.UTF_8));
				} else if (path.contains("/fail")) {
					reply(exchange, 500, "text/plain; charset=UTF-8", "服务失败".getBytes(StandardCharsets.UTF_8));
				} else {
					// Passing true keeps insertion order, so the keys serialise as method, path,
					// query, contentType, token, body.
					JSONObject echo = new JSONObject(true);
					echo.put("method", exchange.getRequestMethod());
					echo.put("path", path);
					// The raw query keeps its percent-encoding. A missing query or header is put
					// as null.
					echo.put("query", exchange.getRequestURI().getRawQuery());
					echo.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
					echo.put("token", exchange.getRequestHeaders().getFirst("Token"));
					echo.put("body", new String(request, StandardCharsets.UTF_8));
					reply(exchange, 200, "application/json; charset=UTF-8", echo.toJSONString().getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// The length is the byte count of the encoded body, not a character count; for example
		// "late" is 4 bytes. It must be sent before the response body stream is written.
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	@Override
	public void close() {
		// A delay of 0 stops without waiting for exchanges in progress, such as a /slow request
		// still sleeping.
		server.stop(0);
	}
}
