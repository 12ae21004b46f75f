package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvitra.ycc.notification.db.util.PropertyUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service (Singularity login) and for the user-info and cobrand-ACL
 * services of the data centers, which can't be had here. One HTTP server on this machine serves
 * the paths of the settings and answers from a data file: a token for a login with the service
 * account of the file, then, for a request that carries an issued token, the email ids or the ACL
 * values of the requested cobrands that the file knows.
 */
public class ServicesStandIn {

	private final ObjectMapper mapper = new ObjectMapper();
	private final JsonNode data;
	/**
	 * Shared by every stand-in of this process: a token of the sign-in service is good at each
	 * data center's services.
	 */
	private static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
	private final String loginPath = path(PropertyUtil.getPropertyValue("com.syvitra.ycc.singularity.domain")
			+ PropertyUtil.getPropertyValue("com.syvitra.ycc.singularity.login"));
	private final String userInfoPath = path(PropertyUtil.getPropertyValue("SC9")
			+ PropertyUtil.getPropertyValue("com.syvitra.ycc.ngyccservices.userinfo.url"));
	private final String cobrandAclPath = path(PropertyUtil.getPropertyValue("SC9")
			+ PropertyUtil.getPropertyValue("com.syvitra.ycc.ngyccservices.cobrandacl.url"));

	private ServicesStandIn(Path dataFile) throws IOException {
		data = mapper.readTree(dataFile.toFile());
	}

	/**
	 * Serves the data file on the given port of localhost; port 0 takes a free one.
	 */
	public static HttpServer start(Path dataFile, int port) throws IOException {
		ServicesStandIn standIn = new ServicesStandIn(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", standIn::handle);
		server.start();
		return server;
	}

	private static String path(String url) {
		return URI.create(url).getPath();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		ObjectNode body = mapper.createObjectNode();
		int status = 200;
		if (path.equals(loginPath) && "POST".equals(exchange.getRequestMethod())) {
			JsonNode login = mapper.readTree(exchange.getRequestBody());
			JsonNode account = data.path("account");
			if (account.path("username").equals(login.path("username")) && account.path("password").equals(login.path("password"))) {
				String token = UUID.randomUUID().toString();
				issuedTokens.add(token);
				body.putObject("token").put("accessToken", token).put("tokenExpiresIn", 1800);
			} else {
				status = 401;
			}
		} else if (authorization == null || issuedTokens.stream().noneMatch(authorization::contains)) {
			status = 401;
		} else if (path.startsWith(userInfoPath)) {
			ArrayNode users = body.putArray("users");
			for (String cobrandId : cobrandIds(query)) {
				if (data.path("users").has(cobrandId)) {
					users.addObject().put("cobrandId", Long.valueOf(cobrandId)).set("emailList", data.path("users").get(cobrandId));
				}
			}
		} else if (path.startsWith(cobrandAclPath)) {
			ArrayNode cobrands = body.putArray("cobrands");
			for (String cobrandId : cobrandIds(query)) {
				if (data.path("acl").has(cobrandId)) {
					cobrands.addObject().put("cobrandId", Long.valueOf(cobrandId)).put("aclValue", data.path("acl").get(cobrandId).asText());
				}
			}
		} else {
			status = 404;
		}
		byte[] response = mapper.writeValueAsBytes(body);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
	}

	/**
	 * The comma-separated cobrand ids of a query such as cobrandIds=10001,10002.
	 */
	private static String[] cobrandIds(String query) throws IOException {
		if (query == null || query.indexOf('=') < 0) {
			return new String[0];
		}
		return URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8").split("\\s*,\\s*");
	}

}
