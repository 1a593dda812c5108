// Catalogue and rules of the backend stand-in, read with Gson from catalogue.json.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Catalogue {
	boolean anonymous_login;
	int payment_system, max_unpaid_per_day;
	/**
	 * Fixed from the file: getCountry and every anonymous user get this one country whoever calls,
	 * with no lookup of the caller.
	 */
	String ip_country;
	Map<String, Map<String, String>> versions, banners;
	List<String> blacklist = List.of();
	Map<String, Fee> fees;
	List<Method> methods = List.of();
	List<Store.User> users = List.of();
	List<Country> countries = List.of();
	transient Map<String, Item> items = new HashMap<>();
	transient Set<String> logos = new HashSet<>();

	static class Fee {
		double fixed, percent;
	}

	static class Method {
		String id, name;
	}

	static class Country {
		String name, prefix, iso2, iso3, currency;
		List<Operator> operators = List.of(), giftcards = List.of();
	}

	static class Operator {
		String id, name;
		List<String> prefixes = List.of();
		List<Item> credits = List.of(), data = List.of(), products = List.of();
	}

	static class Item {
		String id, requires, terms;
		int value;
		double price;
		Validity validity;
		List<String> usage_info;
		transient int type;
		transient Operator op;
		transient Country country;
	}

	static class Validity {
		int quantity;
		String unit;
	}

	static Catalogue load(Path file) throws IOException {
		Catalogue c = new Gson().fromJson(Files.readString(file), Catalogue.class);
		for (Method m : c.methods)
			c.logos.add("method-" + m.id);
		for (Country k : c.countries) {
			for (Operator o : k.operators) {
				c.index(k, o, o.credits, 1);
				c.index(k, o, o.data, 2);
			}
			for (Operator o : k.giftcards)
				c.index(k, o, o.products, 4);
		}
		return c;
	}

	private void index(Country k, Operator o, List<Item> list, int type) {
		logos.add(o.id);
		for (Item i : list) {
			i.type = type;
			i.op = o;
			i.country = k;
			if (items.put(i.id, i) != null)
				throw new IllegalStateException("duplicate product id " + i.id);
		}
	}

	Operator operatorFor(String msisdn) {
		Operator best = null;
		int len = 0;
		for (Country k : countries)
			for (Operator o : k.operators)
				for (String p : o.prefixes)
					if (msisdn.startsWith(p) && p.length() > len) {
						best = o;
						len = p.length();
					}
		return best;
	}

	Country countryFor(String msisdn) {
		Country best = null;
		for (Country k : countries)
			if (msisdn.startsWith(k.prefix) && (best == null || k.prefix.length() > best.prefix.length()))
				best = k;
		return best;
	}

	Country country(String iso) {
		for (Country k : countries)
			if (k.iso2.equalsIgnoreCase(iso) || k.iso3.equalsIgnoreCase(iso))
				return k;
		return null;
	}
}
