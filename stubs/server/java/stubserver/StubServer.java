// Backend stand-in: serves the app's /api/v2 calls on 127.0.0.1 from catalogue.json, with real users, sessions and payment records.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Catalogue.Country;
import stubserver.Catalogue.Item;
import stubserver.Catalogue.Operator;
import stubserver.PaymentProvider.Payment;
import stubserver.Store.User;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	private static final String API = "/api/v2", EUR = "EUR", RESULT = "https://portal.example/pay/result?";
	/**
	 * Every logo URL answers with these same bytes, so all operators and payment methods share one
	 * image rather than their own logos.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Gson gson = new Gson();
	final Catalogue cat;
	private final Store store;
	private final HttpServer http;
	private PaymentProvider provider = PaymentProvider.REFUSING;

	private StubServer(int port, Path catalogue) throws IOException {
		cat = Catalogue.load(catalogue);
		store = new Store(cat.users);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(API, this::handle);
	}

	public static StubServer start(int port, Path catalogue) throws IOException {
		StubServer s = new StubServer(port, catalogue);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of(args.length > 1 ? args[1] : "stubs/server/catalogue.json"));
		System.out.println(s.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + API;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void setProvider(PaymentProvider p) {
		provider = p;
	}

	public synchronized void setPaymentSystem(int system) {
		cat.payment_system = system;
	}

	public synchronized void setAnonymousLogin(boolean enabled) {
		cat.anonymous_login = enabled;
	}

	public synchronized Set<String> devices(String userId) {
		return Set.copyOf(store.devices(userId));
	}

	public synchronized void expireSession(String userId) {
		User u = store.users.get(userId);
		if (u != null)
			u.session_id = null;
	}

	public synchronized String resetLink(String email) {
		String key = store.resetKeys.get(email.toLowerCase(Locale.ROOT));
		return key == null ? null : "siftlia://reset?key=" + key;
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String r = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(API.length());
			int status = 200;
			Object out;
			try {
				synchronized (this) {
					out = route(ex, r);
				}
			} catch (Fail f) {
				status = f.status;
				out = obj("error", f.getMessage(), "code", f.code);
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
				out = obj("error", "Internal error: " + e);
			}
			if (out != null)
				send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
		}
	}

	private Object route(HttpExchange ex, String r) throws IOException {
		JsonObject b = body(ex);
		switch (r) {
			case "POST /user/login": {
				User u = store.find(x -> x.password != null && s(b, "email").equalsIgnoreCase(x.email));
				if (u == null || !u.password.equals(s(b, "password")))
					throw new Fail(400, "Wrong e-mail or password");
				return user(store.open(u));
			}
			case "POST /user/facebook_login":
				return social(s(b, "facebook_id"), true);
			case "POST /user/google_login":
				return social(googleId(s(b, "google_token")), false);
			case "POST /user/anonymous": {
				if (!cat.anonymous_login)
					throw new Fail(400, "Anonymous login is disabled");
				User u = store.newUser();
				u.anonymous = true;
				u.country = cat.country(cat.ip_country).iso2;
				return user(store.open(u));
			}
			case "POST /user/update_facebook":
				return activate(ex, b);
			case "POST /user/update":
				return update(session(ex, s(b, "user_id")), s(b, "email"), s(b, "name"));
			case "POST /user/forgot":
				return forgot(s(b, "email").toLowerCase(Locale.ROOT));
			case "POST /user/updatePassword":
				return updatePassword(s(b, "email").toLowerCase(Locale.ROOT), s(b, "key"), s(b, "password"));
			case "GET /user/getCountry": {
				Country k = cat.country(cat.ip_country);
				return obj("Country", obj("prefix", k.prefix, "country", k.iso2.toLowerCase(Locale.ROOT)));
			}
			case "POST /user/feedback":
				log("feedback from user " + session(ex, s(b, "user_id")).user_id + " (" + s(b, "rate") + "): " + s(b, "feedback"));
				return obj("success", true);
			case "POST /device/registerDevice":
				store.devices(session(ex, s(b, "user_id")).user_id).add(s(b, "player_id") + "/" + s(b, "device_token"));
				return obj("success", true);
			case "POST /device/unregisterDevice":
				store.devices.remove(session(ex, s(b, "user_id")).user_id);
				return obj("success", true);
			case "GET /settings/version":
				return cat.versions;
			case "GET /settings/anonymous":
				return obj("anonymous_login", cat.anonymous_login);
			case "GET /transfer/operators": {
				List<Object> l = new ArrayList<>();
				for (Country k : cat.countries)
					for (Operator o : k.operators)
						l.add(obj("operatorid", o.id, "id", o.id, "name", o.name, "image", logo(o.id), "image_large", logo(o.id)));
				return obj("Operators", l);
			}
			case "POST /transfer/products":
				return products(b);
			case "POST /transfer/product":
				return obj("Product", topup(item(s(b, "product_id")), 0));
			case "POST /transfer/gf_operators": {
				Country k = cat.country(s(b, "country_iso"));
				return obj("Operators", k == null ? List.of() : k.giftcards.stream().map(o -> giftOperator(k, o)).toList());
			}
			case "POST /transfer/giftcards": {
				Country k = cat.country(s(b, "country_iso"));
				Operator o = k == null ? null : k.giftcards.stream().filter(x -> x.id.equals(s(b, "operator_id"))).findFirst().orElse(null);
				return obj("Topups", o == null ? List.of() : topups(o.products));
			}
			case "POST /transfer/final_price": {
				Item i = item(s(b, "topup_id"));
				Map<String, Object> t = topup(i, fee(i, s(b, "payment_system")));
				t.put("topup_id", s(b, "topup_id"));
				return obj("Topup", t);
			}
			case "GET /siftPayment/provider":
				return obj("PaymentSystem", cat.payment_system);
			case "POST /siftPayment/payment_methods":
				session(ex, s(b, "user_id"));
				return obj("methods", cat.methods.stream().map(m -> obj("id", m.id, "displayname", m.name, "logourl", logo("method-" + m.id))).toList());
			case "POST /siftPayment/checkUserTransactions": {
				User u = session(ex, s(b, "user_id"));
				if (payments(u).stream().filter(p -> !p.status.equals("1") && p.created.toLocalDate().equals(LocalDate.now())).count() >= cat.max_unpaid_per_day)
					throw new Fail(400, "Too many unfinished payments today, please try again tomorrow");
				return obj("success", true);
			}
			case "POST /card/getCardAliases":
				return obj("Cards", session(ex, s(b, "user_id")).cards.stream()
						.map(c -> obj("id", c.id, "last4", c.last4, "type", c.brand, "exp", c.month + "-" + c.year, "subscription", c.subscription, "payment_system", "s2p")).toList());
			case "POST /stripe/payment_methods":
				return obj("Methods", session(ex, s(b, "user_id")).cards.stream()
						.map(c -> obj("id", c.id, "card", obj("last4", c.last4, "brand", c.brand, "exp_month", c.month, "exp_year", c.year))).toList());
			case "POST /card/delete":
				return deleteCard(session(ex, s(b, "user_id")), s(b, "card_id"));
			case "POST /stripe/payment_method_delete":
				return deleteCard(session(ex, s(b, "user_id")), s(b, "method_id"));
			case "POST /siftPayment/paypal":
				return obj("href", payUrl(pay(ex, b, s(b, "topup_id"), "3")));
			case "POST /siftPayment/payment": {
				Payment p = pay(ex, b, reference(b), "1");
				return obj("id", String.valueOf(p.id), "link", payUrl(p));
			}
			case "POST /triplea/payment":
				return obj("url", payUrl(pay(ex, b, reference(b), "7")));
			case "POST /stripe/native_payment": {
				Payment p = pay(ex, b, reference(b), "5");
				return obj("paymentIntent", "pi_" + p.id + "_secret_" + store.key(8), "ephemeralKey", "ek_" + store.key(12), "customer", "cus_" + p.userId,
						"publishableKey", "pk_stand_in", "siftPaymentId", p.id);
			}
		}
		Matcher m;
		if ((m = match(r, "GET /settings/header_message/lang/(\\w+)")) != null)
			return obj("header", cat.banners.getOrDefault(m.group(1), cat.banners.get("en")));
		if ((m = match(r, "GET /siftPayment/history/user_id/([^/]+)")) != null)
			return obj("Charges", payments(session(ex, m.group(1))).stream().filter(p -> p.status.equals("1")).map(this::charge).toList());
		if ((m = match(r, "GET /siftPayment/favorites/user_id/([^/]+)/type/(\\d+)")) != null)
			return favorites(session(ex, m.group(1)), m.group(2).equals("4"));
		if ((m = match(r, "GET /siftPayment/details/user_id/([^/]+)/id/(\\d+)")) != null) {
			Payment p = own(session(ex, m.group(1)), m.group(2));
			return obj("Payment", obj("topup_pin", p.pin, "status", p.status));
		}
		if ((m = match(r, "GET /siftPayment/payment_status/id/(\\d+)")) != null) {
			Payment p = settle(own(session(ex, ""), m.group(1)));
			return obj("status", obj("payment_status", p.status, "topup_status", p.status, "topup_pin", p.pin));
		}
		if ((m = match(r, "GET /psc/makePaySafeCard/user_id/([^/]+)/topup_id/([^/]+)/credit_party_identifier/?([^/]*)")) != null) {
			User u = store.users.get(m.group(1));
			if (u == null || u.session_id == null)
				throw new Fail(404, "Unknown or logged-out user");
			return redirect(ex, settle(record(u, m.group(2), "", m.group(3), "4")));
		}
		if ((m = match(r, "GET /pay/(\\d+)")) != null) {
			Payment p = payment(m.group(1));
			return redirect(ex, p.system.equals("7") ? p : settle(p));
		}
		if ((m = match(r, "GET /static/logo/([\\w-]+)\\.png")) != null && cat.logos.contains(m.group(1))) {
			send(ex, 200, "image/png", PNG);
			return null;
		}
		throw new Fail(404, "Unknown endpoint " + r);
	}

	private User session(HttpExchange ex, String claimed) {
		User u = store.users.get(ex.getRequestHeaders().getFirst("X-Api-User"));
		if (u == null || u.session_id == null || !u.session_id.equals(ex.getRequestHeaders().getFirst("X-Api-Session")) || !claimed.isEmpty() && !claimed.equals(u.user_id))
			throw new Fail(403, "Your session has expired, please log in again");
		return u;
	}

	private Object social(String id, boolean facebook) {
		if (id.isEmpty())
			throw new Fail(400, "Missing account id");
		User u = store.find(x -> id.equals(facebook ? x.facebook_id : x.google_id));
		if (u == null) {
			u = store.newUser();
			if (facebook)
				u.facebook_id = id;
			else
				u.google_id = id;
		}
		return user(u.phone == null ? u : store.open(u));
	}

	private static String googleId(String token) {
		String[] parts = token.split("\\.");
		if (parts.length == 3)
			try {
				return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8)).getAsJsonObject().get("sub").getAsString();
			} catch (RuntimeException e) {
				log("google token without a readable subject, using the token itself");
			}
		return token;
	}

	private Object activate(HttpExchange ex, JsonObject b) {
		User u = store.users.get(s(b, "user_id"));
		if (u == null)
			throw new Fail(404, "Unknown user");
		if (u.phone != null)
			session(ex, u.user_id);
		String phone = s(b, "phone_number");
		if (digits(phone).isEmpty())
			throw new Fail(400, "A verified phone number is required");
		Country k = cat.countryFor(digits(phone));
		u.phone = phone;
		u.country = k == null ? null : k.iso2;
		if (!s(b, "name").isEmpty())
			u.name = s(b, "name");
		return user(store.open(u));
	}

	private Object update(User u, String email, String name) {
		if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw new Fail(400, "Invalid e-mail address");
			if (store.find(x -> email.equalsIgnoreCase(x.email)) != null)
				throw new Fail(400, "This e-mail is already used");
			u.email = email;
		}
		if (!name.isEmpty())
			u.name = name;
		return user(u);
	}

	private static Object deleteCard(User u, String id) {
		if (!u.cards.removeIf(c -> c.id.equals(id)))
			throw new Fail(404, "Unknown card");
		return obj("success", true);
	}

	private Object forgot(String email) {
		if (emailUser(email) == null)
			throw new Fail(404, "No account uses this e-mail");
		store.resetKeys.put(email, store.key(4).toUpperCase(Locale.ROOT));
		// The reset link is only printed and readable through resetLink, whereas the real service
		// would e-mail it.
		log("password reset for " + email + ": " + resetLink(email));
		return obj("success", true);
	}

	private Object updatePassword(String email, String key, String password) {
		if (key.isEmpty() || !key.equalsIgnoreCase(store.resetKeys.get(email)))
			throw new Fail(400, "This reset key is not valid");
		if (password.isEmpty())
			throw new Fail(400, "A new password is required");
		emailUser(email).password = password;
		store.resetKeys.remove(email);
		return obj("success", true);
	}

	private User emailUser(String email) {
		return store.find(x -> x.password != null && email.equalsIgnoreCase(x.email));
	}

	private static Map<String, Object> user(User u) {
		return obj("User", obj("user_id", u.user_id, "session_id", u.session_id, "email", u.email, "name", u.name, "phone", u.phone, "country", u.country, "anonymous", u.anonymous));
	}

	private Object products(JsonObject b) {
		String msisdn = digits(s(b, "msisdn"));
		blacklisted(msisdn);
		Operator o = cat.operatorFor(msisdn);
		if (b.has("topup_id")) {
			Item i = item(s(b, "topup_id"));
			if (i.op != o)
				throw new Fail(404, i.id + " is not offered for " + msisdn);
			return obj("Topup", offer(i, msisdn));
		}
		return obj("Topups", obj("credits", offers(o == null ? List.of() : o.credits, msisdn), "data", offers(o == null ? List.of() : o.data, msisdn)));
	}

	/** A product offered for a searched number: its topup_id names both, so that a payment that sends no number (Paysafecard) finds it. */
	private Map<String, Object> offer(Item i, String msisdn) {
		Map<String, Object> t = topup(i, 0);
		t.put("topup_id", i.id + "@" + msisdn);
		return t;
	}

	private List<Object> offers(List<Item> items, String msisdn) {
		return items.stream().map(i -> (Object) offer(i, msisdn)).toList();
	}

	private void blacklisted(String msisdn) {
		if (cat.blacklist.contains(msisdn))
			throw new Fail(400, 2001, "This number cannot be topped up");
	}

	private Item item(String id) {
		Item i = cat.items.get(id.contains("@") ? id.substring(0, id.indexOf('@')) : id);
		if (i == null)
			throw new Fail(404, "Unknown product " + id);
		return i;
	}

	private List<Object> topups(List<Item> items) {
		return items.stream().map(i -> (Object) topup(i, 0)).toList();
	}

	private Map<String, Object> topup(Item i, double fee) {
		Map<String, Object> t = obj("topup_id", i.id, "operator", i.op.name, "code", i.op.id, "denomination", String.valueOf(i.value), "currency", i.country.currency,
				"original_price", money(i.price), "comission", money(fee), "total_price", money(i.price + fee), "total_price_currency", EUR, "country", i.country.iso2);
		if (i.type == 4) {
			t.put("pin", obj("terms", i.terms, "usage_info", i.usage_info, "validity", i.validity));
			t.put("required_credit_party_identifier", i.requires);
		}
		return t;
	}

	private Map<String, Object> giftOperator(Country k, Operator o) {
		return obj("operator_id", o.id, "operator_name", o.name, "operator_logo", logo(o.id), "country_iso", k.iso3, "country_name", k.name);
	}

	private double fee(Item i, String system) {
		Catalogue.Fee f = cat.fees.get(system);
		if (f == null)
			throw new Fail(400, "Unknown payment system " + system);
		return Math.round(f.fixed * 100 + i.price * f.percent) / 100.0;
	}

	private static String reference(JsonObject b) {
		String ref = s(b, "reference");
		return ref.substring(ref.indexOf('|') + 1);
	}

	private Payment pay(HttpExchange ex, JsonObject b, String topupId, String system) {
		return record(session(ex, s(b, "user_id")), topupId, s(b, "msisdn"), s(b, "credit_party_identifier"), system);
	}

	private Payment record(User u, String topupId, String msisdn, String creditParty, String system) {
		Item i = item(topupId);
		String offered = topupId.contains("@") ? topupId.substring(topupId.indexOf('@') + 1) : "";
		String number = digits(!msisdn.isEmpty() ? msisdn : !creditParty.isEmpty() ? creditParty : offered);
		blacklisted(number);
		if (i.type == 4 && "mobile_number".equals(i.requires) && number.isEmpty())
			throw new Fail(400, "A mobile number is required for " + i.id);
		if (i.type != 4 && !number.isEmpty() && cat.operatorFor(number) != i.op)
			throw new Fail(400, i.id + " is not offered for " + number);
		Payment p = new Payment(store.payments.size() + 1, i.type, u.user_id, i.id, number, system, i.price + fee(i, system), EUR);
		store.payments.add(p);
		log("payment " + p.id + " recorded: user " + u.user_id + ", " + i.id + " for " + number + ", " + money(p.price) + " " + EUR + " by system " + system);
		return p;
	}

	private Payment settle(Payment p) {
		if (p.status.equals("2")) {
			// The outcome comes only from the PaymentProvider, with no card, PayPal or other
			// processor involved, and a paid gift card gets a random PIN made here rather than one
			// issued by its operator.
			boolean paid = provider.pays(p);
			p.status = paid ? "1" : "0";
			if (paid && p.type == 4)
				p.pin = store.key(6).toUpperCase(Locale.ROOT);
			log("payment " + p.id + (paid ? " paid" : " refused"));
		}
		return p;
	}

	private Payment payment(String id) {
		int n = Integer.parseInt(id);
		if (n < 1 || n > store.payments.size())
			throw new Fail(404, "Unknown payment " + id);
		return store.payments.get(n - 1);
	}

	private Payment own(User u, String id) {
		Payment p = payment(id);
		if (!p.userId.equals(u.user_id))
			throw new Fail(404, "Unknown payment " + id);
		return p;
	}

	private List<Payment> payments(User u) {
		List<Payment> l = new ArrayList<>();
		for (Payment p : store.payments)
			if (p.userId.equals(u.user_id))
				l.add(0, p);
		return l;
	}

	private Map<String, Object> charge(Payment p) {
		Item i = cat.items.get(p.productId);
		return obj("id", String.valueOf(p.id), "type", p.type, "action", 0, "msisdn", p.msisdn, "topup_id", i.id, "topup_id_new", i.id, "denomination", String.valueOf(i.value),
				"total_price", money(p.price), "payment_currency", p.currency, "created_at", p.created.format(DATE), "operatorid", i.op.id, "topup_pin", p.pin,
				"status", p.status, "country", obj("country_iso", i.country.iso3, "country_name", i.country.name), "operator", giftOperator(i.country, i.op));
	}

	private Object favorites(User u, boolean giftCards) {
		Set<String> seen = new HashSet<>();
		List<Object> l = new ArrayList<>();
		for (Payment p : payments(u))
			if (p.status.equals("1") && giftCards == (p.type == 4) && (giftCards || !p.msisdn.isEmpty()) && seen.add(p.msisdn + "/" + p.productId)) {
				Map<String, Object> f = charge(p);
				f.put("country_obj", f.remove("country"));
				l.add(f);
			}
		return obj("Favorites", l);
	}

	private String payUrl(Payment p) {
		return baseUrl() + "/pay/" + p.id;
	}

	private String logo(String id) {
		return baseUrl() + "/static/logo/" + id + ".png";
	}

	private static Object redirect(HttpExchange ex, Payment p) throws IOException {
		String to = p.status.equals("2") ? "https://portal.example/pay/pending/" + p.id : RESULT + (p.status.equals("1") ? "id=" + p.id + "#payment_success" : "errno=1#payment_failed");
		ex.getResponseHeaders().set("Location", to);
		send(ex, 302, "text/html; charset=utf-8", ("<html><body><a href=\"" + to + "\">Continue</a></body></html>").getBytes(UTF_8));
		return null;
	}

	private static JsonObject body(HttpExchange ex) throws IOException {
		String s = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		try {
			return s.isBlank() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail(400, "The body is not a JSON object");
		}
	}

	private static String s(JsonObject b, String key) {
		JsonElement e = b.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	private static String digits(String s) {
		return s.replaceAll("\\D", "");
	}

	private static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	private static Matcher match(String r, String regex) {
		Matcher m = Pattern.compile(regex).matcher(r);
		return m.matches() ? m : null;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static void log(String s) {
		System.out.println("[stub server] " + s);
	}

	private static class Fail extends RuntimeException {
		final int status;
		final Integer code;

		Fail(int status, String message) {
			this(status, null, message);
		}

		Fail(int status, Integer code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}
}
