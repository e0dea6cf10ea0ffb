/*
 * Stand-in for the vendor's backend, which can't be had here. It answers the app's HTTP (port 80)
 * and HTTPS (port 443) requests to api.retail-app.example, api.vendor.example,
 * api.posvendor.example, www.posvendor.example, api.shopsync.example and api.pos-backend.example
 * (the names are pointed here by the hosts file standin.sh writes). Every host serves every path.
 *
 * - Licence modules ALWAYS refuse: request_key.php, authentication.php and sales_info.php answer
 *   Status "0" with a message; they never hand out a key, a licence, an expiry date or an unlock.
 * - Data modules (invoice_log, customer_log, supplier_log, products_log, profile_log,
 *   device_status, messages_read) append the posted form fields as one JSON line to
 *   DATA/<key>/<module>.jsonl (key = posted company_key, else key) and answer Status "1".
 * - messages.php hands each key the messages from messages.json ("*" and the key's own entry) it
 *   has not been given yet, recording the ids in DATA/<key>/messages_delivered.txt.
 * - The backup chain stores each section, decoded, as DATA/<key>/backups/<id>/<section>.json,
 *   with DATA/<key>/backups/<id>/info.json telling when it started and finished.
 * - downloads/downloads_manual_eng.php returns manual.pdf, a placeholder. Other paths: 404.
 * Each request is logged as one line to DIR/requests.log.
 *
 * Run (standin.sh does this): java BackendStandIn.java DIR STUBDIR
 *   DIR holds server.p12 (the certificate, password changeit), data/ and requests.log;
 *   STUBDIR holds messages.json and manual.pdf.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public class BackendStandIn {

	static Path dir, dataDir, stubDir;

	public static void main(String[] args) throws Exception {
		dir = Paths.get(args[0]);
		stubDir = Paths.get(args[1]);
		dataDir = dir.resolve("data");
		Files.createDirectories(dataDir);

		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		http.createContext("/", BackendStandIn::handle);

		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", BackendStandIn::handle);

		http.start();
		https.start();
		System.out.println("Backend stand-in listening on ports 80 and 443, data in " + dataDir);
	}

	/** One request at a time across both servers, so the files are never written concurrently. */
	static synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> fields = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, fields);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1),
					bodyCharset(ex.getRequestHeaders().getFirst("Content-Type")), fields);
			log(host, ex.getRequestMethod(), path, fields);

			if (path.equals("/downloads/downloads_manual_eng.php")) {
				send(ex, 200, "application/pdf", Files.readAllBytes(stubDir.resolve("manual.pdf")));
				return;
			}
			String module = path.startsWith("/modules/") && path.endsWith(".php")
					? path.substring("/modules/".length(), path.length() - ".php".length()) : "";
			String key = fields.containsKey("company_key") ? fields.get("company_key") : fields.getOrDefault("key", "");
			Map<String, Object> reply;
			switch (module) {
			case "request_key":
				reply = refuse("Key requests are refused: this is a stand-in for the vendor's backend and it issues no keys.");
				break;
			case "authentication":
				reply = refuse("Activation refused: this is a stand-in for the vendor's backend and it grants no licence.");
				break;
			case "sales_info":
				reply = refuse("Sales information refused: this is a stand-in for the vendor's backend and it sends no licence settings.");
				break;
			case "invoice_log":
			case "customer_log":
			case "supplier_log":
			case "products_log":
			case "profile_log":
			case "device_status":
			case "messages_read":
				Path file = keyDir(key).resolve(module + ".jsonl");
				Files.write(file, (json(fields) + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				long count;
				try (Stream<String> lines = Files.lines(file, StandardCharsets.UTF_8)) {
					count = lines.count();
				}
				reply = result("1", module + " stored (" + count + " for key " + key + ")");
				break;
			case "messages":
				reply = messages(key);
				break;
			case "backup_info":
				reply = "start".equals(fields.get("start_finish")) ? backupStart(key) : backupFinish(key, fields.get("backup_id"));
				break;
			case "backup_activation":
			case "backup_customer":
			case "backup_invoice":
			case "backup_stock":
				reply = backupSection(key, fields);
				break;
			default:
				send(ex, 404, "text/plain", ("Not found: " + path + "\n").getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			send(ex, 200, "application/json", (json(reply) + "\n").getBytes(StandardCharsets.ISO_8859_1));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", ("Stand-in error: " + e + "\n").getBytes(StandardCharsets.ISO_8859_1));
		} finally {
			ex.close();
		}
	}

	static Map<String, Object> refuse(String message) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Status", "0");
		result.put("msg", message);
		result.put("Description", message);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("error", message);
		reply.put("result", result);
		return reply;
	}

	static Map<String, Object> result(String status, String description) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Status", status);
		result.put("Description", description);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("error", "");
		reply.put("result", result);
		return reply;
	}

	static Map<String, Object> messages(String key) throws IOException {
		Map<String, Object> held = (Map<String, Object>) new JsonReader(
				new String(Files.readAllBytes(stubDir.resolve("messages.json")), StandardCharsets.UTF_8)).value();
		List<Object> all = new ArrayList<Object>((List<Object>) held.getOrDefault("*", new ArrayList<Object>()));
		all.addAll((List<Object>) held.getOrDefault(key, new ArrayList<Object>()));
		Path delivered = keyDir(key).resolve("messages_delivered.txt");
		List<String> given = Files.exists(delivered) ? Files.readAllLines(delivered) : new ArrayList<String>();
		Map<String, Object> reply = result("1", "");
		Map<String, Object> result = (Map<String, Object>) reply.get("result");
		int qty = 0;
		StringBuilder ids = new StringBuilder();
		for (Object o : all) {
			Map<String, Object> m = (Map<String, Object>) o;
			String id = String.valueOf(m.get("id"));
			if (given.contains(id)) continue;
			Map<String, Object> msg = new LinkedHashMap<String, Object>();
			msg.put("id", m.get("id"));
			msg.put("title", m.get("title"));
			msg.put("message", m.get("message"));
			result.put(String.valueOf(qty++), msg);
			ids.append(id).append('\n');
		}
		result.put("qty", String.valueOf(qty));
		result.put("Description", qty + " new message(s)");
		Files.write(delivered, ids.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return reply;
	}

	static Map<String, Object> backupStart(String key) throws IOException {
		Path backups = keyDir(key).resolve("backups");
		Files.createDirectories(backups);
		long id;
		try (Stream<Path> list = Files.list(backups)) {
			id = list.count() + 1;
		}
		Path backup = backups.resolve(String.valueOf(id));
		Files.createDirectories(backup);
		writeInfo(backup, key, String.valueOf(id), Instant.now().toString(), "");
		Map<String, Object> reply = result("1", "Backup " + id + " started");
		((Map<String, Object>) reply.get("result")).put("backup_id", String.valueOf(id));
		return reply;
	}

	static Map<String, Object> backupSection(String key, Map<String, String> fields) throws IOException {
		Path backup = backupDir(key, fields.get("backup_id"));
		if (backup == null) return result("0", "Unknown backup id " + fields.get("backup_id"));
		List<String> stored = new ArrayList<String>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String name = field.getKey();
			if (name.equals("action") || name.equals("key") || name.equals("backup_id")) continue;
			// The app URL-encodes each section's JSON text before the form encoding adds its own.
			String text = URLDecoder.decode(field.getValue(), StandardCharsets.UTF_8);
			Files.write(backup.resolve(safe(name) + ".json"), text.getBytes(StandardCharsets.UTF_8));
			stored.add(name);
		}
		return result("1", "Stored " + String.join(", ", stored));
	}

	static Map<String, Object> backupFinish(String key, String backupId) throws IOException {
		Path backup = backupDir(key, backupId);
		if (backup == null) return result("0", "Unknown backup id " + backupId);
		Map<String, Object> info = (Map<String, Object>) new JsonReader(
				new String(Files.readAllBytes(backup.resolve("info.json")), StandardCharsets.UTF_8)).value();
		int sections = writeInfo(backup, key, backupId, (String) info.get("started"), Instant.now().toString());
		return result("1", "Backup " + backupId + " completed (" + sections + " sections stored)");
	}

	/** Writes info.json: key, backup_id, started, finished ("" while open), sections; returns the section count. */
	static int writeInfo(Path backup, String key, String id, String started, String finished) throws IOException {
		List<Object> sections = new ArrayList<Object>();
		try (Stream<Path> list = Files.list(backup)) {
			list.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json") && !n.equals("info.json"))
					.sorted().forEach(n -> sections.add(n.substring(0, n.length() - ".json".length())));
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("key", key);
		info.put("backup_id", id);
		info.put("started", started);
		info.put("finished", finished);
		info.put("sections", sections);
		Files.write(backup.resolve("info.json"), (json(info) + "\n").getBytes(StandardCharsets.UTF_8));
		return sections.size();
	}

	static Path backupDir(String key, String backupId) throws IOException {
		if (backupId == null || backupId.isEmpty()) return null;
		Path backup = keyDir(key).resolve("backups").resolve(safe(backupId));
		return Files.isDirectory(backup) ? backup : null;
	}

	static Path keyDir(String key) throws IOException {
		Path p = dataDir.resolve(key.isEmpty() ? "_nokey" : safe(key));
		Files.createDirectories(p);
		return p;
	}

	/** A file name from a posted value: anything but letters, digits, '.', '_' and '-' becomes '_'. */
	static String safe(String s) {
		String name = s.replaceAll("[^A-Za-z0-9._-]", "_");
		return name.startsWith(".") ? "_" + name : name;
	}

	static Charset bodyCharset(String contentType) {
		if (contentType != null && contentType.toLowerCase().contains("charset=")) {
			return Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim());
		}
		return StandardCharsets.ISO_8859_1; // HttpClient 4's default for UrlEncodedFormEntity
	}

	static void parseForm(String s, Charset charset, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
	}

	static void log(String host, String method, String path, Map<String, String> fields) throws IOException {
		Map<String, String> shown = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			String v = f.getValue();
			shown.put(f.getKey(), v.length() > 200 ? v.substring(0, 200) + "...(" + v.length() + " chars)" : v);
		}
		String line = Instant.now() + " " + host + " " + method + " " + path + " " + json(shown) + "\n";
		Files.write(dir.resolve("requests.log"), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** JSON text, ASCII only (anything else as a \\u escape), so it reads the same in any charset. */
	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof List) {
			sb.append('[');
			for (Object e : (List<?>) o) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(e));
			}
			return sb.append(']').toString();
		}
		sb.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** Reads JSON text (for messages.json and info.json) into Map, List, String, Long, Double, Boolean or null. */
	static class JsonReader {
		final String s;
		int i;

		JsonReader(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				skip();
				if (s.charAt(i) == '}') { i++; return m; }
				do {
					skip();
					String k = (String) value();
					skip();
					i++; // ':'
					m.put(k, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == ']') { i++; return l; }
				do {
					l.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c != '\\') { sb.append(c); continue; }
					c = s.charAt(i++);
					if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
					else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
				}
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
			if (word.equals("null")) return null;
			double d = Double.parseDouble(word);
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}
	}
}
