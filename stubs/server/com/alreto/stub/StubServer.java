package com.alreto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 代替: 商城后台 http://api.shop.example/ (ApiClient 的 base url)。
 * JDK 自带的 HttpServer, 只监听 127.0.0.1; 状态见 ShopData, 接口逻辑见 ShopApi。
 *
 * 命令行: java -cp <classes>:gson-2.8.9.jar com.alreto.stub.StubServer [端口, 默认 8080; 0 = 任意空闲端口] [种子文件, 默认 stubs/server/seed.json]
 * 测试里: int port = StubServer.start(0); System.setProperty("alreto.api.url", StubServer.url()); ... StubServer.stop();
 * 也代替图片 CDN img.shop.example: 把 http 代理 (http.proxyHost/http.proxyPort) 设成本服务器, 图片请求就由这里回答。
 */
public class StubServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** 收到的一个请求 (查询串与表单合并后的参数) */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static ShopData data;
    private static ShopApi api;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static synchronized int start(int port) {
        return start(port, DEFAULT_SEED);
    }

    /** 读种子并在 port 上启动 (0 = 任意空闲端口), 返回实际端口。再次 start 前先 stop, 状态重新从种子开始。 */
    public static synchronized int start(int port, String seedPath) {
        if (server != null) {
            throw new IllegalStateException("stub server already running on " + port());
        }
        try {
            data = ShopData.load(seedPath);
            api = new ShopApi(data);
            requests.clear();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
        server.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** 给 alreto.api.url 用的地址, 以 / 结尾 */
    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** 发给这个手机号、还没用掉的验证码, 没有则 null */
    public static String lastSmsCode(String mobile) {
        synchronized (data) {
            ShopData.Sms sms = data.smsCodes.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** 到目前为止收到的请求 (副本) */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** 对某路径 (如 "goods/detail") 的最后一个请求, 没有则 null */
    public static Request lastRequest(String path) {
        List<Request> list = requests();
        for (int k = list.size() - 1; k >= 0; k--) {
            if (list.get(k).path.equals(path)) {
                return list.get(k);
            }
        }
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("img.shop.example".equals(ex.getRequestURI().getHost())) {
                sendImage(ex, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), type.substring(type.indexOf("boundary=") + 9), params);
            } else if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            Request req = new Request(ex.getRequestMethod(), path, params);
            requests.add(req);
            System.out.println("[stub] " + req);
            Object result;
            synchronized (data) {
                result = api.handle(path, params);
            }
            if (result == null) {
                send(ex, 404, "text/plain", "not found: " + path);
            } else {
                send(ex, 200, "application/json", gson.toJson(result));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void parse(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart 表单: 文本部分记其值, 文件部分记其文件名 */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            into.put(name.group(1), file.find() ? file.group(1) : part.substring(head + 4, part.length() - 2));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 图片 CDN 的代替: 每个路径一张生成的 PNG (海报 poster/ 750x1334, 其余 400x400), 浅色底, 颜色随路径 */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        boolean poster = path.startsWith("poster/");
        BufferedImage img = new BufferedImage(poster ? 750 : 400, poster ? 1334 : 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE0E0E0 | (path.hashCode() & 0x1F1F1F)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream body = ex.getResponseBody()) {
            out.writeTo(body);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("stub server on " + url());
    }
}
