package com.talnolin.nurse.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talnolin.nurse.util.Urls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the exam service, which cannot be had here: a small working replacement server.
 * It answers the app/*.html calls of Urls with the JSON that LoginFeed reads, keeps its accounts
 * in memory, and serves the question packages of the file host (Urls.downHost), with their
 * stems, from stubs/data/bank.txt. The app's URLs stay as written: start() points the JVM's HTTP proxy
 * settings at this server on 127.0.0.1.
 */
public class ExamServer {

	public static class Account {
		public String email;
		String password;
		String token;
		boolean paid;
		public Map<String, String> userinfo;
		public int logs;
	}

	private static ExamServer instance;

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String[]> points = new LinkedHashMap<String, String[]>();
	private final Map<Integer, String[]> questions = new LinkedHashMap<Integer, String[]>();
	private final List<String[]> papers = new ArrayList<String[]>();
	private final List<String[]> stems = new ArrayList<String[]>();
	private final Gson gson = new Gson();
	private HttpServer server;
	/** The query strings of the requests served, for tests that look at what went into a URL. */
	public final List<String> queries = java.util.Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Starts the server once for this JVM and points http.proxyHost/http.proxyPort at it.
	 */
	public static synchronized ExamServer start() throws IOException {
		if (instance == null) {
			instance = new ExamServer();
			instance.load("stubs/data/bank.txt");
			instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			instance.server.createContext("/", instance::handle);
			instance.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
		}
		return instance;
	}

	/**
	 * Marks a user as paid; only a test's own call does this.
	 */
	public synchronized void markPaid(String username) {
		accounts.get(username).paid = true;
	}

	public synchronized Account account(String username) {
		return accounts.get(username);
	}

	private void load(String file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.split("\\|");
			if (f[0].equals("P")) {
				points.put(f[1], f);
			} else if (f[0].equals("Q")) {
				questions.put(Integer.valueOf(f[1]), f);
			} else if (f[0].equals("X")) {
				papers.add(f);
			} else if (f[0].equals("S")) {
				stems.add(f);
			}
		}
		in.close();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		Object body;
		Matcher file = Pattern.compile("/outfile/down/chapter_(\\w+)\\.json").matcher(path);
		if (file.matches()) {
			body = file.group(1).equals("moni") ? papers(3) : file.group(1).equals("pgys") ? papers(1, 2) : chapter(file.group(1));
		} else if (path.startsWith("/app/")) {
			synchronized (this) {
				body = answer(path.substring(5, path.length() - 5), params);
			}
		} else {
			body = null;
		}
		byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static Map<String, Object> reply(String statusCode, String message) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("statusCode", statusCode);
		map.put("message", message);
		return map;
	}

	private Map<String, Object> loggedIn(String username, Account account) {
		Map<String, Object> map = reply("200", "登录成功");
		account.token = UUID.randomUUID().toString().replace("-", "");
		map.put("token", account.token);
		map.put("loginName", username);
		// the user type that MainActivity stores for has_pay once paid, else a free user's
		map.put("type", account.paid ? 2 : 0);
		return map;
	}

	private Map<String, Object> answer(String call, Map<String, String> p) {
		if (call.equals("register")) {
			if (accounts.containsKey(p.get("username"))) {
				return reply("300", "用户名已被注册");
			}
			Account account = new Account();
			account.email = p.get("email");
			account.password = p.get("password");
			accounts.put(p.get("username"), account);
			return loggedIn(p.get("username"), account);
		}
		if (call.equals("login")) {
			Account account = accounts.get(p.get("username"));
			if (account == null || !account.password.equals(p.get("pwd"))) {
				return reply("300", "用户名或密码错误");
			}
			return loggedIn(p.get("username"), account);
		}
		if (call.equals("findpwd")) {
			Account account = accounts.get(p.get("username"));
			if (account == null) {
				return reply("300", "用户不存在");
			}
			return reply("200", "重置密码的邮件已发送到" + account.email);
		}
		Account account = null;
		for (Account a : accounts.values()) {
			if (a.token != null && a.token.equals(p.get("token"))) {
				account = a;
			}
		}
		if (account == null) {
			return reply("401", "请重新登录");
		}
		Map<String, Object> map = reply("200", "成功");
		if (call.equals("downchapter") || call.equals("downmonipaper") || call.equals("downchapterspaper")) {
			String name = call.equals("downchapter") ? p.get("chaptercode") : call.equals("downmonipaper") ? "moni" : "pgys";
			map.put("url", String.format(Urls.downHost, name));
			map.put("version", 1);
		} else if (call.equals("userinfo")) {
			account.userinfo = p;
			map.put("message", "报考信息已提交");
		} else if (call.equals("answerlogs")) {
			account.logs += p.get("logs").split("#").length;
			map.put("message", "已上传" + account.logs + "条答题记录");
		} else if (call.equals("getmonidate")) {
			map.put("monidate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
		} else if (call.equals("paystatus")) {
			map.put("has_pay", account.paid);
		} else if (call.equals("activitcard")) {
			return reply("300", p.get("cardno") == null || p.get("password") == null ? "请输入学习卡号和密码" : "学习卡号或密码错误");
		} else {
			return reply("404", "未知的请求");
		}
		return map;
	}

	/** ChapterDownBean of one chapter: its points under the sections, questions and options. */
	private Map<String, Object> chapter(String code) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		List<Object> outlines = new ArrayList<Object>();
		List<Integer> ids = new ArrayList<Integer>();
		for (String[] f : points.values()) {
			if (f[3].equals(code)) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("code", f[1]);
				o.put("name", f[2]);
				o.put("parentcode", f[4]);
				o.put("ordernum", Integer.valueOf(f[5]));
				o.put("type", 3);
				o.put("point", f[6]);
				int count = 0;
				for (String[] q : questions.values()) {
					if (q[2].equals(f[1])) {
						ids.add(Integer.valueOf(q[1]));
						count++;
					}
				}
				o.put("quesnum", count);
				outlines.add(o);
			}
		}
		if (outlines.isEmpty()) {
			return null;
		}
		map.put("chapterCode", code);
		map.put("outlines", outlines);
		map.put("stem", addQuestions(map, ids));
		return map;
	}

	/** PapersDownBean of the papers of the given types. */
	private Map<String, Object> papers(int... types) {
		List<Object> list = new ArrayList<Object>();
		for (String[] f : papers) {
			for (int type : types) {
				if (Integer.parseInt(f[2]) == type) {
					Map<String, Object> paper = new LinkedHashMap<String, Object>();
					Map<String, Object> info = new LinkedHashMap<String, Object>();
					info.put("paperid", Integer.valueOf(f[1]));
					info.put("name", f[4]);
					info.put("chapterid", f[3]);
					info.put("type", type);
					paper.put("paperInfo", info);
					List<Integer> ids = new ArrayList<Integer>();
					for (String id : f[5].split(",")) {
						ids.add(Integer.valueOf(id));
					}
					paper.put("stems", addQuestions(paper, ids));
					list.add(paper);
				}
			}
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("papers", list);
		return map;
	}

	/** Puts the questions and options of these ids into map, and gives the stems that they name. */
	private List<Object> addQuestions(Map<String, Object> map, List<Integer> ids) {
		List<Object> qs = new ArrayList<Object>();
		List<Object> options = new ArrayList<Object>();
		List<Object> stemList = new ArrayList<Object>();
		for (int id : ids) {
			String[] f = questions.get(id);
			String[] point = points.get(f[2]);
			Map<String, Object> q = new LinkedHashMap<String, Object>();
			q.put("id", id);
			q.put("title", f[4]);
			q.put("description", f[5]);
			q.put("chapterid", point[3]);
			q.put("outlineid", point[4]);
			q.put("suboutlineid", point[1]);
			q.put("answer", f[3]);
			q.put("status", 1);
			q.put("type", "1");
			for (String[] st : stems) {
				if (Arrays.asList(st[2].split(",")).contains(String.valueOf(id))) {
					q.put("stemid", st[1]);
					Map<String, Object> stem = new LinkedHashMap<String, Object>();
					stem.put("id", Integer.valueOf(st[1]));
					stem.put("content", st[3]);
					stem.put("status", 1);
					if (!stemList.contains(stem)) {
						stemList.add(stem);
					}
				}
			}
			qs.add(q);
			for (int i = 6; i < f.length; i++) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("id", id * 10 + i - 5);
				o.put("indexchar", String.valueOf((char) ('A' + i - 6)));
				o.put("questionid", String.valueOf(id));
				o.put("title", f[i]);
				o.put("status", 1);
				options.add(o);
			}
		}
		map.put("questions", qs);
		map.put("options", options);
		return stemList;
	}
}
