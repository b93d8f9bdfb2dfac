// Stand-in for the dating app's server, which can't be had here: a small JDK HttpServer that keeps its
// data in memory, with one signed-in user (sign-in is not rebuilt), and computes each answer from that
// data and the request. Start: java stubs/server/AppServerStub.java 8080 (the app's default URL).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Serves each request in handle: the query is decoded into a map, where a repeated key keeps its
 * last value, the body is read, and a base URL is built from the Host header. Then, while holding
 * the instance's lock, paths under /avatar/ get PNG bytes from image. All other paths go through
 * answer, which needs signedIn to name a known user and dispatches on the exact path, and then
 * through json. A null image becomes a 404 with no body. Every JSON reply carries error 0, or 1
 * with error_reason. json escapes only backslashes and quotes in strings and prints other values
 * with String.valueOf.
 */
public class AppServerStub {
	static final List<String> PROVINCES = Arrays.asList("北京", "上海", "广东", "四川");
	static final String[] PROFILE = {"nickname", "age", "height", "income", "province"};
	static final int PAGE_SIZE = 10;
	/** uid to profile, under the JSON names */
	public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	/** uid to the letters it was sent, "" for a greeting */
	public final Map<String, List<String>> greetings = new LinkedHashMap<>();
	/** null once the session has ended */
	public String signedIn = "1000";
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final HttpServer http;

	public AppServerStub(int port) throws IOException {
		Map<String, Object> me = user("1000", "阿明", 1, 28, 175, "", "北京");
		me.put("money", 120);
		me.put("vip", true);
		me.put("monthly", false);
		me.put("mobile_auth_status", true);
		me.put("idCard_auth_status", false);
		me.put("avatar", "");
		me.put("avatar_auth", -1);
		me.put("album_num", 0);
		for (int i = 1; i <= 25; i++) {
			Map<String, Object> u = user(String.valueOf(1000 + i), "用户" + i, i % 2 + 1, 20 + i % 12,
					155 + i, (3000 + i * 500) + "元", PROVINCES.get(i % PROVINCES.size()));
			u.put("distance", i % 5 == 0 ? "" : (i * 3 / 2.0) + "km");
			u.put("looked_me", i % 3 == 0);
			u.put("concerned_me", i % 4 == 0);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		AppServerStub stub = new AppServerStub(Integer.parseInt(args[0]));
		System.out.println("Stub server on http://localhost:" + stub.port() + "/");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private Map<String, Object> user(String uid, String nickname, int sex, int age, int height, String income,
			String province) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("uid", uid);
		u.put("nickname", nickname);
		u.put("sex", sex);
		u.put("age", age);
		u.put("height", height);
		u.put("income", income);
		u.put("province", province);
		users.put(uid, u);
		return u;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		byte[] answer;
		synchronized (this) {
			answer = path.startsWith("/avatar/") ? image(path.substring(8))
					: json(answer(path, params, body, base)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", path.startsWith("/avatar/") ? "image/png" : "application/json");
		ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (answer != null) {
				out.write(answer);
			}
		}
	}

	private Map<String, Object> answer(String path, Map<String, String> params, byte[] body, String base) {
		Map<String, Object> me = signedIn == null ? null : users.get(signedIn);
		if (me == null) {
			return error("not signed in");
		}
		Map<String, Object> ok = error(null);
		switch (path) {
		case "/user/detail":
			ok.putAll(me);
			ok.put("info_percent", infoPercent(me));
			ok.put("honest", honest(me).get("total"));
			ok.put("looked_me_num", countOthers("looked_me"));
			ok.put("concerned_me_num", countOthers("concerned_me"));
			ok.put("my_attention_num", greetings.size());
			return ok;
		case "/user/honest":
			ok.putAll(honest(me));
			return ok;
		case "/user/avatar":
			if (body.length == 0) {
				return error("empty upload");
			}
			avatars.put(signedIn, body);
			me.put("album_num", (Integer) me.get("album_num") + 1);
			me.put("avatar", base + "/avatar/" + signedIn + "?v=" + me.get("album_num"));
			me.put("avatar_auth", 0);	// pending review
			return ok;
		case "/greet":
			String uid = params.get("uid");
			if (!users.containsKey(uid) || uid.equals(signedIn)) {
				return error("unknown uid: " + uid);
			}
			greetings.computeIfAbsent(uid, k -> new ArrayList<>()).add(params.getOrDefault("letter", ""));
			return ok;
		case "/recommend":
			return recommend(params, base, ok);
		default:
			return error("unknown request: " + path);
		}
	}

	private Map<String, Object> recommend(Map<String, String> params, String base, Map<String, Object> ok) {
		int page;
		try {
			page = Integer.parseInt(params.get("page"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		String province = params.get("province");
		if (page < 1) {
			return error("bad page: " + params.get("page"));
		}
		if (province != null && !PROVINCES.contains(province)) {
			return error("unknown province: " + province);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> u : users.values()) {
			if (!u.get("uid").equals(signedIn) && (province == null || province.equals(u.get("province")))) {
				Map<String, Object> simple = new LinkedHashMap<>(u);
				simple.put("big_avatar", base + "/avatar/" + u.get("uid"));
				list.add(simple);
			}
		}
		int from = Math.min((page - 1) * PAGE_SIZE, list.size());
		ok.put("list", list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
		return ok;
	}

	static Map<String, Object> error(String reason) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("error", reason == null ? 0 : 1);
		if (reason != null) {
			p.put("error_reason", reason);
		}
		return p;
	}

	static int infoPercent(Map<String, Object> u) {
		int filled = 0;
		for (String field : PROFILE) {
			Object value = u.get(field);
			filled += value == null || "".equals(value) || Integer.valueOf(0).equals(value) ? 0 : 1;
		}
		return filled * 100 / PROFILE.length;
	}

	/** complete info 1, bound mobile 1, an avatar 1, a verified ID card 2 */
	static Map<String, Object> honest(Map<String, Object> u) {
		int integrity = infoPercent(u);
		int integrityStars = integrity == 100 ? 1 : 0;
		int mobileStars = Boolean.TRUE.equals(u.get("mobile_auth_status")) ? 1 : 0;
		int albumStars = "".equals(u.get("avatar")) ? 0 : 1;
		int idcardStars = Boolean.TRUE.equals(u.get("idCard_auth_status")) ? 2 : 0;
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("total", integrityStars + mobileStars + albumStars + idcardStars);
		h.put("integrity", integrity);
		h.put("integrity_stars", integrityStars);
		h.put("mobile_stars", mobileStars);
		h.put("album_stars", albumStars);
		h.put("idcard_stars", idcardStars);
		return h;
	}

	private int countOthers(String flag) {
		int n = 0;
		for (Map<String, Object> u : users.values()) {
			n += Boolean.TRUE.equals(u.get(flag)) ? 1 : 0;
		}
		return n;
	}

	/** the uploaded avatar, else a plain square in a colour of the user's own */
	private byte[] image(String uid) throws IOException {
		if (avatars.containsKey(uid) || !users.containsKey(uid)) {
			return avatars.get(uid);
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor(Math.abs(uid.hashCode() % 25) / 25f, 0.5f, 0.9f));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object item : (List<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(item));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof String) {
			return '"' + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
		}
		return String.valueOf(o);
	}
}
