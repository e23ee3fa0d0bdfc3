/*
 * Holds all board, comment, nickname, feedback and score data in static collections that outlive
 * stop, so state carries from one start to the next until reset reloads the seed files; start
 * loads them itself only when updateXml is still null. Each request goes to handle, which merges
 * query and body parameters, decoded as GBK, and then, under the class lock, picks a responder by
 * path. Pictures and the update file are read as bytes, and the four API paths build a GBK-encoded
 * text answer. A null from a responder, an unknown path or action, or a missing picture gives 404,
 * and an empty answer gives 200 with no body. Nicknames get ids in order of first sight through
 * fenSi, and score ranks are computed again by fenshu on each chengji or paihang call.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the three servers the app talks to and that can't be had here: the discussion
 * board's API (lists, comments, nicknames, comment posting, pictures, feedback), the quiz score
 * server (records, personal score, leaderboard, names) and the update file. One HttpServer on
 * 127.0.0.1:80; stubs/hosts points the app's host names at it. It starts from the seed data in
 * stubs/data, keeps what clients post and computes every answer from what it holds.
 */
public class StubServer {

	private static final Charset GBK = Charset.forName("GBK");
	private static final File DATA = new File("stubs/data");
	private static HttpServer server;

	/** id, title, neirong, shijian, suoluetu, datu, nicheng, weizhi, xingbie, fensishijian. */
	public static final List<String[]> taoLuns = new ArrayList<String[]>();
	/** taolunbianhao, nicheng, content, weizhi, shijian; newest last. */
	public static final List<String[]> pingLuns = new ArrayList<String[]>();
	/** fensiid to nickname. */
	public static final Map<String, String> fenSis = new LinkedHashMap<String, String>();
	/** email#content of each feedback. */
	public static final List<String> feedbacks = new ArrayList<String>();
	public static String updateXml;
	/** name to mingzi, fenshu, zongfen, shuliang, qingkuang, defenlv, shijian. */
	public static final Map<String, String[]> jiLus = new LinkedHashMap<String, String[]>();
	/** names registered without a record yet. */
	public static final Set<String> mingZis = new LinkedHashSet<String>();

	public static synchronized void start() throws IOException {
		if (server == null) {
			if (updateXml == null) {
				reset();
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Back to the seed data. */
	public static synchronized void reset() throws IOException {
		taoLuns.clear();
		pingLuns.clear();
		fenSis.clear();
		feedbacks.clear();
		jiLus.clear();
		mingZis.clear();
		for (String[] taoLun : seed("taolun.txt")) {
			taoLuns.add(taoLun);
			fenSi(taoLun[6]);
		}
		for (String[] pingLun : seed("pinglun.txt")) {
			pingLuns.add(pingLun);
			fenSi(pingLun[1]);
		}
		for (String[] jiLu : seed("jilu.txt")) {
			jiLus.put(jiLu[0], jiLu);
		}
		updateXml = new String(Files.readAllBytes(new File(DATA, "kaixin.xml").toPath()), StandardCharsets.UTF_8);
	}

	private static List<String[]> seed(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8)) {
			if (line.length() > 0) {
				rows.add(line.split("#", -1));
			}
		}
		return rows;
	}

	private static String fenSi(String nicheng) {
		for (Map.Entry<String, String> fenSi : fenSis.entrySet()) {
			if (fenSi.getValue().equals(nicheng)) {
				return fenSi.getKey();
			}
		}
		String id = String.valueOf(fenSis.size() + 1);
		fenSis.put(id, nicheng);
		return id;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
		byte[] body = null;
		synchronized (StubServer.class) {
			if (path.startsWith("/fortuneapi/pic/")) {
				File picture = new File(DATA, "pic/" + path.substring("/fortuneapi/pic/".length()));
				body = picture.isFile() ? Files.readAllBytes(picture.toPath()) : null;
			} else if (path.equals("/update/kaixin.xml")) {
				body = updateXml.getBytes(StandardCharsets.UTF_8);
			} else {
				String answer = path.equals("/fortuneapi/api.asp") ? api(params)
						: path.equals("/fortuneapi/postapi.asp") ? postApi(params)
						: path.equals("/feedback/feedback.asp") ? feedback(params)
						: path.equals("/kaixin/api.asp") ? quiz(params) : null;
				body = answer == null ? null : answer.getBytes(GBK);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(name, GBK), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), GBK));
			}
		}
		return params;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Records starts..ends (from 1) of the rows, '@' between them. */
	private static String page(List<String> rows, Map<String, String> params) {
		int starts = Integer.parseInt(params.get("starts"));
		int ends = Math.min(Integer.parseInt(params.get("ends")), rows.size());
		return starts > ends ? "" : String.join("@", rows.subList(starts - 1, ends));
	}

	/** The discussion list, newest first, and a discussion's comments, newest first. */
	private static String api(Map<String, String> params) {
		List<String> rows = new ArrayList<String>();
		if ("neihan".equals(params.get("action"))) {
			List<String[]> newestFirst = new ArrayList<String[]>(taoLuns);
			newestFirst.sort(Comparator.comparing((String[] t) -> Integer.parseInt(t[0])).reversed());
			for (String[] t : newestFirst) {
				rows.add(String.join("#", t) + "#" + now());
			}
		} else if ("getpinglun".equals(params.get("action"))) {
			for (int i = pingLuns.size() - 1; i >= 0; i--) {
				String[] p = pingLuns.get(i);
				if (p[0].equals(params.get("taolunbianhao"))) {
					rows.add(p[1] + "#" + p[2] + "#" + p[3] + "#" + p[4] + "#" + now());
				}
			}
		} else {
			return null;
		}
		return page(rows, params);
	}

	/** Nicknames (zhuce, rename) and comments (pinglun). */
	private static String postApi(Map<String, String> params) {
		String action = params.get("action");
		if ("zhuce".equals(action)) {
			return fenSis.containsValue(params.get("nicheng")) ? "have" : fenSi(params.get("nicheng"));
		} else if ("rename".equals(action)) {
			if (fenSis.containsValue(params.get("newName"))) {
				return "have";
			}
			for (Map.Entry<String, String> fenSi : fenSis.entrySet()) {
				if (fenSi.getValue().equals(params.get("oldName"))) {
					fenSi.setValue(params.get("newName"));
					return "true";
				}
			}
			return "no";
		} else if ("pinglun".equals(action)) {
			String nicheng = fenSis.get(params.get("fensiid"));
			boolean taoLun = taoLuns.stream().anyMatch(t -> t[0].equals(params.get("taolunbianhao")));
			if (nicheng == null || !taoLun) {
				return "error";
			}
			pingLuns.add(new String[] { params.get("taolunbianhao"), nicheng, params.get("neirong"),
					params.get("weizhi"), now() });
			return "success";
		}
		return null;
	}

	private static String feedback(Map<String, String> params) {
		feedbacks.add(params.get("email") + "#" + params.get("content"));
		return "success";
	}

	/** The records ranked by fenshu, each with its rank appended. */
	private static List<String> ranked() {
		List<String[]> records = new ArrayList<String[]>(jiLus.values());
		records.sort(Comparator.comparing((String[] r) -> Integer.parseInt(r[1])).reversed());
		List<String> rows = new ArrayList<String>();
		for (String[] r : records) {
			rows.add(String.join("#", r) + "#" + (rows.size() + 1));
		}
		return rows;
	}

	private static boolean taken(String mingzi) {
		return jiLus.containsKey(mingzi) || mingZis.contains(mingzi);
	}

	private static String quiz(Map<String, String> params) {
		String action = params.get("action");
		String mingzi = params.get("mingzi");
		if ("shangchuan".equals(action)) {
			if (jiLus.containsKey(mingzi) && !"1".equals(params.get("rewrite"))) {
				return "have";
			}
			mingZis.remove(mingzi);
			jiLus.put(mingzi, new String[] { mingzi, params.get("fenshu"), params.get("zongfen"),
					params.get("shuliang"), params.get("qingkuang"), params.get("defenlv"), params.get("shijian") });
			return "success";
		} else if ("chengji".equals(action)) {
			for (String row : ranked()) {
				if (row.startsWith(mingzi + "#")) {
					return row;
				}
			}
			return "";
		} else if ("paihang".equals(action)) {
			List<String> rows = ranked();
			params.put("starts", params.get("from"));
			params.put("ends", params.get("end"));
			return page(rows, params);
		} else if ("zhuce".equals(action)) {
			if (taken(mingzi)) {
				return "have";
			}
			mingZis.add(mingzi);
			return "success";
		} else if ("rename".equals(action)) {
			String newName = params.get("newName");
			if (taken(newName)) {
				return "have";
			}
			String[] record = jiLus.remove(params.get("oldName"));
			if (record == null) {
				return "no";
			}
			record[0] = newName;
			jiLus.put(newName, record);
			return "true";
		}
		return null;
	}
}
