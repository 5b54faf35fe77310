/*
 * Fetches the first line from a URL, parses it as a float and compares it with the given version.
 * If the remote number is higher, it prints upMsg, disables the plugin when stopOnUpdate is set
 * and returns true; otherwise it returns false.
 */
package de.zalverel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.java.JavaPlugin;

public class checkUpdate {

	public static boolean upCheck(JavaPlugin jp, Float version, String uRl, String upMsg, boolean stopOnUpdate,
			String stopMsg) throws IOException, MalformedURLException {
		URL url = new URL(uRl);
		url.openConnection();
		// Read to BufferedReader
		URLConnection yc = url.openConnection();

		BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

		String inputLine = in.readLine();
		in.close();
		boolean b = false;

		// A first line that is not a number makes parseFloat throw NumberFormatException.
		Float cv = Float.parseFloat(inputLine);
		if (cv > version) {
			System.out.println(upMsg);
			if (stopOnUpdate == true) {
				jp.getServer().getPluginManager().disablePlugin(jp);
				System.out.println(stopMsg);
			}
			b = true;
		} else {
			b = false;
		}
		return b;
	}

}
