/*
 * The answers of the stand-in server (see AppServer): the theme store, DIY templates, works,
 * notices, updates, broadcast notices and logs are computed from stubs/server/data and the state
 * kept here. Accounts are a plain stand-in of the sign-in service, kept in memory; rewards, the shop
 * and orders are a plain stand-in of the ad and billing service: balances change only through the
 * task commits, novice rewards and purchases below, and a purchase succeeds only when the balance
 * covers it. Verify codes are printed instead of texted.
 */
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.AppServer.Reply;
import server.AppServer.Request;

public final class Backend {

	/** Items a page holds, so that paging shows. */
	static final int PAGE = 3;
	static final String BASE = "http://www.theme-server.example/ums3-client2";

	private final File data;
	private final JSONObject catalog;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Integer> downloads = new HashMap<String, Integer>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<JSONObject> works = new ArrayList<JSONObject>();
	private final Map<String, byte[]> workPictures = new HashMap<String, byte[]>();
	private final Set<String> checks = new HashSet<String>();
	private final Map<String, Integer> stock = new HashMap<String, Integer>();
	/** Log calls by path: what a run can see. */
	public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	private int nextId = 1000;

	/** An account of the sign-in stand-in. */
	static final class User {
		String uid, token, tianhao, mobile, password, nickname, legalName, address, label, invitedBy;
		Integer gender, birthyear, birthmonth, birthday;
		int mode2 = 1, avail, history;
		boolean completed;
		final Map<String, Integer> income = new LinkedHashMap<String, Integer>();
		final Set<String> done = new HashSet<String>();
		final List<JSONObject> orders = new ArrayList<JSONObject>();

		JSONObject json() throws JSONException {
			return new JSONObject().put("id", uid).put("token", token).put("loginName", tianhao).put("mobile", mobile)
					.put("nickname", nickname).put("legalName", legalName).put("address", address).put("label", label)
					.put("gender", gender).put("birthyear", birthyear).put("birthmonth", birthmonth)
					.put("birthday", birthday).put("mode2", mode2);
		}

		void gain(String from, int amount) {
			avail += amount;
			history += amount;
			Integer sum = income.get(from);
			income.put(from, (sum == null ? 0 : sum) + amount);
		}
	}

	Backend(File data) throws IOException, JSONException {
		this.data = data;
		catalog = new JSONObject(new String(Files.readAllBytes(new File(data, "catalog.json").toPath()), StandardCharsets.UTF_8));
		for (JSONObject good : list("goods")) {
			stock.put(good.getString("id"), good.getInt("stock"));
		}
		for (JSONObject work : list("works")) {
			works.add(work.put("memberId", work.getString("uid"))
					.put("memberPic", "http://www.vendor.example/public/account/user/icon/" + work.getString("uid") + ".png"));
		}
	}

	/** The code last sent to a phone number for a purpose ("register" or "update"). */
	public synchronized String verifyCode(String purpose, String mobile) {
		return codes.get(purpose + ":" + mobile);
	}

	synchronized Reply answer(Request r) throws Exception {
		String p = r.path.replaceFirst("^/ums3-(client2|log)", "").replaceFirst("\\.json$", "");
		Matcher m;
		if ((m = match("/files/theme/(\\d+)\\.ux", p)) != null) {
			JSONObject theme = theme(m.group(1));
			downloads.put(m.group(1), downloadsOf(m.group(1)) + 1);
			return file(ux(theme.getString("id"), "t", theme.getString("color"), theme.getString("title"),
					"tpad2ux[ldesc]" + theme.getString("descr") + "tpad2ux[author]" + theme.getString("author")));
		}
		if ((m = match("/files/template/(\\d+)\\.ux", p)) != null) {
			JSONObject template = find("templates", m.group(1));
			return file(ux(template.getString("id"), "d", template.getString("color"), template.getString("title"), null));
		}
		if ((m = match("/files/(theme|template|topic|bar)/(\\d+)/(\\w+)\\.(png|jpg)", p)) != null) {
			return picture(color(m.group(1), m.group(2)), word(m.group(1), m.group(2)), m.group(4));
		}
		if ((m = match("/files/work/(\\d+)/icon\\.jpg", p)) != null) {
			byte[] picture = workPictures.get(m.group(1));
			JSONObject seed = find("works", m.group(1));
			return picture != null ? new Reply(200, "image/jpeg", picture)
					: seed != null ? picture(seed.getString("color"), seed.getString("name"), "jpg") : Reply.notFound();
		}
		if ((m = match("/files/html/(\\w+)/index\\.html", p)) != null) {
			JSONObject app = find("apps", m.group(1));
			return app == null ? Reply.notFound() : Reply.text("text/html", "<html><body><h3>" + app.getString("name")
					+ "</h3><p>" + app.getString("detail") + "</p></body></html>");
		}
		if ((m = match("/public/account/user/icon/(\\w+)\\.png", p)) != null) {
			return picture("#8D6E63", users.containsKey(m.group(1)) ? "user" : "?", "png");
		}
		if ((m = match("/(?:public/trade/goods|public/ctc/task|public/shop/order)/icon/(\\w+)\\.png", p)) != null) {
			return picture("#FB8C00", m.group(1), "png");
		}
		if ((m = match("/(?:huodong/images|broadcast/img)/(\\w+)\\.(jpg|png)", p)) != null) {
			return picture("#00897B", m.group(1), m.group(2));
		}
		if ((m = match("/files/apk/(\\w+)\\.apk", p)) != null) {
			return new Reply(200, "application/vnd.android.package-archive",
					("Stand-in download of app " + m.group(1) + " from the stand-in server; no installer accepts it.\n")
							.getBytes(StandardCharsets.UTF_8));
		}
		if (p.equals("/huodong/cpmad1.txt")) {
			return Reply.text("text/plain", catalog.getString("adFlags"));
		}
		if (p.equals("/huodong/moneyconfig")) {
			return Reply.json(catalog.getJSONObject("moneyconfig"));
		}
		if (p.startsWith("/huodong/") && p.endsWith(".html")) {
			return Reply.text("text/html", "<html><body><h3>Earn more</h3><p>Sign in each day, share themes and try the"
					+ " apps in the task list.</p></body></html>");
		}
		if ((m = match("/app/([mf])/home", p)) != null) {
			return Reply.json(home(m.group(1)));
		}
		if ((m = match("/app/([mf])/hottest(?:/p(\\d+))?/o(\\d+)", p)) != null) {
			List<JSONObject> hot = byDownloads(themes(m.group(1), null));
			int offset = Integer.parseInt(m.group(3)) % hot.size();
			List<JSONObject> rotated = new ArrayList<JSONObject>(hot.subList(offset, hot.size()));
			rotated.addAll(hot.subList(0, offset));
			return Reply.json(page(rotated, number(m.group(2))));
		}
		if (p.equals("/app/f/category")) {
			return Reply.json(new JSONObject().put("tbars", bars("http://www.lockthemes.example", 3, false)));
		}
		if ((m = match("/app/f/category/cid(\\d+)/(newest|hottest)(?:/p(\\d+))?", p)) != null) {
			List<JSONObject> themes = themes(null, m.group(1));
			return Reply.json(page(m.group(2).equals("hottest") ? byDownloads(themes) : newest(themes), number(m.group(3))));
		}
		if (p.equals("/app/f/topic")) {
			JSONArray topics = new JSONArray();
			for (JSONObject topic : list("topics")) {
				topics.put(new JSONObject().put("id", topic.getInt("id")).put("name", topic.getString("name"))
						.put("description", topic.getString("description")).put("editDate", topic.getString("editDate"))
						.put("icon", BASE + "/files/topic/" + topic.getInt("id") + "/icon.png"));
			}
			return Reply.json(new JSONObject().put("tbars", bars("http://www.theme-portal.example", 2, true)).put("topics", topics));
		}
		if ((m = match("/app/f/topic/tid(\\d+)(?:/p(\\d+))?", p)) != null) {
			JSONObject topic = find("topics", m.group(1));
			List<JSONObject> themes = new ArrayList<JSONObject>();
			for (JSONObject theme : list("themes")) {
				if (theme.getInt("tid") == topic.getInt("id")) {
					themes.add(theme);
				}
			}
			JSONObject page = page(themes, number(m.group(2)));
			if (m.group(2) == null) {
				page.put("topic", new JSONObject().put("name", topic.getString("name"))
						.put("description", topic.getString("description"))
						.put("icon", BASE + "/files/topic/" + topic.getInt("id") + "/banner.png"));
			}
			return Reply.json(page);
		}
		if ((m = match("/app/f/author/([^/]+)(?:/p?(\\d+))?", p)) != null) {
			String author = new String(Base64.getMimeDecoder().decode(m.group(1)), StandardCharsets.UTF_8).trim();
			List<JSONObject> themes = new ArrayList<JSONObject>();
			for (JSONObject theme : list("themes")) {
				if (theme.getString("author").equals(author)) {
					themes.add(theme);
				}
			}
			return Reply.json(page(themes, number(m.group(2))));
		}
		if ((m = match("/app/([mf])/details/id(\\d+)", p)) != null) {
			return Reply.json(details(m.group(2)));
		}
		if ((m = match("/app/f/template/tid(\\d+)(?:/p(\\d+))?", p)) != null) {
			List<JSONObject> templates = new ArrayList<JSONObject>();
			for (JSONObject template : list("templates")) {
				if (template.getString("tid").equals(m.group(1))) {
					templates.add(template);
				}
			}
			return Reply.json(templates(templates, number(m.group(2))));
		}
		if (p.equals("/app/dd/client")) {
			JSONObject client = catalog.getJSONObject("client");
			return Reply.json(new JSONObject().put("status", "000").put("client", new JSONObject()
					.put("version", client.getString("version")).put("description", client.getString("description"))
					.put("size", client.getString("size")).put("path", BASE + "/files/apk/client.apk")));
		}
		if ((m = match("/goods/sid_(\\d+)/p_(\\d+)", p)) != null) {
			return Reply.json(goods(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
		}
		if (p.equals("/broadcast/ad")) {
			return broadcasts();
		}
		if (p.equals("/account/tpad/handy-register")) {
			User user = register();
			return ok().put("user", user.json()).put("restriction", 0).reply();
		}
		if (p.equals("/account/mobile/login")) {
			User user = byMobile(r.get("mobile"));
			if (user == null) {
				return code("104");
			}
			if (user.password == null || !user.password.equals(r.get("pwd"))) {
				return code("101");
			}
			user.token = token();
			return ok().put("user", user.json()).reply();
		}
		if ((m = match("/account/verify/(register|update)", p)) != null) {
			String mobile = r.get("mobile");
			if (m.group(1).equals("register") && byMobile(mobile) != null) {
				return code("100");
			}
			if (m.group(1).equals("update") && byMobile(mobile) == null && user(r) == null) {
				return code("104");
			}
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(m.group(1) + ":" + mobile, code);
			System.out.println("server: verify code for " + mobile + " is " + code);
			return ok().reply();
		}
		if ((m = match("/account/verify/check/(register|update)", p)) != null) {
			return checkCode(m.group(1), r) ? ok().reply() : code("102");
		}
		if (p.equals("/account/pwd/retrieve")) {
			User user = byMobile(r.get("mobile"));
			if (user == null) {
				return code("104");
			}
			if (!checkCode("update", r)) {
				return code("102");
			}
			user.password = r.get("password");
			return ok().reply();
		}
		if (p.equals("/update/version/35")) {
			for (User user : users.values()) {
				if (user.tianhao.equals(r.get("loginName"))) {
					return ok().put("user", user.json()).reply();
				}
			}
			return code("104");
		}
		if (p.startsWith("/zone/work/square/p_")) {
			return ok().put("pStatus", works.size() > pageOf(p) * PAGE ? "1" : "0")
					.put("works", slice(newestWorks(null), pageOf(p))).reply();
		}
		if (p.startsWith("/zone/work/person/p_")) {
			String person = r.get("person");
			if (person == null || person.isEmpty()) {
				User user = user(r);
				person = user == null ? "" : user.uid;
			}
			List<JSONObject> own = newestWorks(person);
			return ok().put("pStatus", own.size() > pageOf(p) * PAGE ? "1" : "0").put("works", slice(own, pageOf(p))).reply();
		}
		if (p.startsWith("/notice/list/p_")) {
			List<JSONObject> notices = list("notices");
			int page = pageOf(p);
			JSONArray items = new JSONArray();
			for (JSONObject notice : notices.subList(Math.min((page - 1) * PAGE, notices.size()), Math.min(page * PAGE, notices.size()))) {
				items.put(new JSONObject(notice.toString()).put("publishDate", 1765000000000L + notice.getInt("id") * 86400000L));
			}
			return ok().put("notices", items).put("pStatus", notices.size() > page * PAGE ? 1 : 0).reply();
		}
		if (p.equals("/notice/detail")) {
			JSONObject notice = find("notices", r.get("id"));
			return notice == null ? code("400") : ok().put("notice", notice).reply();
		}
		if (p.startsWith("/log/") || p.startsWith("/client/") || p.startsWith("/store/") || p.equals("/broadcast/list")) {
			logs.add(p + " " + r.form);
			if (p.equals("/log/zan")) {
				like(r.get("destination"));
			}
			return Reply.text("text/plain", "success");
		}
		// Calls of the signed-in user.
		User user = user(r);
		if (user == null) {
			if (p.startsWith("/account/") || p.startsWith("/zone/") || p.startsWith("/task/") || p.startsWith("/coin/")
					|| p.startsWith("/trade/") || p.startsWith("/order/")) {
				String uid = r.get("uid");
				// No account yet leads to a new one, a stale token to the login; an unknown account is logged out.
				return code(uid == null || uid.isEmpty() ? "106" : users.containsKey(uid) ? "110" : "108");
			}
			return Reply.notFound();
		}
		if (p.equals("/account/info/user")) {
			return ok().put("user", user.json()).reply();
		}
		if (p.equals("/account/info/commit")) {
			user.nickname = r.get("nickname");
			return ok().put("user", user.json()).reply();
		}
		if (p.equals("/account/info/modify")) {
			JSONObject changed = r.params;
			user.nickname = changed.optString("nickname", user.nickname);
			user.legalName = changed.optString("legalName", user.legalName);
			user.address = changed.optString("address", user.address);
			user.label = changed.optString("label", user.label);
			user.gender = changed.has("gender") ? Integer.valueOf(changed.getInt("gender")) : user.gender;
			user.birthyear = changed.has("birthyear") ? Integer.valueOf(changed.getInt("birthyear")) : user.birthyear;
			user.birthmonth = changed.has("birthmonth") ? Integer.valueOf(changed.getInt("birthmonth")) : user.birthmonth;
			user.birthday = changed.has("birthday") ? Integer.valueOf(changed.getInt("birthday")) : user.birthday;
			return ok().reply();
		}
		if (p.equals("/account/info/complete")) {
			String invite = r.get("invition");
			if (invite != null && !invite.isEmpty() && (invite.equals(user.tianhao) || byTianhao(invite) == null)) {
				return code("400");
			}
			user.gender = Integer.valueOf(r.get("gender"));
			user.birthyear = Integer.valueOf(r.get("birthyear"));
			user.birthmonth = Integer.valueOf(r.get("birthmonth"));
			user.birthday = Integer.valueOf(r.get("birthday"));
			int gain = 0;
			if (!user.completed) {
				user.completed = true;
				gain = 500;
				user.gain("profile", gain);
				if (invite != null && !invite.isEmpty()) {
					user.invitedBy = invite;
					byTianhao(invite).gain("invite", 500);
				}
			}
			return ok().put("gain", gain).reply();
		}
		if (p.equals("/account/info/mode")) {
			user.mode2 = r.params.optInt("mode2", r.params.optInt("mode", user.mode2));
			return ok().reply();
		}
		if ((m = match("/account/mobile/(setup|change)", p)) != null) {
			String purpose = m.group(1).equals("setup") ? "register" : "update";
			User other = byMobile(r.get("mobile"));
			if (other != null && other != user) {
				return code("100");
			}
			if (!checkCode(purpose, r)) {
				return code("102");
			}
			user.mobile = r.get("mobile");
			if (m.group(1).equals("setup")) {
				user.password = r.get("password");
			}
			return ok().put("user", user.json()).reply();
		}
		if (p.equals("/account/pwd/change")) {
			if (user.password == null || !user.password.equals(r.get("pwd"))) {
				return code("101");
			}
			user.password = r.get("newpwd");
			return ok().reply();
		}
		if (p.equals("/zone/work/release")) {
			JSONObject work = new JSONObject().put("id", String.valueOf(++nextId)).put("memberId", user.uid)
					.put("uid", user.uid).put("nickname", user.nickname == null ? user.tianhao : user.nickname)
					.put("name", r.get("name") == null ? "Work " + nextId : r.get("name")).put("descr", r.get("descr"))
					.put("shared", r.get("shared")).put("visitor", "0").put("praiser", "0").put("createDate", today())
					.put("memberPic", "http://www.vendor.example/public/account/user/icon/" + user.uid + ".png");
			byte[] picture = r.files.isEmpty() ? null : r.files.values().iterator().next();
			if (picture == null) {
				return code("400");
			}
			workPictures.put(work.getString("id"), picture);
			works.add(work);
			return ok().put("work", work.getString("id")).reply();
		}
		if (p.equals("/task/view")) {
			return ok().put("tasks", tasks(user)).put("startTime", String.valueOf(dayStart()))
					.put("endTime", String.valueOf(dayStart() + 86400000L - 1)).reply();
		}
		if (p.equals("/task/data/search")) {
			JSONArray pages = new JSONArray();
			JSONArray apps = apps(find("tasks", r.get("tid")));
			for (int i = 0; i < apps.length(); i++) {
				String id = apps.getJSONObject(i).getString("id");
				pages.put(new JSONObject().put("id", id).put("html", new JSONArray().put(BASE + "/files/html/" + id + "/index.html")));
			}
			return ok().put("data", pages).reply();
		}
		if (p.equals("/task/data/deepTasks")) {
			JSONArray deep = new JSONArray();
			for (JSONObject app : list("apps")) {
				if (!user.done.contains(today() + ":deep:" + app.getString("id"))) {
					deep.put(app(app));
				}
			}
			return ok().put("data", deep.toString()).reply();
		}
		if (p.equals("/task/commit")) {
			return commit(user, r);
		}
		if (p.equals("/task/novice")) {
			JSONObject novice = new JSONObject();
			for (String key : NOVICE) {
				novice.put(key, user.done.contains("novice:" + key));
			}
			return ok().put("novice", novice).reply();
		}
		if (p.equals("/coin/search/avail")) {
			return ok().put("avail", user.avail).reply();
		}
		if (p.equals("/coin/search")) {
			JSONArray details = new JSONArray();
			for (Map.Entry<String, Integer> entry : user.income.entrySet()) {
				details.put(new JSONObject().put("name", entry.getKey()).put("value", entry.getValue()));
			}
			return ok().put("avail", user.avail).put("history", user.history).put("details", details.toString()).reply();
		}
		if ((m = match("/trade/id_(\\d+)/buy(?:Unicom)?", p)) != null) {
			return buy(user, find("goods", m.group(1)), r);
		}
		if (p.startsWith("/order/list/p_")) {
			List<JSONObject> orders = new ArrayList<JSONObject>(user.orders);
			Collections.reverse(orders);
			return ok().put("orders", slice(orders, pageOf(p))).put("pStatus", orders.size() > pageOf(p) * PAGE ? 1 : 0).reply();
		}
		return Reply.notFound();
	}

	// ---- the store ----

	private JSONObject home(String gender) throws JSONException {
		JSONArray themes = new JSONArray();
		for (JSONObject theme : themes(gender, null)) {
			themes.put(item(theme));
		}
		return new JSONObject().put("tbars", bars("http://www.lockhub.example", 4, true)).put("bbars", bars("http://www.lockhub.example", 4, true))
				.put("data", themes);
	}

	/**
	 * count banners: the first topic's (where the screen opens topics), themes' whose links start with
	 * the host the caller checks, and an ad page's last.
	 */
	private JSONArray bars(String lockHost, int count, boolean topic) throws JSONException {
		JSONArray bars = new JSONArray();
		List<JSONObject> themes = byDownloads(list("themes"));
		if (topic) {
			bars.put(bar("topic", "http://www.theme-portal.example/ums3-client2/app/f/topic/tid" + list("topics").get(0).getInt("id"),
					list("topics").get(0).getString("name"), "bar/1/banner.png"));
		}
		for (int i = 0; bars.length() < count - 1; i++) {
			JSONObject theme = themes.get(i);
			bars.put(bar("lock", lockHost + "/ums3-client2/app/m/details/id" + theme.getString("id") + ".json?",
					theme.getString("title"), "theme/" + theme.getString("id") + "/banner.png"));
		}
		bars.put(bar("ad", "http://www.promo-pages.example/huodong/zhuanqianmiji.html", "Earn more", "bar/2/banner.png"));
		return bars;
	}

	private static JSONObject bar(String type, String href, String name, String picture) throws JSONException {
		try {
			return new JSONObject().put("type", type).put("href", href).put("name", java.net.URLEncoder.encode(name, "UTF-8"))
					.put("pic", BASE + "/files/" + picture);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject item(JSONObject theme) throws JSONException {
		return new JSONObject().put("id", theme.getString("id")).put("title", theme.getString("title"))
				.put("iconPath", BASE + "/files/theme/" + theme.getString("id") + "/icon.png").put("dtype", "0");
	}

	/** A page of themes; "code" 900 marks the last page. */
	private JSONObject page(List<JSONObject> themes, int page) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject theme : themes.subList(Math.min((page - 1) * PAGE, themes.size()), Math.min(page * PAGE, themes.size()))) {
			items.put(item(theme));
		}
		return new JSONObject().put("code", themes.size() > page * PAGE ? "000" : "900").put("data", items);
	}

	private JSONObject templates(List<JSONObject> templates, int page) throws JSONException, IOException {
		JSONArray items = new JSONArray();
		for (JSONObject t : templates.subList(Math.min((page - 1) * PAGE, templates.size()), Math.min(page * PAGE, templates.size()))) {
			String id = t.getString("id");
			items.put(new JSONObject().put("id", id).put("title", t.getString("title"))
					.put("uxSize", String.valueOf(ux(id, "d", t.getString("color"), t.getString("title"), null).length))
					.put("uxPath", BASE + "/files/template/" + id + ".ux")
					.put("iconPath", BASE + "/files/template/" + id + "/icon.png"));
		}
		return new JSONObject().put("code", templates.size() > page * PAGE ? "000" : "900").put("data", items);
	}

	private JSONObject details(String id) throws Exception {
		JSONObject theme = theme(id);
		JSONArray shuffle = new JSONArray();
		for (JSONObject other : byDownloads(list("themes"))) {
			if (!other.getString("id").equals(id) && shuffle.length() < 3) {
				shuffle.put(detail(other));
			}
		}
		return new JSONObject().put("current", detail(theme)).put("shuffle", shuffle);
	}

	private JSONObject detail(JSONObject theme) throws Exception {
		String id = theme.getString("id");
		String files = BASE + "/files/theme/" + id;
		long size = ux(id, "t", theme.getString("color"), theme.getString("title"), "").length;
		return new JSONObject().put("id", id).put("name", theme.getString("title")).put("title", theme.getString("title"))
				.put("label", categoryName(theme.getInt("cid"))).put("descr", theme.getString("descr"))
				.put("author", theme.getString("author")).put("size", size).put("uxSize", size)
				.put("downloadUxUrl", BASE + "/files/theme/" + id + ".ux").put("downloadUrl", "")
				.put("icon", files + "/icon.png").put("lockedPreView", files + "/locked.jpg")
				.put("unlockedPreView", files + "/unlocked.jpg").put("downloadTimes", String.valueOf(downloadsOf(id)))
				.put("dtype", "0");
	}

	private String categoryName(int cid) throws JSONException {
		for (JSONObject category : list("categories")) {
			if (category.getInt("cid") == cid) {
				return category.getString("name");
			}
		}
		return "";
	}

	private List<JSONObject> themes(String gender, String cid) throws JSONException {
		List<JSONObject> themes = new ArrayList<JSONObject>();
		for (JSONObject theme : list("themes")) {
			if ((gender == null || theme.getString("gender").contains(gender))
					&& (cid == null || String.valueOf(theme.getInt("cid")).equals(cid))) {
				themes.add(theme);
			}
		}
		return themes;
	}

	private List<JSONObject> byDownloads(List<JSONObject> themes) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(themes);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int byCount = downloadsOf(b.optString("id")) - downloadsOf(a.optString("id"));
				return byCount != 0 ? byCount : Integer.parseInt(a.optString("id")) - Integer.parseInt(b.optString("id"));
			}
		});
		return sorted;
	}

	private static List<JSONObject> newest(List<JSONObject> themes) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(themes);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id"));
			}
		});
		return sorted;
	}

	private int downloadsOf(String id) {
		Integer count = downloads.get(id);
		return count == null ? 0 : count;
	}

	/**
	 * The .ux container that UXDecompress reads: the engine part (the payload file in data/engines,
	 * packed unchanged), a table of 32-byte entries (8-byte size, 24-byte name), "UXZY", then the files.
	 */
	private byte[] ux(String id, String kind, String color, String title, String info) throws IOException {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("/photo/preview.jpg", image(color, title, "jpg", 144, 240));
		if (kind.equals("t")) {
			files.put("/photo/pre_1.jpg", image(color, title + " 1", "jpg", 240, 400));
			files.put("/photo/pre_2.jpg", image(color, title + " 2", "jpg", 240, 400));
			files.put("/photo/wallpaper.jpg", image(color, title, "jpg", 240, 400));
			files.put("/txt/info.txt", info.getBytes(StandardCharsets.UTF_8));
		} else {
			files.put("/photo/tu1.png", frame(color));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Files.readAllBytes(new File(data, "engines/" + kind + id + ".uxe").toPath()));
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			byte[] entry = new byte[32];
			long size = file.getValue().length;
			for (int i = 0; i < 8; i++) {
				entry[i] = (byte) (size >> (8 * i));
			}
			byte[] name = file.getKey().getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(name, 0, entry, 8, name.length);
			out.write(entry);
		}
		out.write("UXZY".getBytes(StandardCharsets.US_ASCII));
		for (byte[] body : files.values()) {
			out.write(body);
		}
		return out.toByteArray();
	}

	// ---- the shop and the tasks (a plain stand-in of the ad and billing service) ----

	private JSONObject goods(int sid, int page) throws JSONException {
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject good : list("goods")) {
			if (good.getInt("sid") == sid) {
				goods.add(good);
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject good : goods.subList(Math.min((page - 1) * PAGE, goods.size()), Math.min(page * PAGE, goods.size()))) {
			String id = good.getString("id");
			items.put(new JSONObject(good.toString()).put("stock", stock.get(id)));
		}
		return new JSONObject().put("pStatus", goods.size() > page * PAGE ? "1" : "0").put("goods", items);
	}

	private Reply buy(User user, JSONObject good, Request r) throws Exception {
		if (good == null) {
			return code("400");
		}
		String check = r.get("check");
		if (check == null || !checks.add(check)) {
			return code("502");
		}
		String id = good.getString("id");
		int price = good.getInt("price");
		String refused = stock.get(id) <= 0 ? "402" : user.avail < price ? "401" : user.mobile == null ? "105" : null;
		if (refused != null) {
			checks.remove(check);
			return code(refused);
		}
		stock.put(id, stock.get(id) - 1);
		user.avail -= price;
		JSONObject order = new JSONObject().put("id", String.valueOf(++nextId)).put("name", good.getString("name"))
				.put("price", price).put("status", 0).put("createDate", today()).put("to", r.params.opt("data"));
		user.orders.add(order);
		return ok().put("order", order.toString()).reply();
	}

	/** Today's tasks that the user has not done, with their apps. */
	private JSONArray tasks(User user) throws JSONException {
		JSONArray tasks = new JSONArray();
		for (JSONObject task : list("tasks")) {
			if (user.done.contains(today() + ":" + task.getString("id"))) {
				continue;
			}
			JSONObject t = new JSONObject().put("id", task.getString("id")).put("type", task.getString("type"))
					.put("name", task.getString("name")).put("descr", task.getString("descr")).put("gain", task.getInt("gain"))
					.put("startTime", dayStart()).put("endTime", dayStart() + 86400000L - 1).put("limitOfShow", 3);
			if (task.has("apps")) {
				t.put("data", apps(task));
			}
			tasks.put(t);
		}
		return tasks;
	}

	private JSONArray apps(JSONObject task) throws JSONException {
		JSONArray apps = new JSONArray();
		if (task != null && task.has("apps")) {
			for (int i = 0; i < task.getJSONArray("apps").length(); i++) {
				apps.put(app(find("apps", task.getJSONArray("apps").getString(i))));
			}
		}
		return apps;
	}

	/** An app of a task, in the string map form that the client converts. */
	private static JSONObject app(JSONObject app) throws JSONException {
		String id = app.getString("id");
		return new JSONObject().put("id", id).put("name", app.getString("name")).put("pkg", app.getString("pkg"))
				.put("detail", app.getString("detail")).put("cv", app.getString("cv")).put("version", app.getString("version"))
				.put("download", BASE + "/files/apk/" + id + ".apk").put("icon", "http://www.appvendor.example/public/ctc/task/icon/" + id + ".png")
				.put("price", String.valueOf(app.getInt("price"))).put("dtype", String.valueOf(app.getInt("dtype")))
				.put("limitOfShow", "3").put("size", String.valueOf(app.getDouble("size")))
				.put("broadcast", app.getJSONObject("broadcast").toString())
				.put("thumbnails", new JSONArray().put("http://www.appvendor.example/public/ctc/task/icon/" + id + "_1.png").toString())
				.put("status", "1");
	}

	static final String[] NOVICE = { "KEY_NOVICE_TASK_BIND_MOBILE", "KEY_NOVICE_TASK_PERFECT_USER_INFO",
			"KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA", "KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY", "KEY_NOVICE_TASK_DONE_SHARED" };
	/** What each novice task pays, as the novice list shows it (strings novice_task_*_value). */
	static final int[] NOVICE_GAIN = { 500, 500, 1000, 200, 300 };

	/** Whether the user did what a novice task asks: bound the phone, completed the profile, tried three distinct apps. */
	private static boolean novice(User user, String key) {
		if (key.equals(NOVICE[0])) {
			return user.mobile != null;
		}
		if (key.equals(NOVICE[1])) { // details complete, stored by /account/info/complete or /modify
			return user.gender != null && user.birthyear != null && user.birthmonth != null && user.birthday != null;
		}
		if (key.equals(NOVICE[2])) {
			int apps = 0;
			for (String done : user.done) {
				apps += done.startsWith("app:") ? 1 : 0;
			}
			return apps >= 3;
		}
		return true;
	}

	/**
	 * A finished task pays once a day, or "times" a day, and each step of each of its apps (the "app"
	 * and "broadcast" that the client sends) once a day; 501 refuses a task done already, 505 one done
	 * as often as the day allows, 500 a task that is not (or no longer) on the list, 503 a novice task
	 * whose condition does not hold.
	 */
	private Reply commit(User user, Request r) throws Exception {
		String tid = r.get("tid");
		int novice = Arrays.asList(NOVICE).indexOf(tid);
		if (novice >= 0) {
			if (!novice(user, tid)) {
				return code("503");
			}
			if (!user.done.add("novice:" + tid)) {
				return code("501");
			}
			int gain = NOVICE_GAIN[novice];
			user.gain("novice", gain);
			return ok().put("gain", gain).reply();
		}
		JSONObject task = find("tasks", tid);
		JSONObject data = r.params.optJSONObject("data");
		String key = today() + ":" + tid;
		if (task == null) {
			for (JSONObject app : list("apps")) {
				if (app.getString("id").equals(tid) && data != null) {
					key = today() + ":deep:" + tid;
					task = app;
				}
			}
			if (task == null) {
				return code("500");
			}
		} else if (data != null && data.has("broadcast")) {
			key = key + ":" + data.getString("app") + ":" + data.getString("broadcast");
		}
		int times = task.optInt("times", 1);
		if (times > 1) {
			int count = 0;
			while (user.done.contains(key + "#" + count)) {
				count++;
			}
			if (count >= times) {
				return code("505");
			}
			key = key + "#" + count;
		}
		if (!user.done.add(key)) {
			return code("501");
		}
		int gain = task.optInt("gain", 0);
		if (data != null && data.has("price")) {
			gain = data.getInt("price");
		}
		user.gain(task.getString("name"), gain);
		if (data != null && data.has("broadcast")) {
			user.done.add("app:" + data.getString("app")); // an app rewarded, daily or deep
		}
		return ok().put("gain", gain).reply();
	}

	// ---- broadcast notices ----

	private Reply broadcasts() throws JSONException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<polls>\n");
		for (JSONObject bc : list("broadcasts")) {
			xml.append("  <poll id=\"").append(bc.getString("id")).append("\">\n    <type>0</type>\n    <contentName>")
					.append(bc.getString("name")).append("</contentName>\n    <appDownUrl>").append(bc.getString("app"))
					.append("</appDownUrl>\n    <imageName>bc").append(bc.getString("id")).append(".png</imageName>\n")
					.append("    <imageDownUrl>http://www.adserver.example/ums3-client2/broadcast/img/bc").append(bc.getString("id"))
					.append(".png</imageDownUrl>\n  </poll>\n");
		}
		Reply reply = Reply.text("text/xml", xml.append("</polls>\n").toString());
		reply.headers.put("ETag", "\"" + Integer.toHexString(xml.toString().hashCode()) + "\"");
		return reply;
	}

	// ---- accounts (a plain stand-in of the sign-in service) ----

	private User register() {
		User user = new User();
		user.uid = String.valueOf(++nextId);
		user.token = token();
		do {
			user.tianhao = String.valueOf(100000 + random.nextInt(900000));
		} while (byTianhao(user.tianhao) != null);
		users.put(user.uid, user);
		return user;
	}

	private String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	/** The user whose uid and token the request carries, or null. */
	private User user(Request r) {
		User user = users.get(r.get("uid"));
		return user != null && user.token.equals(r.get("token")) ? user : null;
	}

	private User byMobile(String mobile) {
		for (User user : users.values()) {
			if (mobile != null && mobile.equals(user.mobile)) {
				return user;
			}
		}
		return null;
	}

	private User byTianhao(String tianhao) {
		for (User user : users.values()) {
			if (user.tianhao.equals(tianhao)) {
				return user;
			}
		}
		return null;
	}

	private boolean checkCode(String purpose, Request r) {
		String code = codes.get(purpose + ":" + r.get("mobile"));
		return code != null && code.equals(r.get("code"));
	}

	// ---- works ----

	private List<JSONObject> newestWorks(String member) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject work : works) {
			if (member == null || member.equals(work.optString("uid"))) {
				list.add(0, work);
			}
		}
		return list;
	}

	/** A like of a work (the log call "log/zan" names the work as destination). */
	void like(String workId) throws JSONException {
		for (JSONObject work : works) {
			if (work.getString("id").equals(workId)) {
				work.put("praiser", String.valueOf(Integer.parseInt(work.getString("praiser")) + 1));
			}
		}
	}

	// ---- pictures ----

	private String color(String kind, String id) throws JSONException {
		JSONObject item = kind.equals("theme") ? theme(id) : kind.equals("template") ? find("templates", id)
				: kind.equals("topic") ? find("topics", id) : null;
		return item == null ? "#3949AB" : item.getString("color");
	}

	/** The word on a picture: the theme's, template's or topic's name. */
	private String word(String kind, String id) throws JSONException {
		JSONObject item = kind.equals("theme") ? theme(id) : kind.equals("template") ? find("templates", id)
				: kind.equals("topic") ? find("topics", id) : null;
		return item == null ? (id.equals("1") ? "Topic" : "Earn more") : item.optString("title", item.optString("name"));
	}

	private Reply picture(String color, String word, String format) throws IOException {
		return new Reply(200, format.equals("png") ? "image/png" : "image/jpeg", image(color, word, format, 240, 400));
	}

	/** A plain placeholder: one colour with a word. */
	static byte[] image(String color, String word, String format, int width, int height) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 8));
		g.drawString(word, width / 10, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format.equals("png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** A DIY template's frame, of the 480x854 that the editor takes: its colour around a clear window for the photo. */
	private static byte[] frame(String color) throws IOException {
		BufferedImage image = new BufferedImage(480, 854, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 480, 854);
		g.setComposite(java.awt.AlphaComposite.Clear);
		g.fillRect(60, 120, 360, 560);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Reply file(byte[] bytes) {
		return new Reply(200, "application/octet-stream", bytes);
	}

	// ---- helpers ----

	private List<JSONObject> list(String name) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = catalog.getJSONArray(name);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String name, String id) throws JSONException {
		for (JSONObject item : list(name)) {
			if (item.get("id").toString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private JSONObject theme(String id) throws JSONException {
		JSONObject theme = find("themes", id);
		if (theme == null) {
			throw new JSONException("no theme " + id);
		}
		return theme;
	}

	private static JSONArray slice(List<JSONObject> items, int page) {
		JSONArray array = new JSONArray();
		for (JSONObject item : items.subList(Math.min((page - 1) * PAGE, items.size()), Math.min(page * PAGE, items.size()))) {
			array.put(item);
		}
		return array;
	}

	private static Matcher match(String pattern, String path) {
		Matcher m = Pattern.compile(pattern).matcher(path);
		return m.matches() ? m : null;
	}

	private static int number(String page) {
		return page == null ? 1 : Integer.parseInt(page);
	}

	private static int pageOf(String path) {
		Matcher m = Pattern.compile(".*/p_(\\d+)$").matcher(path);
		return m.matches() ? Integer.parseInt(m.group(1)) : 0;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static long dayStart() {
		long now = System.currentTimeMillis();
		return now - now % 86400000L;
	}

	/** A reply with result "000", to add fields to. */
	private static Answer ok() throws JSONException {
		return new Answer();
	}

	private static Reply code(String code) throws JSONException {
		return Reply.json(new JSONObject().put("result", code));
	}

	private static final class Answer {
		private final JSONObject json = new JSONObject();

		Answer() throws JSONException {
			json.put("result", "000");
		}

		Answer put(String name, Object value) throws JSONException {
			json.put(name, value);
			return this;
		}

		Reply reply() {
			return Reply.json(json);
		}
	}
}
