package app.core;

import algorithm.AbstractAlgorithm;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the settings file of the program, simulparking.properties in the working folder. Its
 * pluginDirectory is the folder plug-in algorithms are loaded from; with no file there are none.
 */
public final class ConfigLoader {

	/**
	 * Read from the working folder, not from a fixed location.
	 */
	public static final String SETTINGS_FILE = "simulparking.properties";

	public final void loadConfiguration() {
		Properties settings = new Properties();
		try (FileReader reader = new FileReader(SETTINGS_FILE)) {
			settings.load(reader);
		} catch (IOException e) {
			// With no readable settings file the plug-in folder is left as it was.
			return;
		}
		String folder = settings.getProperty("pluginDirectory", "").trim();
		// A blank or missing pluginDirectory becomes null, so no plug-in folder is used.
		AbstractAlgorithm.pluginDirectory = folder.isEmpty() ? null : folder;
	}
}
