// Stand-in for the data behind the app's backend (UrlMgr.Server, the *.aspx endpoints): one in-memory
// store, seeded from stubs/server/seed.json; everything else is made by requests while the server runs.
package stubserver;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class Store {

	// ---- seeded data ----

	public static class City {
		public String cityid, cityname, indexap, provid, provincename;
		public boolean hot;
		public double lat, lng;
	}

	public static class ShopType {
		public String typeid, flag, type, picture;
		public int orderby;
	}

	public static class PayWay {
		public String type, percent;
	}

	public static class Desk {
		public String deskid, deskno, deskarea, deskkind;
	}

	public static class Remark {
		public String reid, rename;
	}

	public static class Food {
		public String foodid, priceid, foodname, foodnick, foodnumber, per, picture;
		public double price, priprice;
		public int clickrate, orderby;
		public List<String> remarks = new ArrayList<String>();
	}

	public static class FoodType {
		public String foodtypeid, foodtype;
		public List<Food> foods = new ArrayList<Food>();
	}

	public static class Shop {
		public String shopid, cityid, shopname, logo, address, mobile, businesshours, describe, fullview,
				shoptypename, shopscore, avgprice, menutext, busstop, businfo, distribution;
		public double lat, lng;
		public int propay = 100;
		public boolean hasmenu, iscall, isshipped, recommended, booking, takeout;
		public List<String> types = new ArrayList<String>();
		public List<PayWay> payways = new ArrayList<PayWay>();
		public List<Desk> desks = new ArrayList<Desk>();
		public List<Remark> remarks = new ArrayList<Remark>();
		public List<FoodType> menu = new ArrayList<FoodType>();
	}

	public static class Activity {
		public String activitid, shopid, cityid, title, img, context, starttime, endtime, showorder;
	}

	public static class Poster {
		public String id, cityid, img, context, shopid, activitid;
	}

	public static class Version {
		public String name, versioncode, versionname, updatemsg, updateurl, updatetype;
	}

	public static class Comment {
		/** createtime "yyyy-MM-dd HH:mm:ss"; customerid "" for seeded reviews, which carry their own nickname. */
		public String commentid, shopid, customerid = "", nickname = "", msg, createtime;
	}

	static class Seed {
		List<City> cities;
		List<ShopType> shoptypes;
		List<Shop> shops;
		List<Activity> activities;
		List<Poster> posters;
		List<Comment> comments;
		List<Version> versions;
	}

	// ---- data made by requests ----

	public static class Customer {
		public String id, mobile = "", password = "", usertype = "00", uid = "", nick = "", name = "",
				level = "1", accountstate = "1", plantcode = "", planttype = "";
		public double balance;
	}

	/** One text the server would have sent by SMS. purpose: "0" register, "1" reset, "2" bind, "pwd" new password. */
	public static class Sms {
		public String mobile, purpose, code, text;
		public long time;
		public boolean used;
	}

	public static class LineRemark {
		public String reid, rename;
		public double renumber;
	}

	public static class OrderLine {
		public String foodtypeid, foodtype, foodid, foodname, priceid, per, picture;
		public double price, priprice, number;
		public List<LineRemark> remarks = new ArrayList<LineRemark>();

		public OrderLine() {
		}

		/** A line of the dish f of the menu's category t, with no count yet. */
		public OrderLine(FoodType t, Food f) {
			foodtypeid = t.foodtypeid;
			foodtype = t.foodtype;
			foodid = f.foodid;
			foodname = f.foodname;
			priceid = f.priceid;
			per = f.per;
			picture = f.picture;
			price = f.price;
			priprice = f.priprice;
		}
	}

	public static class Order {
		/** type "YD" booking / dine-in, "WM" takeout; state "0" open, "1" settled; paystate "0" unpaid, "1" paid. */
		public String orderid, type, customerid, shopid, deskid = "", ordertime, personnumber, remark = "",
				linkman = "", link = "", address = "", state = "0", paystate = "0";
		public long created, paytime;
		/** totalprice: at original prices; preferentialprice: at current prices; payprice: prepayment due; paid: paid so far. */
		public double totalprice, preferentialprice, payprice, paid;
		public double settleTotal, settlePaid, settleOriginal;
		public int printstate;
		public List<OrderLine> lines = new ArrayList<OrderLine>();
	}

	public static class Trade {
		/** type "pay" prepayment or "settle"; state "pending", "closed" or "void". */
		public String keyid, orderid, customerid, type, state = "pending", yltn = "";
		public double totalamount, discountamount, originalprice;
		public Map<String, Double> plan = new LinkedHashMap<String, Double>();
		public long created;
	}

	public static class Payment {
		public String id, tradeno, keyid, orderid, customerid, shopid, paytype, payname, paystate, createtime,
				endtime;
		public double money;
		public long time;
	}

	public static class Address {
		public String addressid, customerid, linkman, link, address;
	}

	public static class Message {
		public String msgid, customerid, msgtype, context, details;
		public long time;
	}

	public static class Upload {
		public String id, customerid, shopid, uploadtype, tag, text, longitude, latitude, address, phonetype, remark;
		public long created;
		/** position -> decoded image bytes */
		public Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	}

	public static class PushBinding {
		public String customerid, plantcode, planttype;
	}

	public final List<City> cities;
	public final List<ShopType> shoptypes;
	public final List<Shop> shops;
	public final List<Activity> activities;
	public final List<Poster> posters;
	public final List<Comment> comments;
	public final List<Version> versions;

	public final List<Customer> customers = new ArrayList<Customer>();
	public final List<Sms> sms = new ArrayList<Sms>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Trade> trades = new ArrayList<Trade>();
	public final List<Payment> payments = new ArrayList<Payment>();
	public final List<Address> addresses = new ArrayList<Address>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<Upload> uploads = new ArrayList<Upload>();
	public final List<PushBinding> pushBindings = new ArrayList<PushBinding>();

	private int seq = 1000;

	Store(Seed s) {
		cities = nn(s.cities);
		shoptypes = nn(s.shoptypes);
		shops = nn(s.shops);
		activities = nn(s.activities);
		posters = nn(s.posters);
		comments = nn(s.comments);
		versions = nn(s.versions);
	}

	private static <T> List<T> nn(List<T> l) {
		return l == null ? new ArrayList<T>() : l;
	}

	/** Reads the seed file: -Dstubserver.seed, else stubs/server/seed.json under the working folder or a parent. */
	static Store load() {
		File f = null;
		String prop = System.getProperty("stubserver.seed");
		if (prop != null && prop.length() > 0) {
			f = new File(prop);
		} else {
			File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
			while (dir != null) {
				File c = new File(dir, "stubs/server/seed.json");
				if (c.isFile()) {
					f = c;
					break;
				}
				dir = dir.getParentFile();
			}
		}
		if (f == null || !f.isFile()) {
			throw new IllegalStateException("seed file stubs/server/seed.json not found");
		}
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			return new Store(new Gson().fromJson(r, Seed.class));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized String nextId() {
		return String.valueOf(++seq);
	}

	// ---- look-ups (callers hold the lock) ----

	public synchronized Customer customer(String id) {
		for (Customer c : customers) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Customer customerByMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		for (Customer c : customers) {
			if (mobile.equals(c.mobile)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Shop shop(String id) {
		for (Shop s : shops) {
			if (s.shopid.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public synchronized City city(String id) {
		for (City c : cities) {
			if (c.cityid.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Order order(String id) {
		for (Order o : orders) {
			if (o.orderid.equals(id)) {
				return o;
			}
		}
		return null;
	}

	// ---- for tests ----

	/** Last code sent by SMS to this mobile for a purpose ("0" register, "1" reset, "2" bind, "pwd" the new password ResetPWS sent), or null. */
	public synchronized String lastCode(String mobile, String purpose) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			Sms m = sms.get(i);
			if (m.mobile.equals(mobile) && m.purpose.equals(purpose)) {
				return m.code;
			}
		}
		return null;
	}

	/** Balance of a customer; 0 when unknown. */
	public synchronized double balance(String customerid) {
		Customer c = customer(customerid);
		return c == null ? 0 : c.balance;
	}

	/** Sets a customer's balance (the app has no top-up call; a test does it here). */
	public synchronized void setBalance(String customerid, double balance) {
		Customer c = customer(customerid);
		if (c == null) {
			throw new IllegalArgumentException("no customer " + customerid);
		}
		c.balance = balance;
	}

	/** A customer's orders, oldest first. */
	public synchronized List<Order> orders(String customerid) {
		List<Order> r = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.customerid.equals(customerid)) {
				r.add(o);
			}
		}
		return r;
	}

	/** Payment legs recorded for an order. */
	public synchronized List<Payment> payments(String orderid) {
		List<Payment> r = new ArrayList<Payment>();
		for (Payment p : payments) {
			if (p.orderid.equals(orderid)) {
				r.add(p);
			}
		}
		return r;
	}

	public synchronized List<Address> addresses(String customerid) {
		List<Address> r = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.customerid.equals(customerid)) {
				r.add(a);
			}
		}
		return r;
	}

	public synchronized List<Message> messages(String customerid) {
		List<Message> r = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.customerid.equals(customerid)) {
				r.add(m);
			}
		}
		return r;
	}

	public synchronized List<Upload> uploads() {
		return Collections.unmodifiableList(new ArrayList<Upload>(uploads));
	}
}
