// State of the backend stand-in: users and their sessions, devices, reset keys and recorded payments.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * All of this lives only in memory, so users, sessions and payments are lost when the process
 * stops, unlike a persistent backend.
 */
class Store {
	static class User {
		String user_id, session_id, email, name, phone, country, password, facebook_id, google_id;
		boolean anonymous;
		List<Card> cards = new ArrayList<>();
	}

	static class Card {
		String id, last4, brand, month, year;
		boolean subscription;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final List<PaymentProvider.Payment> payments = new ArrayList<>();
	final Map<String, String> resetKeys = new HashMap<>();
	final Map<String, Set<String>> devices = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastUser;

	Store(List<User> seed) {
		for (User u : seed) {
			u.session_id = null;
			users.put(u.user_id, u);
		}
	}

	User newUser() {
		User u = new User();
		do
			u.user_id = String.valueOf(++lastUser);
		while (users.containsKey(u.user_id));
		users.put(u.user_id, u);
		return u;
	}

	User find(Predicate<User> p) {
		return users.values().stream().filter(p).findFirst().orElse(null);
	}

	User open(User u) {
		u.session_id = key(16);
		return u;
	}

	String key(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	Set<String> devices(String userId) {
		return devices.computeIfAbsent(userId, k -> new HashSet<>());
	}
}
