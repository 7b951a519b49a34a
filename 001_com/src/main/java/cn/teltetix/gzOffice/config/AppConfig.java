package cn.teltetix.gzOffice.config;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * The settings of the examples, read once from mm7self.properties (in the working folder or on
 * the class path).
 */
public class AppConfig {

	private static CompositeConfiguration config;

	public static synchronized CompositeConfiguration getConfig() {
		if (config == null) {
			config = new CompositeConfiguration();
			try {
				config.addConfiguration(new PropertiesConfiguration("mm7self.properties"));
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Can't read mm7self.properties: " + e.getMessage(), e);
			}
		}
		return config;
	}
}
