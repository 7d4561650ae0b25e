package com.calnevel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the site servers the app calls by name (www.eventlog.example,
 * www.serveur.example, www.rondes-serveur.example, www.host-alpha.example, www.vendor.example
 * over HTTP on port 80, www.webservice.example over HTTPS on 443) and for their FTP servers
 * (ftp.vendor.example and the attachment server named by getmapi.php, port 21). The names reach
 * 127.0.0.1 through the hosts file stubs/hosts handed to the JVM. Lists come from the data
 * files in stubs/data/company/site/; what the add*.php calls send is kept for reading back, and
 * answered with an error status when the company is unknown.
 */
public final class SiteStandIn {

	/** The attachment FTP server's own address, login and password, handed out by getmapi.php. */
	public static final String FTP_IP = "127.120.10.11";
	public static final String FTP_LOGIN = "agentpj";
	public static final String FTP_PASSWORD = "att0chment";

	/** The update account and folder of ftp.vendor.example. */
	static final String UPDATE_LOGIN = "FTP_USER";
	static final String UPDATE_PASSWORD = "FTP_PASSWORD";
	static final String UPDATE_FOLDER = "public/www/MAJMCEMOBILEPRO";

	static final File BASE = new File(System.getProperty("user.dir"));
	static final File DATA = new File(BASE, "stubs/data");
	static final File WORK = new File(BASE, "target/standin");

	/**
	 * Keeps one list per last path segment, shared by every host name, so calls to the same file
	 * name on different servers share a list; the lists stay until clearReceived.
	 */
	private static final Map<String, List<Map<String, String>>> received = new LinkedHashMap<String, List<Map<String, String>>>();
	private static boolean started = false;

	private SiteStandIn() {
	}

	/** Starts the HTTP, HTTPS and FTP stand-ins once for this JVM. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", SiteStandIn::handle);
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		https.createContext("/", SiteStandIn::handle);
		https.start();

		startFtp();
		started = true;
	}

	/** Query parameters of each call received by that endpoint (e.g. "addmce.php"), oldest first. */
	public static List<Map<String, String>> received(String endpoint) {
		synchronized (received) {
			List<Map<String, String>> calls = received.get(endpoint);
			return calls == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(calls);
		}
	}

	public static void clearReceived() {
		synchronized (received) {
			received.clear();
		}
	}

	/** The folder where the attachment account's uploads for this company and site land. */
	public static File uploads(String bdd, String site) {
		return new File(WORK, "ftp/attachments/httpdocs/pic_android/" + bdd + "/" + site);
	}

	/** Puts this file alone in the update folder, as the vendor publishes a version. */
	public static void publishUpdate(String fileName, byte[] content) throws IOException {
		File folder = new File(WORK, "ftp/vendor/" + UPDATE_FOLDER);
		for (File old : folder.listFiles())
			if (old.getName().startsWith("MCE_MOBILE_PRO_V"))
				old.delete();
		Files.write(new File(folder, fileName).toPath(), content);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		exchange.getRequestBody().readAllBytes();
		byte[] body;
		int status = 200;
		if (path.startsWith("/MAJMCEMOBILEPRO/")) {
			File file = new File(WORK, "ftp/vendor/" + UPDATE_FOLDER + "/" + endpoint);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not Found".getBytes(StandardCharsets.UTF_8);
			}
		} else if (endpoint.startsWith("add") || endpoint.startsWith("delete")) {
			synchronized (received) {
				List<Map<String, String>> calls = received.get(endpoint);
				if (calls == null) {
					calls = new ArrayList<Map<String, String>>();
					received.put(endpoint, calls);
				}
				// A call is recorded before the company check below, so a refused call still
				// counts in received.
				calls.add(query);
			}
			body = "ok".getBytes(StandardCharsets.UTF_8);
			// The error is given only when bdd is present and names no folder under stubs/data; a
			// call without bdd is always accepted.
			if (query.containsKey("bdd") && !new File(DATA, query.get("bdd")).isDirectory()) {
				// an unknown company's database cannot take the row
				status = 500;
				body = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
			}
		} else if (endpoint.equals("getmapi.php")) {
			body = ("[{\"TXTMAPI\":\"" + txtMapi() + "\"}]").getBytes(StandardCharsets.UTF_8);
		} else {
			String company = query.containsKey("societe") ? query.get("societe") : query.get("bdd");
			File site = new File(DATA, company + "/" + query.get("site"));
			File list = new File(site, endpoint.replace(".php", ".json"));
			// An unknown company or site still gets status 200, with this text as the body.
			if (company == null || company.isEmpty() || !site.isDirectory()) {
				// what the PHP server prints when the company's database or site is unknown
				body = ("<br />\n<b>Warning</b>:  mysql_connect(): Unknown database '" + company
						+ "' in <b>" + path + "</b> on line <b>4</b><br />\n").getBytes(StandardCharsets.UTF_8);
			} else if (list.isFile()) {
				body = Files.readAllBytes(list.toPath());
			} else {
				// A known site with no data file for the endpoint answers an empty list, whatever
				// the endpoint is called.
				body = "[]".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	/**
	 * The TXTMAPI text of getmapi.php: the attachment server's address, login and password
	 * spread over a longer text at the places where the app picks them up.
	 */
	static String txtMapi() {
		char[] text = new char[300];
		Arrays.fill(text, 'x');
		put(text, FTP_IP.substring(0, 3) + FTP_IP.substring(6, 7) + FTP_IP.substring(8, 10) + FTP_IP.substring(12, 13),
				190, 157, 90, 278, 37, 117, 116);
		put(text, FTP_LOGIN, 31, 120, 137, 42, 81, 65, 171);
		put(text, FTP_PASSWORD, 219, 41, 52, 278, 79, 104, 139, 32, 18, 34);
		return new String(text);
	}

	private static void put(char[] text, String value, int... places) {
		for (int i = 0; i < places.length; i++)
			text[places[i]] = value.charAt(i);
	}

	private static SSLContext serverContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(new File(WORK, "server.p12"));
		keys.load(in, "changeit".toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void startFtp() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		File usersFile = new File(WORK, "ftpusers.properties");
		WORK.mkdirs();
		usersFile.createNewFile();
		users.setFile(usersFile);
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager manager = users.createUserManager();
		manager.save(user(FTP_LOGIN, FTP_PASSWORD, new File(WORK, "ftp/attachments")));
		manager.save(user(UPDATE_LOGIN, UPDATE_PASSWORD, new File(WORK, "ftp/vendor")));
		factory.setUserManager(manager);

		// the folders each company's sites upload to
		for (File company : DATA.listFiles())
			for (File site : company.listFiles())
				uploads(company.getName(), site.getName()).mkdirs();
		// the update folder lists two entries before the update file, as the vendor's does
		File folder = new File(WORK, "ftp/vendor/" + UPDATE_FOLDER);
		new File(folder, "ANCIENNES_VERSIONS").mkdirs();
		Files.write(new File(folder, "LISEZMOI.txt").toPath(), "Mises a jour\n".getBytes(StandardCharsets.UTF_8));
		// A folder that already holds the two entries and an update file from an earlier run keeps
		// that update; only a folder short of one gets V1.0.
		if (folder.list().length < 3)
			publishUpdate("MCE_MOBILE_PRO_V1.0.apk", new byte[0]);

		Map<String, Listener> listeners = new LinkedHashMap<String, Listener>();
		// Both addresses listen on port 21, so the attachment address handed out by getmapi.php
		// reaches the same server as the local name.
		for (String address : new String[] { "127.0.0.1", FTP_IP }) {
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress(address);
			listener.setPort(21);
			listeners.put(address, listener.createListener());
		}
		factory.setListeners(listeners);
		FtpServer server = factory.createServer();
		server.start();
	}

	private static BaseUser user(String name, String password, File home) {
		home.mkdirs();
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		return user;
	}
}
