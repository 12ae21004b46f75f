package standin;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.util.JSON;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the MongoDB server, which can't be installed here: mongo-java-server with its
 * in-memory backend, on the host and port of the notification URI of the settings. It loads the
 * seed data of the main code (seed-data.json) that the jobs need before their first call.
 */
public class MongoStandIn {

	public static final String NOTIFICATION_URI = "spring.data.mongodb.notification.uri";
	public static final String EMAIL_URI = "spring.data.mongodb.notification.email.uri";

	/**
	 * Starts the server on the port of the notification URI (a system property of the same name
	 * takes precedence over notificationdevdb.properties) and seeds both databases.
	 */
	public static MongoServer start() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = MongoStandIn.class.getClassLoader().getResourceAsStream("notificationdevdb.properties")) {
			settings.load(in);
		}
		String notificationUri = System.getProperty(NOTIFICATION_URI, settings.getProperty(NOTIFICATION_URI));
		String emailUri = System.getProperty(EMAIL_URI, settings.getProperty(EMAIL_URI));
		String host = new MongoClientURI(notificationUri).getHosts().get(0);
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(host.substring(0, host.indexOf(':')), Integer.parseInt(host.substring(host.indexOf(':') + 1)));
		seed(notificationUri, emailUri);
		return server;
	}

	/**
	 * Loads seed-data.json: for each of the two databases, the documents and indexes of each
	 * collection.
	 */
	public static void seed(String notificationUri, String emailUri) throws IOException {
		String json;
		try (InputStream in = MongoStandIn.class.getClassLoader().getResourceAsStream("seed-data.json")) {
			json = IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		DBObject seed = (DBObject) JSON.parse(json);
		seedDatabase(notificationUri, (DBObject) seed.get("notification"));
		seedDatabase(emailUri, (DBObject) seed.get("email"));
	}

	private static void seedDatabase(String uri, DBObject collections) {
		MongoClientURI clientUri = new MongoClientURI(uri);
		MongoClient client = new MongoClient(clientUri);
		try {
			DB db = client.getDB(clientUri.getDatabase());
			for (String name : collections.keySet()) {
				DBObject content = (DBObject) collections.get(name);
				DBCollection collection = db.getCollection(name);
				Iterable<?> indexes = (Iterable<?>) content.get("indexes");
				if (indexes != null) {
					for (Object index : indexes) {
						DBObject spec = (DBObject) index;
						collection.createIndex((DBObject) spec.get("key"),
								new BasicDBObject("unique", Boolean.TRUE.equals(spec.get("unique"))));
					}
				}
				Iterable<?> documents = (Iterable<?>) content.get("documents");
				if (documents != null) {
					for (Object document : documents) {
						collection.insert((DBObject) document);
					}
				}
			}
		} finally {
			client.close();
		}
	}

}
