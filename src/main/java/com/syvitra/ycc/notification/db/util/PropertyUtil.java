package com.syvitra.ycc.notification.db.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the keys of notificationconfig.properties for code that Spring does not inject. As in the
 * Spring environment, a system property of the same name takes precedence over the file.
 */
public class PropertyUtil {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream("notificationconfig.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns null for a key that neither the system properties nor the file hold.
	 */
	public static String getPropertyValue(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}

}
