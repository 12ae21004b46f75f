package standin;

import com.syvitra.ycc.notification.db.util.PropertyUtil;

import java.net.URI;
import java.nio.file.Paths;

/**
 * Starts the stand-ins of the servers that can't be had here, where the settings point: the
 * MongoDB stand-in with the seed data, and the HTTP stand-in of the sign-in, user-info and
 * cobrand-ACL services, which answers from the data file given as the argument
 * (stubs/services-data.json by default). They run until the process is stopped.
 */
public class StandIns {

	public static void main(String[] args) throws Exception {
		System.out.println("MongoDB stand-in listening on " + MongoStandIn.start().getLocalAddress());
		int port = URI.create(PropertyUtil.getPropertyValue("SC9")).getPort();
		ServicesStandIn.start(Paths.get(args.length > 0 ? args[0] : "stubs/services-data.json"), port);
		System.out.println("Sign-in, user-info and cobrand-ACL stand-in listening on port " + port);
	}

}
