// Stand-in for the app's backend endpoints (the *.aspx pages under UrlMgr.Server): each method reads the
// posted form fields of one request class and answers {"state":..,"body":[..]} from the Store.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Store.Activity;
import stubserver.Store.Address;
import stubserver.Store.City;
import stubserver.Store.Comment;
import stubserver.Store.Customer;
import stubserver.Store.Desk;
import stubserver.Store.Food;
import stubserver.Store.FoodType;
import stubserver.Store.LineRemark;
import stubserver.Store.Message;
import stubserver.Store.Order;
import stubserver.Store.OrderLine;
import stubserver.Store.PayWay;
import stubserver.Store.Payment;
import stubserver.Store.Poster;
import stubserver.Store.PushBinding;
import stubserver.Store.Remark;
import stubserver.Store.Shop;
import stubserver.Store.ShopType;
import stubserver.Store.Sms;
import stubserver.Store.Trade;
import stubserver.Store.Upload;
import stubserver.Store.Version;

/**
 * Answers the app's backend requests from the in-memory Store: call maps a lower-cased page name
 * to one handler, the handler reads trimmed form fields through g, checks them against Store
 * records, may change those records, and returns a LinkedHashMap reply built by ok, fail or
 * failMsg. Every call holds the Store's monitor, so the handlers of two requests never interleave.
 * SMS codes made by code are checked and used up by regist, resetPws and bindOneKey. An order goes
 * from createOrder, optionally through qrOrderSure for a desk, to preSettle opening a Trade,
 * payInfo and ylPush recording its legs, and settle closing it. Ids go through id() first, so
 * zero-padded numbers from QR codes match plain ones.
 */
class Api {

	/**
	 * The state of every successful reply; failures put codes such as "-1", "-1002" or "-1007" in
	 * the same field.
	 */
	static final String OK = "9999";
	/** An SMS code stays valid this long. */
	static final long CODE_TTL = 10 * 60 * 1000L;

	private final Store st;
	/**
	 * Shared by digits (SMS codes and reset passwords) and catering's shuffle; it has no fixed
	 * seed, so values differ from run to run.
	 */
	private final Random random = new Random();

	Api(Store st) {
		this.st = st;
	}

	/** Answers one endpoint (file name lower-cased); null when there is no such endpoint. */
	Object call(String name, Map<String, String> p) {
		// Holding the Store's monitor for the whole handler means one request's reads and writes,
		// such as id allocation or balance changes, finish before another request's begin.
		synchronized (st) {
			// The caller must pass the name already lower-cased; an unknown name returns null
			// rather than a fail reply.
			switch (name) {
			case "login.aspx": return login(p);
			case "regist.aspx": return regist(p);
			case "code.aspx": return code(p);
			case "updatepws.aspx": return updatePws(p);
			case "resetpws.aspx": return resetPws(p);
			case "bindonekey.aspx": return bindOneKey(p);
			case "bindplant.aspx": return bindPlant(p);
			case "customerinfo.aspx": return customerInfo(p);
			case "citylist.aspx": return cityList(p);
			case "cityinfo.aspx": return cityInfo(p);
			case "update.aspx": return update(p);
			case "shoptypelist.aspx": return shopTypeList(p);
			case "uhuocnapiforbooksearch.aspx": return bookSearch(p);
			case "uhuocnapifortakeoutsearch.aspx": return takeoutSearch(p);
			case "shopinfo.aspx": return shopInfo(p);
			case "payway.aspx": return payWay(p);
			case "desknolist.aspx": return deskNoList(p);
			case "menuclassinfo.aspx": return menuClassInfo(p);
			case "eatlist.aspx": return eatList(p);
			case "catering.aspx": return catering(p);
			case "commentlist.aspx": return commentList(p);
			case "uhuocnapiforuser.aspx": return addComment(p);
			case "reviewslistforuser.aspx": return reviewsForUser(p);
			case "activefistlist.aspx": return activeFistList(p);
			case "activelist.aspx": return activeList(p);
			case "activeinfo.aspx": return activeInfo(p);
			case "activeshoplist.aspx": return activeShopList(p);
			case "posterfistlist.aspx": return posterFistList(p);
			case "messagelist.aspx": return messageList(p);
			case "customershippingaddress.aspx": return addressList(p);
			case "customershipaddressop.aspx": return addressOp(p);
			// "YD" and "WM" pick the booking and takeout variants of the shared createOrder,
			// preSettle and settle; YD requires a booking shop, WM a takeout shop.
			case "customerorderyd.aspx": return createOrder(p, "YD");
			case "customerorderwm.aspx": return createOrder(p, "WM");
			case "hisorderlist.aspx": return orderList(p);
			case "horderinfo.aspx": return orderInfo(p);
			case "wmorderinfo.aspx": return orderInfoWM(p);
			case "qrorderlist.aspx": return qrOrderList(p);
			case "qrordersure.aspx": return qrOrderSure(p);
			case "payorderlist.aspx": return payOrderList(p);
			case "customerpresettle.aspx": return preSettle(p, "YD");
			case "customerpresettlewm.aspx": return preSettle(p, "WM");
			// With true, payInfo first looks for the trade key in field "batch", then in
			// "tradeno".
			case "payinfo.aspx": return payInfo(p, false);
			case "payinfowm.aspx": return payInfo(p, true);
			case "ylpush.aspx": return ylPush(p, false);
			case "ylpushwm.aspx": return ylPush(p, true);
			case "customersettle.aspx": return settle(p, "YD");
			case "customersettlewm.aspx": return settle(p, "WM");
			case "uploadnex.aspx": return uploadNex(p);
			case "uploadimg.aspx": return uploadImg(p);
			default: return null;
			}
		}
	}

	// ======================= users, codes =======================

	private Object login(Map<String, String> p) {
		Customer c;
		// usertype "01" signs in by a third-party uid with no password; any other usertype signs
		// in by mobile and password.
		if ("01".equals(g(p, "usertype"))) {
			String uid = g(p, "uid");
			if (uid.isEmpty()) {
				return fail("-1");
			}
			c = null;
			// The loop keeps the last match, so with duplicate uids the one added last wins.
			for (Customer x : st.customers) {
				if ("01".equals(x.usertype) && uid.equals(x.uid)) {
					c = x;
				}
			}
			if (c == null) {
				// first QQ sign-in makes the account
				c = new Customer();
				c.id = st.nextId();
				c.usertype = "01";
				c.uid = uid;
				// The nick ends with the last four characters of the uid, e.g. uid "987654" gives
				// a nick ending in "7654".
				c.nick = "QQ用户" + tail(uid, 4);
				st.customers.add(c);
			}
		} else {
			c = st.customerByMobile(g(p, "username"));
			// A stored empty password never matches, so such an account cannot sign in this way,
			// even when the password field is empty too.
			if (c == null || c.password.isEmpty() || !c.password.equals(g(p, "password"))) {
				return fail("-1");
			}
		}
		// Both paths then require accountstate "1"; any other value fails with "-1".
		if (!"1".equals(c.accountstate)) {
			return fail("-1");
		}
		// The body is a one-element list holding the user map.
		return ok(list(user(c)));
	}

	private Map<String, Object> user(Customer c) {
		// The balance goes out as money() text, e.g. 12.5 gives "12.5".
		return o("nick", c.nick, "level", c.level, "mobile", c.mobile, "id", c.id, "name", c.name,
				"balances", money(c.balance), "accountstate", c.accountstate);
	}

	private Object code(Map<String, String> p) {
		String mobile = g(p, "mobile");
		String itype = g(p, "itype");
		// The mobile must be "1" followed by ten digits, eleven in all.
		if (!mobile.matches("1\\d{10}")) {
			return failMsg("-1", "手机号码格式不正确");
		}
		Customer owner = st.customerByMobile(mobile);
		// itype "0" (register) and "2" (bind) need a number no account has; "1" (password reset)
		// needs a number that has one; any other itype fails before an SMS is made.
		if ("0".equals(itype)) {
			if (owner != null) {
				return failMsg("-1007", "该号码已被注册");
			}
		} else if ("1".equals(itype)) {
			if (owner == null) {
				return failMsg("-1", "该号码尚未注册");
			}
		} else if ("2".equals(itype)) {
			if (owner != null) {
				return failMsg("-1", "该号码已被绑定");
			}
		} else {
			return failMsg("-1", "itype不正确");
		}
		// Six random decimal digits, possibly with leading zeros; itype is stored as the SMS
		// purpose that checkCode later matches.
		String code = digits(6);
		sendSms(mobile, itype, code, "您的验证码是" + code + "，10分钟内有效。");
		return ok(list());
	}

	private void sendSms(String mobile, String purpose, String code, String text) {
		Sms m = new Sms();
		m.mobile = mobile;
		m.purpose = purpose;
		m.code = code;
		m.text = text;
		m.time = System.currentTimeMillis();
		st.sms.add(m);
		// The SMS is also printed to standard output, so a tester can read the code without
		// looking into the Store.
		System.out.println("[stub-server] SMS to " + mobile + " (purpose " + purpose + "): " + text);
	}

	/** True when code is the latest one sent to mobile for purpose, unused and fresh; it is then used up. */
	private boolean checkCode(String mobile, String purpose, String code) {
		// Walks from newest to oldest and decides on the first SMS for this mobile and purpose, so
		// a newer code shadows older ones: after "111111" then "222222", only "222222" passes.
		for (int i = st.sms.size() - 1; i >= 0; i--) {
			Sms m = st.sms.get(i);
			if (m.mobile.equals(mobile) && m.purpose.equals(purpose)) {
				// A used, stale (older than CODE_TTL, ten minutes) or wrong code fails without
				// being marked used, so a wrong guess leaves the latest code valid.
				if (m.used || System.currentTimeMillis() - m.time > CODE_TTL || !m.code.equals(code)) {
					return false;
				}
				// Marking it used makes a second check with the same code fail.
				m.used = true;
				return true;
			}
		}
		return false;
	}

	private Object regist(Map<String, String> p) {
		String mobile = g(p, "mobile");
		String password = g(p, "password");
		if (!mobile.matches("1\\d{10}")) {
			return failMsg("-1", "手机号码格式不正确");
		}
		// These checks come before checkCode, so a rejected mobile or short password leaves the
		// code unused for a retry.
		if (st.customerByMobile(mobile) != null) {
			return failMsg("-1007", "该号码已被注册");
		}
		// Five characters or fewer are refused, e.g. "12345".
		if (password.length() < 6) {
			return failMsg("-1", "密码至少6位");
		}
		if (!checkCode(mobile, "0", g(p, "code"))) {
			return failMsg("-1", "验证码错误");
		}
		Customer c = new Customer();
		c.id = st.nextId();
		c.mobile = mobile;
		c.password = password;
		// The middle four digits are masked: "13812345678" gives "138****5678".
		c.nick = mobile.substring(0, 3) + "****" + mobile.substring(7);
		st.customers.add(c);
		// The body holds the new customer id.
		return ok(list(c.id));
	}

	private Object updatePws(Map<String, String> p) {
		Customer c = st.customer(id(g(p, "customerid")));
		if (c == null) {
			return fail("-1");
		}
		// "-1002" means the old password did not match; an account with an empty password always
		// gets it here.
		if (c.password.isEmpty() || !c.password.equals(g(p, "oldpassword"))) {
			return fail("-1002");
		}
		String np = g(p, "newpassword");
		// Checked only after the old password matched; a new password under six characters gives
		// "-1".
		if (np.length() < 6) {
			return fail("-1");
		}
		c.password = np;
		return ok(list());
	}

	private Object resetPws(Map<String, String> p) {
		String mobile = g(p, "strphonenumber");
		Customer c = st.customerByMobile(mobile);
		// The code must have been sent with itype "1".
		if (c == null || !checkCode(mobile, "1", g(p, "strcode"))) {
			return fail("-1");
		}
		// The new password is six random digits sent as an SMS of purpose "pwd"; none of the
		// checkCode calls here ask for that purpose, so it never passes as a code.
		String np = digits(6);
		c.password = np;
		sendSms(mobile, "pwd", np, "您的新密码是" + np + "，请登录后修改。");
		return ok(list());
	}

	private Object bindOneKey(Map<String, String> p) {
		// The account is looked up by the "uid" field holding the customer id, unlike login, which
		// matches a third-party uid.
		Customer c = st.customer(id(g(p, "uid")));
		String mobile = g(p, "mobile");
		if (c == null || !mobile.matches("1\\d{10}")) {
			return fail("-1");
		}
		Customer owner = st.customerByMobile(mobile);
		// Re-binding the customer's own number passes; a number owned by another customer fails.
		if (owner != null && owner != c) {
			return fail("-1");
		}
		// The code must have been sent with itype "2".
		if (!checkCode(mobile, "2", g(p, "code"))) {
			return fail("-1");
		}
		c.mobile = mobile;
		return ok(list());
	}

	private Object bindPlant(Map<String, String> p) {
		String plantcode = g(p, "plantcode");
		if (plantcode.isEmpty()) {
			return fail("-1");
		}
		// The customer id is not required to exist: the binding is stored anyway, and only the
		// Customer fields below are skipped.
		String cid = id(g(p, "customerid"));
		// one device channel belongs to one customer at a time
		for (int i = st.pushBindings.size() - 1; i >= 0; i--) {
			// Walking backwards lets remove(i) run without shifting entries still to be visited.
			if (st.pushBindings.get(i).plantcode.equals(plantcode)) {
				st.pushBindings.remove(i);
			}
		}
		PushBinding b = new PushBinding();
		b.customerid = cid;
		b.plantcode = plantcode;
		b.planttype = g(p, "planttype");
		st.pushBindings.add(b);
		Customer c = st.customer(cid);
		if (c != null) {
			c.plantcode = plantcode;
			c.planttype = b.planttype;
		}
		return ok(list());
	}

	private Object customerInfo(Map<String, String> p) {
		Customer c = st.customer(id(g(p, "customerid")));
		return c == null ? fail("-1") : ok(list(user(c)));
	}

	// ======================= cities, version =======================

	private Map<String, Object> city(City c) {
		return o("provincename", c.provincename, "provid", c.provid, "indexap", c.indexap, "cityname", c.cityname,
				"cityid", c.cityid);
	}

	private Object cityList(Map<String, String> p) {
		List<City> all = new ArrayList<City>(st.cities);
		// Sorts by index letter, then by cityid compared as text, so "10" comes before "9".
		Collections.sort(all, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				int r = a.indexap.compareTo(b.indexap);
				return r != 0 ? r : a.cityid.compareTo(b.cityid);
			}
		});
		List<Object> hot = list();
		List<Object> open = list();
		// Every city goes into "open"; hot ones also into "hot", both in the sorted order.
		for (City c : all) {
			open.add(city(c));
			if (c.hot) {
				hot.add(city(c));
			}
		}
		return ok(list(o("hot", hot, "open", open)));
	}

	private Object cityInfo(Map<String, String> p) {
		// Unlike location(), a 0.0 coordinate is accepted here.
		Double lat = dbl(g(p, "latitude"));
		Double lng = dbl(g(p, "longitude"));
		if (lat == null || lng == null) {
			return fail("-1");
		}
		City best = null;
		double bestD = 150000; // metres: farther than this is no city of ours
		// The nearest city strictly closer than 150 km wins; on equal distance the earlier city
		// stays.
		for (City c : st.cities) {
			double d = distance(lat, lng, c.lat, c.lng);
			if (d < bestD) {
				bestD = d;
				best = c;
			}
		}
		// No city in range gives a success with an empty body, not a failure.
		if (best == null) {
			return ok(list());
		}
		return ok(list(o("indexap", best.indexap, "cityname", best.cityname, "cityid", best.cityid)));
	}

	private Object update(Map<String, String> p) {
		String name = g(p, "name");
		for (Version v : st.versions) {
			// The first version whose name matches ignoring case answers; no match gives an empty
			// success body.
			if (v.name.equalsIgnoreCase(name)) {
				return ok(list(o("updatetype", v.updatetype, "updatemsg", v.updatemsg, "updateurl", v.updateurl,
						"versionname", v.versionname, "versioncode", v.versioncode)));
			}
		}
		return ok(list());
	}

	// ======================= shops =======================

	private Object shopTypeList(Map<String, String> p) {
		// YT lists types of booking shops, TO of takeout shops; the flag is case-insensitive.
		String flag = g(p, "flag").toUpperCase();
		if (!"YT".equals(flag) && !"TO".equals(flag)) {
			return fail("-1");
		}
		String cityid = id(g(p, "cityid"));
		List<ShopType> types = new ArrayList<ShopType>();
		for (ShopType t : st.shoptypes) {
			if (!t.flag.equals(flag)) {
				continue;
			}
			// Without cityid every type with the flag is listed; with one, a type shows only if
			// some shop in that city has it and offers the service the flag names.
			boolean used = cityid.isEmpty();
			for (Shop s : st.shops) {
				if (s.cityid.equals(cityid) && s.types.contains(t.typeid)
						&& ("YT".equals(flag) ? s.booking : s.takeout)) {
					used = true;
				}
			}
			if (used) {
				types.add(t);
			}
		}
		Collections.sort(types, new Comparator<ShopType>() {
			@Override
			public int compare(ShopType a, ShopType b) {
				// Ascending orderby.
				return a.orderby - b.orderby;
			}
		});
		List<Object> body = list();
		for (ShopType t : types) {
			body.add(o("type", t.type, "picturepath", t.picture, "typeid", t.typeid));
		}
		return ok(body);
	}

	/**
	 * The filter is JSON text read with regular expressions, not parsed:
	 * {"distinct":3000,"tasteid":["2","5"],"recommend":1} gives a radius of 3000, tastes 2 and 5,
	 * and recommended only; a missing key gives 0 through intOf.
	 */
	private static final Pattern F_DISTINCT = Pattern.compile("\"distinct\"\\s*:\\s*(-?\\d+)");
	private static final Pattern F_TASTE = Pattern.compile("\"tasteid\"\\s*:\\s*\\[([^\\]]*)\\]");
	private static final Pattern F_RECOMMEND = Pattern.compile("\"recommend\"\\s*:\\s*(-?\\d+)");

	private Object bookSearch(Map<String, String> p) {
		String filter = g(p, "filter");
		int distinct = intOf(group(F_DISTINCT, filter), 0);
		int recommend = intOf(group(F_RECOMMEND, filter), 0);
		List<String> tastes = new ArrayList<String>();
		String t = group(F_TASTE, filter);
		if (t != null) {
			for (String x : t.split(",")) {
				// Quotes are stripped and ids normalised; "0" or empty entries add no taste.
				String v = id(x.replace("\"", "").trim());
				if (!v.isEmpty() && !"0".equals(v)) {
					tastes.add(v);
				}
			}
		}
		String cityid = id(g(p, "cityid"));
		String words = g(p, "strwords");
		final double[] here = location(p);
		List<Shop> found = new ArrayList<Shop>();
		for (Shop s : st.shops) {
			if (!s.booking || !s.cityid.equals(cityid) || !matches(s, words)) {
				continue;
			}
			// With tastes given, a shop stays when it has at least one of them.
			if (!tastes.isEmpty() && Collections.disjoint(tastes, s.types)) {
				continue;
			}
			if (recommend == 1 && !s.recommended) {
				continue;
			}
			// A radius in metres, applied only when the request carries a location.
			if (distinct > 0 && here != null && distance(here[0], here[1], s.lat, s.lng) > distinct) {
				continue;
			}
			found.add(s);
		}
		sortByDistance(found, here);
		// A page past the end gives an empty success body.
		int[] pg = page(p, found.size());
		if (pg == null) {
			return ok(list());
		}
		List<Object> rows = list();
		for (Shop s : found.subList(pg[0], pg[1])) {
			StringBuilder payaway = new StringBuilder();
			for (PayWay w : s.payways) {
				// Pay way codes joined by commas, e.g. "BS,WX".
				payaway.append(payaway.length() > 0 ? "," : "").append(w.type);
			}
			rows.add(o("describe", s.describe, "logo", s.logo, "shopscore", s.shopscore, "menu", s.menutext,
					"avgprice", s.avgprice, "distance", distanceText(here, s), "address", s.address, "shopname",
					s.shopname, "shopid", s.shopid, "payaway", payaway.toString()));
		}
		// Page numbers go out as strings; totalpage counts all matches, not only this page.
		return ok(list(o("currentpage", String.valueOf(pg[2]), "totalpage", String.valueOf(pg[3]), "shoplist", rows)));
	}

	private Object takeoutSearch(Map<String, String> p) {
		String cityid = id(g(p, "cityid"));
		String typeid = id(g(p, "typeid"));
		// An empty, "-1" or "0" typeid means every type.
		boolean all = typeid.isEmpty() || "-1".equals(typeid) || "0".equals(typeid);
		// filter "1" keeps only shops with isshipped set.
		boolean shippedOnly = "1".equals(g(p, "filter"));
		final double[] here = location(p);
		List<Shop> found = new ArrayList<Shop>();
		for (Shop s : st.shops) {
			if (!s.takeout || !s.cityid.equals(cityid)) {
				continue;
			}
			if (!all && !s.types.contains(typeid)) {
				continue;
			}
			if (shippedOnly && !s.isshipped) {
				continue;
			}
			found.add(s);
		}
		sortByDistance(found, here);
		int[] pg = page(p, found.size());
		if (pg == null) {
			return ok(list());
		}
		List<Object> rows = list();
		for (Shop s : found.subList(pg[0], pg[1])) {
			rows.add(o("describe", s.describe, "logo", s.logo, "shopscore", s.shopscore, "menu", s.menutext,
					"avgprice", s.avgprice, "isshipped", s.isshipped ? "Y" : "N", "distance", distanceText(here, s),
					"address", s.address, "shopname", s.shopname, "shopid", s.shopid));
		}
		return ok(list(o("currentpage", String.valueOf(pg[2]), "totalpage", String.valueOf(pg[3]), "shoplist", rows)));
	}

	private static boolean matches(Shop s, String words) {
		if (words.isEmpty()) {
			return true;
		}
		// Every whitespace-separated word must occur, case-sensitively, somewhere in the joined
		// name, address, menu, description and type name; "beef noodle" needs both words.
		for (String w : words.split("\\s+")) {
			if (!(s.shopname + " " + s.address + " " + s.menutext + " " + s.describe + " " + s.shoptypename)
					.contains(w)) {
				return false;
			}
		}
		return true;
	}

	private static void sortByDistance(List<Shop> shops, final double[] here) {
		if (here == null) {
			return; // seed order is the shops' rank
		}
		// The stable sort keeps seed order among shops at equal distance; distances are recomputed
		// in every comparison.
		Collections.sort(shops, new Comparator<Shop>() {
			@Override
			public int compare(Shop a, Shop b) {
				return Double.compare(distance(here[0], here[1], a.lat, a.lng), distance(here[0], here[1], b.lat, b.lng));
			}
		});
	}

	private static String distanceText(double[] here, Shop s) {
		// Rounded metres as text, e.g. 1234.6 gives "1235"; empty when the request has no
		// location.
		return here == null ? "" : String.valueOf(Math.round(distance(here[0], here[1], s.lat, s.lng)));
	}

	/** {lat, lng} of the request, or null when the app has no fix (0.0). */
	private static double[] location(Map<String, String> p) {
		Double lat = dbl(g(p, "latitude"));
		Double lng = dbl(g(p, "longitude"));
		// Only both coordinates at 0 count as no fix; one zero alone is still a location.
		if (lat == null || lng == null || (lat == 0 && lng == 0)) {
			return null;
		}
		return new double[] { lat, lng };
	}

	private Object shopInfo(Map<String, String> p) {
		Shop s = st.shop(id(g(p, "shopid")));
		if (s == null) {
			return fail("-1");
		}
		// qrinfo is the shop id padded to eight digits, e.g. "12" gives "00000012", the first half
		// of the code qrOrderSure reads.
		return ok(list(o("fullview", s.fullview, "shoptypename", s.shoptypename, "qrinfo", pad8(s.shopid),
				"businesshours", s.businesshours, "propay", String.valueOf(s.propay), "busstop", s.busstop,
				"businfo", s.businfo, "lngbegin", String.valueOf(s.lng), "latbegin", String.valueOf(s.lat),
				"distribution", s.distribution, "menu", s.hasmenu ? "1" : "0", "address", s.address, "mobile",
				s.mobile, "shopdiscrib", s.describe, "logo", s.logo, "shopname", s.shopname, "shopid", s.shopid,
				"iscall", s.iscall ? "1" : "0")));
	}

	private Object payWay(Map<String, String> p) {
		Shop s = st.shop(id(g(p, "shopid")));
		if (s == null) {
			return fail("-1");
		}
		List<Object> body = list();
		for (PayWay w : s.payways) {
			body.add(o("type", w.type, "percent", w.percent));
		}
		return ok(body);
	}

	private Object deskNoList(Map<String, String> p) {
		String type = g(p, "type");
		String pid = id(g(p, "paramid"));
		List<Object> body = list();
		for (Shop s : st.shops) {
			for (Desk d : s.desks) {
				// type "desk" lists the desk with that id in whichever shop holds it; type "shop"
				// lists every desk of that shop; an empty result fails with "-1".
				if (("desk".equals(type) && d.deskid.equals(pid)) || ("shop".equals(type) && s.shopid.equals(pid))) {
					body.add(o("deskstate", deskBusy(s, d) ? "1" : "0", "deskno", d.deskno, "deskid", d.deskid,
							"deskarea", d.deskarea, "deskkind", d.deskkind));
				}
			}
		}
		return body.isEmpty() ? fail("-1") : ok(body);
	}

	/** A desk is taken while an open dine-in order sits at it. */
	private boolean deskBusy(Shop s, Desk d) {
		for (Order o : st.orders) {
			// Open means state "0"; settle sets "1", which frees the desk.
			if (o.shopid.equals(s.shopid) && d.deskid.equals(o.deskid) && "0".equals(o.state)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> foodRow(Shop s, FoodType t, Food f) {
		List<Object> remarks = list();
		for (String reid : f.remarks) {
			// Remark ids the shop does not list are dropped from the dish.
			Remark r = remark(s, reid);
			if (r != null) {
				remarks.add(o("reid", r.reid, "rename", r.rename));
			}
		}
		return o("orderby", String.valueOf(f.orderby), "priceid", f.priceid, "foodid", f.foodid, "clickrate",
				String.valueOf(f.clickrate), "picturepath", f.picture, "per", f.per, "priprice", money(f.priprice),
				"price", money(f.price), "foodremark", remarks, "foodnick", f.foodnick, "foodname", f.foodname,
				"foodnumber", f.foodnumber, "typename", t.foodtype, "typeid", t.foodtypeid);
	}

	private static Remark remark(Shop s, String reid) {
		for (Remark r : s.remarks) {
			if (r.reid.equals(reid)) {
				return r;
			}
		}
		return null;
	}

	private Object menuClassInfo(Map<String, String> p) {
		Shop s = st.shop(id(g(p, "shopid")));
		if (s == null) {
			return fail("-1");
		}
		List<Object> body = list();
		for (FoodType t : s.menu) {
			List<Object> foods = list();
			for (Food f : t.foods) {
				foods.add(foodRow(s, t, f));
			}
			// Categories without dishes are left out.
			if (!foods.isEmpty()) {
				body.add(o("foodtype", t.foodtype, "foodtypeid", t.foodtypeid, "foodlist", foods));
			}
		}
		return ok(body);
	}

	/** The shop's dishes, most clicked / ordered first. */
	private Object eatList(Map<String, String> p) {
		final Shop s = st.shop(id(g(p, "shopid")));
		if (s == null) {
			return fail("-1");
		}
		List<Object[]> all = new ArrayList<Object[]>();
		for (FoodType t : s.menu) {
			for (Food f : t.foods) {
				all.add(new Object[] { t, f });
			}
		}
		Collections.sort(all, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				// Descending clickrate; createOrder raises clickrate, so this order shifts as
				// orders come in, and the stable sort keeps menu order on ties.
				return ((Food) b[1]).clickrate - ((Food) a[1]).clickrate;
			}
		});
		List<Object> body = list();
		for (Object[] x : all) {
			FoodType t = (FoodType) x[0];
			Food f = (Food) x[1];
			body.add(o("orderby", String.valueOf(f.orderby), "priceid", f.priceid, "foodid", f.foodid, "clickrate",
					String.valueOf(f.clickrate), "picturepath", f.picture, "per", f.per, "priprice", money(f.priprice),
					"price", money(f.price), "foodname", f.foodname, "foodtype", t.foodtype, "foodtypeid",
					t.foodtypeid, "reid", "", "rename", ""));
		}
		return ok(body);
	}

	/** A suggested set: personnumber+1 dishes drawn at random, grouped by category. */
	private Object catering(Map<String, String> p) {
		Shop s = st.shop(id(g(p, "shopid")));
		if (s == null) {
			return fail("-1");
		}
		// Clamped to 1..30, default 2 when missing or not an integer: "0" gives 1, "50" gives 30.
		int persons = Math.max(1, Math.min(30, intOf(g(p, "personnumber"), 2)));
		List<Food> pool = new ArrayList<Food>();
		for (FoodType t : s.menu) {
			pool.addAll(t.foods);
		}
		Collections.shuffle(pool, random);
		// persons+1 dishes from the shuffled pool, fewer when the menu is smaller: 2 persons and
		// 10 dishes give 3.
		List<Food> chosen = pool.subList(0, Math.min(persons + 1, pool.size()));
		List<Object> body = list();
		// Rebuilt by walking the menu, so chosen dishes come out grouped and in menu order, not
		// shuffle order.
		for (FoodType t : s.menu) {
			List<Object> foods = list();
			for (Food f : t.foods) {
				if (chosen.contains(f)) {
					foods.add(o("orderby", String.valueOf(f.orderby), "priceid", f.priceid, "foodid", f.foodid,
							"clickrate", String.valueOf(f.clickrate), "picturepath", f.picture, "per", f.per,
							"priprice", money(f.priprice), "price", money(f.price), "foodname", f.foodname, "reid", "",
							"rename", "", "typeid", t.foodtypeid, "typename", t.foodtype));
				}
			}
			if (!foods.isEmpty()) {
				body.add(o("foodtype", t.foodtype, "foodtypeid", t.foodtypeid, "foodlist", foods));
			}
		}
		return ok(body);
	}

	// ======================= comments =======================

	private List<Comment> newestFirst(List<Comment> l) {
		Collections.sort(l, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				// createtime compared as text orders by time for the fixed-width "yyyy-MM-dd
				// HH:mm:ss" that addComment writes; equal times put the larger numeric commentid
				// first.
				int r = b.createtime.compareTo(a.createtime);
				return r != 0 ? r : intOf(b.commentid, 0) - intOf(a.commentid, 0);
			}
		});
		return l;
	}

	private Object commentList(Map<String, String> p) {
		String shopid = id(g(p, "shopid"));
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : st.comments) {
			if (c.shopid.equals(shopid)) {
				l.add(c);
			}
		}
		newestFirst(l);
		// A page past the end gives an empty success body.
		int[] pg = page(p, l.size());
		List<Object> body = list();
		if (pg != null) {
			for (Comment c : l.subList(pg[0], pg[1])) {
				String nick = c.nickname;
				// A comment from a known customer shows that customer's current nick, or the
				// mobile when the nick is empty; otherwise the stored nickname.
				Customer u = c.customerid.isEmpty() ? null : st.customer(c.customerid);
				if (u != null) {
					nick = !u.nick.isEmpty() ? u.nick : u.mobile;
				}
				body.add(o("nickname", nick, "msg", c.msg, "commentid", c.commentid, "createtime", c.createtime));
			}
		}
		return ok(body);
	}

	private Object addComment(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		Shop s = st.shop(id(g(p, "shopid")));
		String content = g(p, "content");
		if (u == null || s == null || content.isEmpty()) {
			return fail("-1");
		}
		Comment c = new Comment();
		c.commentid = st.nextId();
		c.shopid = s.shopid;
		c.customerid = u.id;
		c.msg = content;
		// Stored in the fixed-width format newestFirst relies on.
		c.createtime = now("yyyy-MM-dd HH:mm:ss");
		st.comments.add(c);
		return ok(list());
	}

	private Object reviewsForUser(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : st.comments) {
			if (c.customerid.equals(u.id)) {
				l.add(c);
			}
		}
		newestFirst(l);
		int[] pg = page(p, l.size());
		List<Object> body = list();
		if (pg != null) {
			for (Comment c : l.subList(pg[0], pg[1])) {
				Shop s = st.shop(c.shopid);
				// Dashes become slashes and only the first 16 characters stay, dropping the
				// seconds.
				String subtime = c.createtime.replace('-', '/');
				subtime = subtime.length() > 16 ? subtime.substring(0, 16) : subtime;
				body.add(o("subtime", subtime, "msg", c.msg, "shopid", c.shopid, "commentid", c.commentid, "shopname",
						s == null ? "" : s.shopname, "logo", s == null ? "" : s.logo));
			}
		}
		return ok(body);
	}

	// ======================= activities, posters, messages =======================

	private List<Activity> currentActivities(String cityid, String shopid) {
		// Today's "yyyy-MM-dd" is compared as text with starttime and endtime, so both end days
		// count; this matches day order for zero-padded values of that format.
		String today = now("yyyy-MM-dd");
		List<Activity> l = new ArrayList<Activity>();
		for (Activity a : st.activities) {
			// A null city or shop means no filter on it.
			if (cityid != null && !a.cityid.equals(cityid)) {
				continue;
			}
			if (shopid != null && !id(a.shopid).equals(shopid)) {
				continue;
			}
			if (today.compareTo(a.starttime) >= 0 && today.compareTo(a.endtime) <= 0) {
				l.add(a);
			}
		}
		Collections.sort(l, new Comparator<Activity>() {
			@Override
			public int compare(Activity a, Activity b) {
				// Ascending showorder, a missing or non-numeric one counted as 99 so it sorts
				// late; ties go by numeric activity id.
				int r = intOf(a.showorder, 99) - intOf(b.showorder, 99);
				return r != 0 ? r : intOf(a.activitid, 0) - intOf(b.activitid, 0);
			}
		});
		return l;
	}

	private String shopName(String shopid) {
		Shop s = st.shop(id(shopid));
		return s == null ? "" : s.shopname;
	}

	private Object activeFistList(Map<String, String> p) {
		List<Object> body = list();
		for (Activity a : currentActivities(id(g(p, "cityid")), null)) {
			int so = intOf(a.showorder, -1);
			// Only showorder 0 to 3 appear; a non-numeric showorder becomes -1 and is left out;
			// nothing found fails with "-1".
			if (so >= 0 && so <= 3) {
				body.add(o("showorder", a.showorder, "endtime", a.endtime, "starttime", a.starttime, "imgpath", a.img,
						"title", a.title, "activitid", a.activitid, "shopid", a.shopid, "shopname", shopName(a.shopid)));
			}
		}
		return body.isEmpty() ? fail("-1") : ok(body);
	}

	private Object activeList(Map<String, String> p) {
		List<Activity> l = currentActivities(id(g(p, "cityid")), null);
		int[] pg = page(p, l.size());
		List<Object> body = list();
		if (pg != null) {
			for (Activity a : l.subList(pg[0], pg[1])) {
				body.add(o("endtime", a.endtime, "starttime", a.starttime, "imgpath", a.img, "context", a.context,
						"title", a.title, "shopid", a.shopid, "activitid", a.activitid, "shopname", shopName(a.shopid)));
			}
		}
		return ok(body);
	}

	private Object activeInfo(Map<String, String> p) {
		String actid = id(g(p, "actid"));
		// Dates are not checked here, so an ended activity can still be fetched by id.
		for (Activity a : st.activities) {
			if (a.activitid.equals(actid)) {
				return ok(list(o("context", a.context, "shopid", a.shopid, "activitid", a.activitid, "shopname",
						shopName(a.shopid))));
			}
		}
		return fail("-1");
	}

	private Object activeShopList(Map<String, String> p) {
		List<Activity> l = currentActivities(null, id(g(p, "shopid")));
		int[] pg = page(p, l.size());
		List<Object> body = list();
		if (pg != null) {
			for (Activity a : l.subList(pg[0], pg[1])) {
				body.add(o("endtime", a.endtime, "starttime", a.starttime, "imgpath", a.img, "context", a.context,
						"title", a.title, "shopid", a.shopid, "activitid", a.activitid));
			}
		}
		return ok(body);
	}

	private Object posterFistList(Map<String, String> p) {
		String cityid = id(g(p, "cityid"));
		List<Object> body = list();
		for (Poster x : st.posters) {
			if (x.cityid.equals(cityid)) {
				body.add(o("imgpath", x.img, "context", x.context, "shopid", x.shopid, "activitid", x.activitid));
			}
		}
		return ok(body);
	}

	private void message(String customerid, String type, String context, String details) {
		Message m = new Message();
		// Each message gets a new Store id and the current time, which messageList prints.
		m.msgid = st.nextId();
		m.customerid = customerid;
		m.msgtype = type;
		m.context = context;
		m.details = details;
		m.time = System.currentTimeMillis();
		st.messages.add(m);
	}

	private Object messageList(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		List<Object> body = list();
		List<Message> l = st.messages(u.id);
		// Walked backwards, so messages added later come first.
		for (int i = l.size() - 1; i >= 0; i--) {
			Message m = l.get(i);
			body.add(o("details", m.details, "msgtime", format(m.time, "yyyy-MM-dd HH:mm:ss"), "context", m.context,
					"msgtype", m.msgtype, "msgid", m.msgid));
		}
		return ok(body);
	}

	// ======================= addresses =======================

	/** The customer, when the password sent (if any) is the customer's; null otherwise. */
	private Customer owner(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		String pw = g(p, "password");
		// The password is optional: an empty field, or an account with an empty password, passes;
		// only a non-empty mismatch returns null.
		if (u == null || (!pw.isEmpty() && !u.password.isEmpty() && !pw.equals(u.password))) {
			return null;
		}
		return u;
	}

	private Object addressList(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		List<Object> body = list();
		for (Address a : st.addresses(u.id)) {
			body.add(o("addressid", a.addressid, "linkman", a.linkman, "link", a.link, "address", a.address));
		}
		return ok(body);
	}

	private Object addressOp(Map<String, String> p) {
		Customer u = owner(p);
		if (u == null) {
			return fail("-1");
		}
		// ADD, MOD or DEL, case-insensitive.
		String method = g(p, "method").toUpperCase();
		String linkman = g(p, "linkman"), link = g(p, "link"), address = g(p, "address");
		if ("ADD".equals(method)) {
			if (linkman.isEmpty() || link.isEmpty() || address.isEmpty()) {
				return fail("-1");
			}
			Address a = new Address();
			a.addressid = st.nextId();
			a.customerid = u.id;
			a.linkman = linkman;
			a.link = link;
			a.address = address;
			st.addresses.add(a);
			// The body is [1] on every successful operation.
			return ok(list(1));
		}
		Address a = null;
		for (Address x : st.addresses) {
			// The address must belong to this customer; another customer's address fails as if
			// missing.
			if (x.addressid.equals(id(g(p, "addressid"))) && x.customerid.equals(u.id)) {
				a = x;
			}
		}
		if (a == null) {
			return fail("-1");
		}
		if ("MOD".equals(method)) {
			if (linkman.isEmpty() || link.isEmpty() || address.isEmpty()) {
				return fail("-1");
			}
			a.linkman = linkman;
			a.link = link;
			a.address = address;
			return ok(list(1));
		}
		if ("DEL".equals(method)) {
			st.addresses.remove(a);
			return ok(list(1));
		}
		// An unknown method fails only after the address was found.
		return fail("-1");
	}

	// ======================= orders =======================

	private Object createOrder(Map<String, String> p, String type) {
		Customer u = st.customer(id(g(p, "customerid")));
		Shop s = st.shop(id(g(p, "shopid")));
		if (u == null) {
			return failMsg("-1", "请先登录");
		}
		// A YD order needs a booking shop, a WM order a takeout shop.
		if (s == null || ("YD".equals(type) ? !s.booking : !s.takeout)) {
			return failMsg("-1", "店铺不存在");
		}
		Order o = new Order();
		o.type = type;
		o.customerid = u.id;
		o.shopid = s.shopid;
		String deskid = id(g(p, "deskid"));
		// An empty or "0" deskid means no desk yet; a given desk must exist in this shop.
		if ("YD".equals(type) && !deskid.isEmpty() && !"0".equals(deskid)) {
			if (desk(s, deskid) == null) {
				return failMsg("-1", "桌号不存在");
			}
			o.deskid = deskid;
		}
		// the order's lines, priced from the shop's menu
		try {
			String ctx = g(p, "strordercontext");
			// An array of groups, each with a "body" array of dishes {priceid, number,
			// foodremark}; an empty field gives an order without lines.
			JsonArray groups = ctx.isEmpty() ? new JsonArray() : JsonParser.parseString(ctx).getAsJsonArray();
			for (JsonElement ge : groups) {
				JsonElement foods = ge.getAsJsonObject().get("body");
				if (foods == null || !foods.isJsonArray()) {
					continue;
				}
				for (JsonElement fe : foods.getAsJsonArray()) {
					JsonObject fo = fe.getAsJsonObject();
					String priceid = str(fo, "priceid");
					// Dishes are found by priceid on the shop's current menu, so prices come from
					// the menu, not from the request.
					Object[] tf = food(s, priceid);
					Double n = dbl(str(fo, "number"));
					// One unknown dish or non-positive number rejects the whole order; nothing has
					// been stored yet.
					if (tf == null) {
						return failMsg("-1", "菜品已下架");
					}
					if (n == null || n <= 0) {
						return failMsg("-1", "菜品数量不正确");
					}
					FoodType t = (FoodType) tf[0];
					Food f = (Food) tf[1];
					OrderLine l = null;
					// A repeated priceid merges into one line whose numbers add: 1 then 2 gives 3.
					for (OrderLine x : o.lines) {
						if (x.priceid.equals(f.priceid)) {
							l = x;
						}
					}
					if (l == null) {
						l = new OrderLine(t, f);
						o.lines.add(l);
					}
					l.number += n;
					JsonElement res = fo.get("foodremark");
					if (res != null && res.isJsonArray()) {
						for (JsonElement re : res.getAsJsonArray()) {
							// Remark ids the shop does not list are dropped; a missing renumber
							// counts as 1.
							Remark r = remark(s, id(str(re.getAsJsonObject(), "reid")));
							if (r != null) {
								LineRemark lr = new LineRemark();
								lr.reid = r.reid;
								lr.rename = r.rename;
								Double rn = dbl(str(re.getAsJsonObject(), "renumber"));
								lr.renumber = rn == null ? 1 : rn;
								l.remarks.add(lr);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			return failMsg("-1", "订单内容格式错误");
		}
		// Discounted price sums to preferentialprice and list price to totalprice, each floored to
		// 0.1: 3 × 12.35 = 37.05 gives 37.0.
		double sum = 0, priSum = 0;
		for (OrderLine l : o.lines) {
			sum += l.price * l.number;
			priSum += l.priprice * l.number;
		}
		o.preferentialprice = floor1(sum);
		o.totalprice = floor1(priSum);
		if ("YD".equals(type)) {
			// a booking without a desk pays the shop's deposit share (pay way BS) in advance
			PayWay bs = payWay(s, "BS");
			if (o.deskid.isEmpty() && bs != null) {
				Double pc = dbl(bs.percent);
				// The advance is the discounted sum × BS percent / 100, floored: 56.0 at "30"
				// gives 16.8; a non-numeric percent counts as 100. With a desk, or without BS,
				// payprice keeps the Order's initial value.
				o.payprice = floor1(o.preferentialprice * (pc == null ? 100 : pc) / 100);
			}
		} else {
			o.linkman = g(p, "linkman");
			o.link = g(p, "link");
			o.address = g(p, "address");
			// All three delivery fields are required; with no FD the advance is, e.g., 50.0 at
			// propay 90 gives 45.0.
			if (o.linkman.isEmpty() || o.link.isEmpty() || o.address.isEmpty()) {
				return failMsg("-1", "请填写送餐地址");
			}
			// cash on delivery (FD) pays nothing in advance; else the shop's discounted total
			o.payprice = payWay(s, "FD") != null ? 0 : floor1(o.preferentialprice * s.propay / 100);
		}
		// The default time has an unpadded hour, e.g. "9:05" rather than "09:05".
		o.ordertime = g(p, "ordertime").isEmpty() ? now("yyyy-MM-dd H:mm") : g(p, "ordertime");
		// At least one person, also when the field is missing or not an integer.
		o.personnumber = String.valueOf(Math.max(1, intOf(g(p, "personnumber"), 1)));
		o.remark = g(p, "remark");
		o.created = System.currentTimeMillis();
		// The id is taken only after every check passed, so rejected orders use no id.
		o.orderid = st.nextId();
		st.orders.add(o);
		for (OrderLine l : o.lines) {
			// food() finds each line here, because every line came from this shop's menu above,
			// under the same lock.
			Food f = (Food) food(s, l.priceid)[1];
			// clickrate grows by the number rounded up: 1.5 adds 2.
			f.clickrate += (int) Math.ceil(l.number);
		}
		message(u.id, "订单消息", "您在" + s.shopname + "的订单已提交", "订单编号" + o.orderid + "，金额￥" + money(o.preferentialprice));
		return ok(list(o.orderid));
	}

	private static Desk desk(Shop s, String deskid) {
		for (Desk d : s.desks) {
			if (d.deskid.equals(deskid)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The first pay way with that type code, e.g. "BS" or "FD", or null.
	 */
	private static PayWay payWay(Shop s, String type) {
		for (PayWay w : s.payways) {
			if (w.type.equals(type)) {
				return w;
			}
		}
		return null;
	}

	/** {FoodType, Food} of a price id on the shop's menu, or null. */
	private static Object[] food(Shop s, String priceid) {
		for (FoodType t : s.menu) {
			for (Food f : t.foods) {
				if (f.priceid.equals(priceid)) {
					return new Object[] { t, f };
				}
			}
		}
		return null;
	}

	/**
	 * Lines may hold fractional numbers; qty() formats the total.
	 */
	private static double count(Order o) {
		double n = 0;
		for (OrderLine l : o.lines) {
			n += l.number;
		}
		return n;
	}

	private Object orderList(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		// "YD" or "WM", case-insensitive; empty lists both types.
		String listtype = g(p, "listtype").toUpperCase();
		List<Order> l = new ArrayList<Order>();
		List<Order> mine = st.orders(u.id);
		// Walked backwards, so orders later in the customer's list come first.
		for (int i = mine.size() - 1; i >= 0; i--) {
			if (listtype.isEmpty() || mine.get(i).type.equals(listtype)) {
				l.add(mine.get(i));
			}
		}
		int[] pg = page(p, l.size());
		if (pg == null) {
			return ok(list());
		}
		List<Object> rows = list();
		for (Order o : l.subList(pg[0], pg[1])) {
			Shop s = st.shop(o.shopid);
			// The "paytype" key carries the order's paystate.
			rows.add(o("totalnumber", qty(count(o)), "paytype", o.paystate, "ordertype", o.type, "totalprice",
					money(o.preferentialprice), "state", o.state, "specialremark", o.remark, "personnumber",
					o.personnumber, "ordertime", o.ordertime, "shopname", s.shopname, "orderid", o.orderid, "logo", s.logo));
		}
		return ok(list(o("currentpage", String.valueOf(pg[2]), "totalpage", String.valueOf(pg[3]), "orderlist", rows)));
	}

	/** Order lines grouped by category; full adds the fields of HOrderInfo / WMOrderInfo, else QROrderList's. */
	private List<Object> menulist(Order o, boolean full) {
		Shop s = st.shop(o.shopid);
		// Categories keep the order in which their first line appears.
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (OrderLine l : o.lines) {
			Map<String, Object> grp = groups.get(l.foodtypeid);
			if (grp == null) {
				grp = o("foodtype", l.foodtype, "foodtypeid", l.foodtypeid, "foodlist", list());
				groups.put(l.foodtypeid, grp);
			}
			Object[] tf = food(s, l.priceid);
			// A dish no longer on the menu gets foodstate "1" and empty menu-only fields; the line
			// still shows its saved name and prices.
			Food f = tf == null ? null : (Food) tf[1];
			List<Object> remarks = list();
			for (LineRemark r : l.remarks) {
				// Remark counts are rounded to whole numbers; full replies use key "num", the
				// others "renumber".
				remarks.add(full ? o("reid", r.reid, "rename", r.rename, "num", (int) Math.round(r.renumber))
						: o("reid", r.reid, "rename", r.rename, "renumber", (int) Math.round(r.renumber)));
			}
			Map<String, Object> row = o("picturepath", l.picture, "foodstate", f == null ? "1" : "0", "priceid",
					l.priceid, "foodid", l.foodid, "ordernumber", qty(l.number), "per", l.per, "priprice",
					money(l.priprice), "price", money(l.price), "foodname", l.foodname, "foodremark", remarks);
			if (full) {
				row.put("orderby", f == null ? "" : String.valueOf(f.orderby));
				row.put("clickrate", f == null ? "" : String.valueOf(f.clickrate));
				row.put("foodnick", f == null ? "" : f.foodnick);
				row.put("foodnumber", f == null ? "" : f.foodnumber);
				row.put("typename", l.foodtype);
				row.put("typeid", l.foodtypeid);
			}
			// The foodlist made in o() above is fetched back from the map and cast to add the row.
			asList(grp.get("foodlist")).add(row);
		}
		return new ArrayList<Object>(groups.values());
	}

	private Object orderInfo(Map<String, String> p) {
		Order o = st.order(id(g(p, "orderid")));
		// Only bookings; takeout orders go through orderInfoWM.
		if (o == null || !"YD".equals(o.type)) {
			return fail("-1");
		}
		Shop s = st.shop(o.shopid);
		StringBuilder detail = new StringBuilder();
		StringBuilder way = new StringBuilder();
		long paid = 0;
		for (Payment x : st.payments(o.orderid)) {
			// Only successful legs count: paydetail joins name and amount with ";", e.g.
			// "YE12.0;WX8.0"; payway lists each name once; paytime is the last such leg in list
			// order, or the order's creation time.
			if ("0".equals(x.paystate)) {
				detail.append(detail.length() > 0 ? ";" : "").append(x.payname).append(money(x.money));
				if (way.indexOf(x.payname) < 0) {
					way.append(way.length() > 0 ? "," : "").append(x.payname);
				}
				paid = x.time;
			}
		}
		Desk d = o.deskid.isEmpty() ? null : desk(s, o.deskid);
		return ok(list(o("paydetail", detail.toString(), "paytime", format(paid > 0 ? paid : o.created,
				"yyyy-MM-dd HH:mm:ss"), "payway", way.toString(), "paystate", o.paystate, "totalnumber", qty(count(o)),
				"totalmoney", money(o.preferentialprice), "ordertime", o.ordertime, "remark", o.remark, "personnumber",
				o.personnumber, "deskno", d == null ? "" : d.deskno, "deskid", o.deskid, "id", o.orderid, "shopname",
				s.shopname, "shopid", s.shopid, "menulist", menulist(o, true))));
	}

	private Object orderInfoWM(Map<String, String> p) {
		Order o = st.order(id(g(p, "orderid")));
		if (o == null || !"WM".equals(o.type)) {
			return fail("-1");
		}
		// othermoney is always "0.0".
		return ok(list(o("menulist", menulist(o, true), "totalnumber", qty(count(o)), "totalmoney",
				money(o.preferentialprice), "othermoney", "0.0", "linkman", o.linkman, "link", o.link, "address",
				o.address, "remark", o.remark, "ordertime", o.ordertime, "personnumber", o.personnumber, "id", o.orderid,
				"shopname", st.shop(o.shopid).shopname, "shopid", o.shopid)));
	}

	/** The customer's open bookings at the scanned shop that no desk has taken yet. */
	private Object qrOrderList(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		String shopid = id(g(p, "shopid"));
		List<Object> body = list();
		List<Order> mine = st.orders(u.id);
		for (int i = mine.size() - 1; i >= 0; i--) {
			Order o = mine.get(i);
			// Open bookings at this shop with no desk; expensestate is always 0.
			if ("YD".equals(o.type) && o.shopid.equals(shopid) && "0".equals(o.state) && o.deskid.isEmpty()) {
				body.add(o("menulist", menulist(o, false), "totalnumber", qty(count(o)), "printstate", o.printstate,
						"expensestate", 0, "totalmoney", money(o.preferentialprice), "remark", o.remark, "ordertime",
						o.ordertime, "personnumber", o.personnumber, "orderid", o.orderid));
			}
		}
		return ok(body);
	}

	private Object qrOrderSure(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		Order o = st.order(id(g(p, "orderid")));
		String qr = g(p, "qrstr");
		// Text after "QRSID" when present, then at most 16 characters, which must be 16 digits: an
		// eight-digit shop id and an eight-digit desk id, so "0000001200000003" gives shop 12,
		// desk 3.
		int at = qr.indexOf("QRSID");
		if (at >= 0) {
			qr = qr.substring(at + 5);
		}
		if (qr.length() > 16) {
			qr = qr.substring(0, 16);
		}
		if (u == null || o == null || !o.customerid.equals(u.id) || !"YD".equals(o.type) || !"0".equals(o.state)
				|| !qr.matches("\\d{16}")) {
			return fail("-1");
		}
		Shop s = st.shop(o.shopid);
		String deskid = id(qr.substring(8));
		// The shop in the code, the shopid field and the order's shop must all agree, and the desk
		// must exist in that shop.
		if (!id(qr.substring(0, 8)).equals(o.shopid) || !id(g(p, "shopid")).equals(o.shopid) || desk(s, deskid) == null) {
			return fail("-1");
		}
		o.deskid = deskid;
		// With a desk set, deskBusy now counts the desk as taken and qrOrderList no longer lists
		// the order.
		o.printstate = 1;
		message(u.id, "订单消息", "您在" + s.shopname + "的订单已入座下单", "订单编号" + o.orderid + "，桌号" + desk(s, deskid).deskno);
		return ok(list());
	}

	/** The customer's open dine-in orders, to be settled. */
	private Object payOrderList(Map<String, String> p) {
		Customer u = st.customer(id(g(p, "customerid")));
		if (u == null) {
			return fail("-1");
		}
		List<Order> l = new ArrayList<Order>();
		List<Order> mine = st.orders(u.id);
		for (int i = mine.size() - 1; i >= 0; i--) {
			// Open bookings with or without a desk; "prepay" is what has been paid so far and
			// "discount" the shop's propay.
			if ("YD".equals(mine.get(i).type) && "0".equals(mine.get(i).state)) {
				l.add(mine.get(i));
			}
		}
		int[] pg = page(p, l.size());
		if (pg == null) {
			return ok(list());
		}
		List<Object> rows = list();
		for (Order o : l.subList(pg[0], pg[1])) {
			Shop s = st.shop(o.shopid);
			Desk d = o.deskid.isEmpty() ? null : desk(s, o.deskid);
			rows.add(o("orderid", o.orderid, "shopid", s.shopid, "shopname", s.shopname, "ordertime", o.ordertime,
					"deskno", d == null ? "" : d.deskno, "prepay", money(o.paid), "discount", String.valueOf(s.propay),
					"costcredit", "0", "earnrate", money(o.preferentialprice), "logo", s.logo, "isprimecost", "0"));
		}
		return ok(list(o("currentpage", String.valueOf(pg[2]), "totalpage", String.valueOf(pg[3]), "orderlist", rows)));
	}

	// ======================= payment =======================

	/** The customer's own open order of this type, or null. */
	private Order openOrder(Customer u, Map<String, String> p, String type) {
		Order o = st.order(id(g(p, "orderid")));
		// The order's state is not checked here; callers check it.
		if (u == null || o == null || !o.customerid.equals(u.id) || !o.type.equals(type)) {
			return null;
		}
		return o;
	}

	/** Opens a trade: the plan of how the amount will be paid (YE balance, WX, ZFB, YL); body [keyid]. */
	private Object preSettle(Map<String, String> p, String orderType) {
		Customer u = owner(p);
		if (u == null) {
			return failMsg("-1", "用户验证失败");
		}
		Order o = openOrder(u, p, orderType);
		if (o == null) {
			return failMsg("-1", "订单不存在");
		}
		if (!"0".equals(o.state)) {
			return failMsg("-1", "订单已结算");
		}
		String type = g(p, "type");
		// "pay" pays toward the advance (payprice); "settle" pays at settlement.
		if (!"pay".equals(type) && !"settle".equals(type)) {
			return failMsg("-1", "支付类型不正确");
		}
		Trade t = new Trade();
		double sum = 0;
		try {
			String pi = g(p, "payinfo");
			JsonArray legs = pi.isEmpty() ? new JsonArray() : JsonParser.parseString(pi).getAsJsonArray();
			for (JsonElement e : legs) {
				String pt = str(e.getAsJsonObject(), "type");
				Double m = dbl(str(e.getAsJsonObject(), "money"));
				// Each leg's type must be YE, WX, ZFB or YL with a non-negative amount; repeated
				// types add up, so YE 5 and YE 3 plan YE 8.
				if (!pt.matches("YE|WX|ZFB|YL") || m == null || m < 0) {
					return failMsg("-1", "支付信息不正确");
				}
				t.plan.put(pt, (t.plan.containsKey(pt) ? t.plan.get(pt) : 0) + m);
				sum += m;
			}
		} catch (RuntimeException e) {
			return failMsg("-1", "支付信息不正确");
		}
		Double total = dbl(g(p, "totalamount"));
		Double discount = dbl(g(p, "discountamount"));
		Double original = dbl(g(p, "originalprice"));
		// For "pay" the cap is what remains of the advance, for "settle" the client's
		// discountamount (0 when missing); 0.1 slack, so payprice 16.8 with 10.0 paid allows legs
		// up to 6.9.
		double limit = "pay".equals(type) ? o.payprice - o.paid : (discount == null ? 0 : discount);
		if (sum > limit + 0.1) {
			return failMsg("-1", "支付金额不正确");
		}
		Double ye = t.plan.get("YE");
		// The balance is only checked here; payInfo takes it when it records the YE leg.
		if (ye != null && ye > u.balance + 0.001) {
			return failMsg("-1", "余额不足");
		}
		// A timestamp followed by a new Store id; payInfo and ylPush find the trade by this key.
		t.keyid = now("yyyyMMddHHmmss") + st.nextId();
		t.orderid = o.orderid;
		t.customerid = u.id;
		t.type = type;
		t.totalamount = total == null ? 0 : total;
		t.discountamount = discount == null ? 0 : discount;
		t.originalprice = original == null ? 0 : original;
		t.created = System.currentTimeMillis();
		st.trades.add(t);
		return ok(list(t.keyid));
	}

	private Trade trade(String key) {
		for (Trade t : st.trades) {
			// Matches the trade key or the UnionPay number from ylPush; an empty key matches no
			// trade.
			if (!key.isEmpty() && (t.keyid.equals(key) || t.yltn.equals(key))) {
				return t;
			}
		}
		return null;
	}

	/** Records one payment leg of a trade; YE moves the balance. body [{orderid, tradeno, paystate}]. */
	private Object payInfo(Map<String, String> p, boolean wm) {
		// Takeout clients may send the key as "batch"; "tradeno" is tried after that, and is the
		// only field for bookings.
		Trade t = wm ? trade(g(p, "batch")) : null;
		if (t == null) {
			t = trade(g(p, "tradeno"));
		}
		Customer u = st.customer(id(g(p, "customerid")));
		// The trade must still be pending (not voided or closed), belong to this customer and be
		// for this order.
		if (t == null || u == null || !"pending".equals(t.state) || !t.customerid.equals(u.id)
				|| !t.orderid.equals(id(g(p, "orderid")))) {
			return fail("-1");
		}
		Order o = st.order(t.orderid);
		String paytype = g(p, "paytype");
		Double money = dbl(g(p, "money"));
		Double planned = t.plan.get(paytype);
		// The amount must be positive, and its pay type planned in preSettle with at most 0.01
		// over the planned sum.
		if (money == null || money <= 0 || planned == null || money > planned + 0.01) {
			return fail("-1");
		}
		String result;
		boolean already = false;
		// A leg of this type that already succeeded in this trade answers "0" again without a new
		// record, so a repeated notice takes no money twice.
		for (Payment x : st.payments) {
			if (x.keyid.equals(t.keyid) && x.paytype.equals(paytype) && "0".equals(x.paystate)) {
				already = true;
			}
		}
		if (already) {
			result = "0";
		} else if (!"0".equals(g(p, "paystate"))) {
			result = "1";
			record(t, o, p, paytype, money, "1");
			voidTrade(t, o, u);
		} else if ("YE".equals(paytype) && u.balance + 0.001 < money) {
			result = "2";
		} else {
			if ("YE".equals(paytype)) {
				// Rounded to cents: 20.0 − 7.35 gives 12.65.
				u.balance = Math.round((u.balance - money) * 100) / 100.0;
			}
			result = "0";
			record(t, o, p, paytype, money, "0");
			o.paid = Math.round((o.paid + money) * 100) / 100.0;
			// A "pay" trade marks the advance paid once paid is within 0.01 of payprice.
			if ("pay".equals(t.type) && o.paid + 0.01 >= o.payprice) {
				o.paystate = "1";
			}
			message(u.id, "支付消息", "支付成功", "订单编号" + o.orderid + "，" + g(p, "payname") + "支付￥" + money(money));
		}
		// tradeno is echoed from the request.
		return ok(list(o("orderid", o.orderid, "tradeno", g(p, "tradeno"), "paystate", result)));
	}

	/** A trade is one payment: a failed leg voids it, and what its other legs took goes back, the balance's to the balance. */
	private void voidTrade(Trade t, Order o, Customer u) {
		t.state = "void";
		// Only this trade's successful legs are flipped to "1" and taken off paid; YE legs go back
		// to the balance.
		for (Payment x : st.payments(o.orderid)) {
			if (x.keyid.equals(t.keyid) && "0".equals(x.paystate)) {
				x.paystate = "1";
				o.paid = Math.round((o.paid - x.money) * 100) / 100.0;
				if ("YE".equals(x.paytype)) {
					u.balance = Math.round((u.balance + x.money) * 100) / 100.0;
				}
			}
		}
		// The advance flag falls back to unpaid when what remains is short of payprice.
		if ("pay".equals(t.type) && o.paid + 0.01 < o.payprice) {
			o.paystate = "0";
		}
	}

	private void record(Trade t, Order o, Map<String, String> p, String paytype, double money, String state) {
		Payment x = new Payment();
		x.id = st.nextId();
		x.tradeno = g(p, "tradeno");
		x.keyid = t.keyid;
		x.orderid = o.orderid;
		x.customerid = o.customerid;
		x.shopid = o.shopid;
		x.paytype = paytype;
		// payname falls back to the pay type code.
		x.payname = g(p, "payname").isEmpty() ? paytype : g(p, "payname");
		x.paystate = state;
		x.money = money;
		x.createtime = g(p, "createtime");
		x.endtime = g(p, "endtime");
		x.time = System.currentTimeMillis();
		st.payments.add(x);
	}

	/** UnionPay: hands out a transaction number for the trade's YL leg. */
	private Object ylPush(Map<String, String> p, boolean wm) {
		// The trade key comes in "remark" for bookings and in "batch" for takeout.
		Trade t = trade(g(p, wm ? "batch" : "remark"));
		Customer u = st.customer(id(g(p, "customerid")));
		Double money = dbl(g(p, "money"));
		if (t == null || u == null || !"pending".equals(t.state) || !t.customerid.equals(u.id)
				|| !t.orderid.equals(id(g(p, "orderid"))) || !t.plan.containsKey("YL") || money == null
				|| money <= 0 || money > t.plan.get("YL") + 0.01) {
			return fail("-1");
		}
		// A timestamp plus the new id padded to seven digits ("42" gives "…0000042"); trade() then
		// also finds the trade by this number.
		t.yltn = now("yyyyMMddHHmmss") + String.format("%07d", intOf(st.nextId(), 0));
		// paystate "1" here; the leg itself is recorded later through payInfo.
		return ok(list(o("orderid", t.orderid, "tradeno", t.yltn, "paystate", "1")));
	}

	/** Closes an order once what was paid covers the amount settled. */
	private Object settle(Map<String, String> p, String orderType) {
		Customer u = owner(p);
		// A failed owner check gives null, so openOrder returns null and the call fails.
		Order o = openOrder(u, p, orderType);
		if (o == null || !"0".equals(o.state)) {
			return fail("-1");
		}
		Double total = dbl(g(p, "totalamount"));
		Double discount = dbl(g(p, "discountamount"));
		Double original = dbl(g(p, "originalprice"));
		// discountamount is required, and what was paid must reach it within 0.1: 30.0 needs at
		// least 29.9 paid.
		if (discount == null || o.paid + 0.1 < discount) {
			return fail("-1");
		}
		// State "1" closes the order, which frees its desk for deskBusy.
		o.state = "1";
		o.paystate = "1";
		o.settleTotal = total == null ? 0 : total;
		o.settlePaid = discount;
		o.settleOriginal = original == null ? 0 : original;
		o.paytime = System.currentTimeMillis();
		// Every trade of the order is closed, so a pending one can record no more legs.
		for (Trade t : st.trades) {
			if (t.orderid.equals(o.orderid)) {
				t.state = "closed";
			}
		}
		message(u.id, "订单消息", "订单已结算", "订单编号" + o.orderid + "，实付￥" + money(o.paid));
		return ok(list());
	}

	// ======================= uploads =======================

	private Object uploadNex(Map<String, String> p) {
		Upload x = new Upload();
		x.id = st.nextId();
		x.customerid = id(g(p, "customerid"));
		x.shopid = id(g(p, "shopid"));
		// The upload type defaults to "PAY".
		x.uploadtype = g(p, "uploadtype").isEmpty() ? "PAY" : g(p, "uploadtype");
		x.tag = g(p, "tag");
		x.text = g(p, "text");
		x.longitude = g(p, "longitude");
		x.latitude = g(p, "latitude");
		x.address = g(p, "address");
		x.phonetype = g(p, "phonetype");
		x.remark = g(p, "remark");
		x.created = System.currentTimeMillis();
		st.uploads.add(x);
		// The body holds the id as a number; uploadImg looks it up from product_id.
		return ok(list(Integer.parseInt(x.id)));
	}

	private Object uploadImg(Map<String, String> p) {
		Upload x = null;
		for (Upload u : st.uploads) {
			if (u.id.equals(id(g(p, "product_id")))) {
				x = u;
			}
		}
		byte[] img;
		try {
			// The MIME decoder accepts line breaks in the text; invalid Base64 counts as an empty
			// image and fails.
			img = Base64.getMimeDecoder().decode(g(p, "bimg"));
		} catch (IllegalArgumentException e) {
			img = new byte[0];
		}
		if (x == null || img.length == 0) {
			return fail("-1");
		}
		// Keyed by position, so a second image at the same position replaces the first.
		x.images.put(g(p, "position"), img);
		return ok(list(Integer.parseInt(x.id)));
	}

	// ======================= helpers =======================

	static Map<String, Object> ok(Object body) {
		return o("state", OK, "body", body);
	}

	static Map<String, Object> fail(String code) {
		return o("state", code, "body", list());
	}

	/** For replies whose body is a list of strings: the message goes in body[0]. */
	static Map<String, Object> failMsg(String code, String msg) {
		return o("state", code, "body", list(msg));
	}

	/**
	 * Takes key, value pairs in order; a null value becomes "" so the reply carries empty strings,
	 * and the LinkedHashMap keeps keys in the order written.
	 */
	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		Collections.addAll(l, items);
		return l;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object o) {
		return (List<Object>) o;
	}

	/**
	 * A missing field gives "" and values are trimmed, so handlers never receive null.
	 */
	static String g(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	/**
	 * Missing or JSON-null gives ""; a number becomes its text, e.g. 2 gives "2".
	 */
	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	/** Ids come zero-padded from QR codes ("00000012"): digits are compared as numbers. */
	static String id(String s) {
		s = s == null ? "" : s.trim();
		// Up to 18 digits always fit in a long and lose their leading zeros: "00000012" gives
		// "12"; longer or non-digit text stays as it is.
		if (s.matches("\\d{1,18}")) {
			return String.valueOf(Long.parseLong(s));
		}
		return s;
	}

	/**
	 * An id of eight or more characters is returned unchanged.
	 */
	static String pad8(String id) {
		StringBuilder b = new StringBuilder(id);
		while (b.length() < 8) {
			b.insert(0, '0');
		}
		return b.toString();
	}

	/**
	 * Null, malformed, NaN and infinite inputs all give null.
	 */
	static Double dbl(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Null or non-integer text such as "2.5" gives def.
	 */
	static int intOf(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String group(Pattern pt, String s) {
		Matcher m = pt.matcher(s);
		return m.find() ? m.group(1) : null;
	}

	/** Money as the app prints doubles: "28.0", "12.5". */
	static String money(double d) {
		// Rounded to cents and printed as Java prints doubles: 28 gives "28.0", 3.333 gives
		// "3.33".
		return String.valueOf(Math.round(d * 100) / 100.0);
	}

	/** Amounts floored to 0.1, as the app does. */
	static double floor1(double d) {
		// The 1e-6 keeps a product such as 22.999999999999996 from binary rounding at 23, i.e. 2.3
		// rather than 2.2.
		return Math.floor(d * 10 + 1e-6) / 10;
	}

	/** A count: "2" when whole, else "1.5". */
	static String qty(double d) {
		// 2.0 gives "2", 1.5 gives "1.5".
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String tail(String s, int n) {
		return s.length() <= n ? s : s.substring(s.length() - n);
	}

	private String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}

	static String now(String fmt) {
		return format(System.currentTimeMillis(), fmt);
	}

	static String format(long t, String fmt) {
		// A new formatter for each call, in the JVM's default time zone.
		return new SimpleDateFormat(fmt).format(new Date(t));
	}

	/** Page bounds {from, to, page, pages} for strcurrentpage/pagesize, or null past the end. */
	static int[] page(Map<String, String> p, int n) {
		// Size defaults to 20 and page to 1, and values below 1 reset to these; 45 items, size 20,
		// page 3 give {40, 45, 3, 3}, page 4 gives null, and 0 items give null on any page.
		int size = intOf(g(p, "pagesize"), 20);
		int page = intOf(g(p, "strcurrentpage"), 1);
		size = size < 1 ? 20 : size;
		page = page < 1 ? 1 : page;
		int from = (page - 1) * size;
		if (from >= n) {
			return null;
		}
		return new int[] { from, Math.min(n, from + size), page, (n + size - 1) / size };
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere of radius 6371 km; 0.01 degree of latitude comes to about
		// 1112 m.
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
