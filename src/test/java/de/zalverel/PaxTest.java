/*
 * Runs the Pax plugin end to end on the Server class from the stubs folder. start writes an
 * optional edited config.yml into the temp folder, loads the plugin named by plugin.yml on the
 * test classpath, and joins Alice with seven Pax permissions and Bob with four. Tests then type
 * commands with chat and fire hits with hit, or read the plugin's friends and waiting maps and
 * MSG's static texts directly. Results are read from the messages list each Player keeps, mostly
 * its last entry.
 */
package de.zalverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PaxTest {

	/**
	 * JUnit gives each test a new empty folder, so every test starts with no config.yml or
	 * friends.yml, while restarts inside one test share it.
	 */
	@TempDir
	File dir;
	Server server;
	P plugin;
	Player alice;
	Player bob;

	/**
	 * config is an optional pair whose first string is replaced by the second in the classpath
	 * config.yml, e.g. TimeOut: 60 becomes TimeOut: 1. The file is written before load so that the
	 * plugin reads the edit, as the first test checks with TimeOut: 7.
	 */
	void start(String... config) throws Exception {
		File folder = new File(dir, "plugins/Pax");
		if (config.length > 0) {
			folder.mkdirs();
			String text = new String(Files.readAllBytes(resource()), StandardCharsets.UTF_8);
			Files.write(new File(folder, "config.yml").toPath(),
					text.replace(config[0], config[1]).getBytes(StandardCharsets.UTF_8));
		}
		server = new Server();
		// The cast assumes plugin.yml names P as its main class, and the data folder is plugins/
		// plus the plugin's name, which the paths in these tests take to be Pax.
		plugin = (P) server.load(getClass().getClassLoader(), dir);
		alice = server.join("Alice", "Pax.help", "Pax.list", "Pax.reload", "Pax.add", "Pax.remove", "Pax.accept",
				"Pax.deny");
		bob = server.join("Bob", "Pax.add", "Pax.accept", "Pax.deny", "Pax.remove");
	}

	/**
	 * Paths.get on this URI works only while the resource lies unpacked on disk, not inside a jar.
	 */
	Path resource() throws Exception {
		return Paths.get(getClass().getClassLoader().getResource("config.yml").toURI());
	}

	/**
	 * Throws IndexOutOfBoundsException if the player was sent nothing.
	 */
	String last(Player p) {
		return p.messages.get(p.messages.size() - 1);
	}

	void friends() {
		server.chat("Alice", "/pax add Bob");
		server.chat("Bob", "/pax accept Alice");
	}

	@Test
	public void enableWritesResourcesAndKeepsAChangedConfig() throws Exception {
		start();
		Path config = new File(dir, "plugins/Pax/config.yml").toPath();
		assertTrue(new File(dir, "plugins/Pax/friends.yml").exists());
		assertTrue(Arrays.equals(Files.readAllBytes(resource()), Files.readAllBytes(config)));
		assertTrue(MSG.ofp.endsWith("Only players can use this command."));
		server.stop();
		start("TimeOut: 60", "TimeOut: 7");
		assertEquals(7, MSG.timeout);
	}

	@Test
	public void joinGivesAnEmptyListOnlyToNewPlayers() throws Exception {
		start();
		assertTrue(plugin.friends.get("Alice").isEmpty());
		plugin.friends.get("Alice").add("Carl");
		// A second join under the same name adds another Player, and the existing friend list must
		// survive it.
		server.join("Alice");
		assertEquals(Arrays.asList("Carl"), plugin.friends.get("Alice"));
	}

	@Test
	public void helpSendsEveryLine() throws Exception {
		start();
		server.chat("Alice", "/pax");
		assertEquals(MSG.helpList, alice.messages);
		assertEquals(7, alice.messages.size());
	}

	@Test
	public void listShowsFriendsOrEmpty() throws Exception {
		start();
		server.chat("Alice", "/pax list");
		assertEquals(MSG.empty, last(alice));
		plugin.friends.get("Alice").add("Bob");
		server.chat("Alice", "/pax list");
		assertTrue(last(alice).endsWith("Your friends: Bob"));
	}

	@Test
	public void requestReachesBothOrFails() throws Exception {
		start();
		server.chat("Alice", "/pax add Carl");
		assertEquals(MSG.playernotonline, last(alice));
		server.chat("Alice", "/pax add Bob");
		assertTrue(last(alice).endsWith("You sent a friend request to Bob."));
		// The request text and its instructions arrive as one message holding a line break.
		assertTrue(last(bob).contains("Alice sent you a friend request.\nType"));
		server.chat("Bob", "/pax accept Alice");
		server.chat("Alice", "/pax add Bob");
		assertTrue(last(alice).endsWith("Bob is already your friend."));
	}

	@Test
	public void unansweredRequestTimesOut() throws Exception {
		start("TimeOut: 60", "TimeOut: 1");
		server.chat("Alice", "/pax add Bob");
		// This Server's scheduler runs each delayed task inside synchronized(server), so holding
		// the lock keeps the timeout from firing, whatever delay the plugin chose: after 1500 ms
		// the request must still wait.
		synchronized (server) {
			Thread.sleep(1500);
			assertEquals(1, plugin.waiting.size());
		}
		// With the lock released, the task thread gets these 200 ms to run.
		Thread.sleep(200);
		assertTrue(plugin.waiting.isEmpty());
		assertTrue(last(alice).endsWith("Your friend request to Bob timed out."));
		assertTrue(last(bob).endsWith("The friend request from Alice timed out."));
	}

	@Test
	public void repeatedRequestIsIgnoredAndDoesNotTimeOutAfterAccept() throws Exception {
		start("TimeOut: 60", "TimeOut: 1");
		server.chat("Alice", "/pax add Bob");
		// The repeated add must send Bob nothing, so he still has exactly one message.
		server.chat("Alice", "/pax add Bob");
		assertEquals(1, bob.messages.size());
		server.chat("Bob", "/pax accept Alice");
		// Sleeping past the timeout shows that nothing is sent once the request was accepted: the
		// last lines stay the acceptance messages.
		Thread.sleep(1500);
		assertTrue(last(alice).endsWith("You are now friends with Bob."));
		assertTrue(last(bob).endsWith("You are now friends with Alice."));
	}

	@Test
	public void acceptMakesFriendsOnlyWithARequest() throws Exception {
		start();
		server.chat("Bob", "/pax accept Alice");
		assertTrue(last(bob).endsWith("Alice has not sent you a friend request."));
		friends();
		assertTrue(last(alice).endsWith("You are now friends with Bob."));
		assertTrue(last(bob).endsWith("You are now friends with Alice."));
		assertEquals(Arrays.asList("Bob"), plugin.friends.get("Alice"));
		assertEquals(Arrays.asList("Alice"), plugin.friends.get("Bob"));
		assertTrue(plugin.waiting.isEmpty());
	}

	@Test
	public void denyDropsTheRequest() throws Exception {
		start();
		server.chat("Bob", "/pax deny Alice");
		assertTrue(last(bob).endsWith("Alice has not sent you a friend request."));
		server.chat("Alice", "/pax add Bob");
		server.chat("Bob", "/pax deny Alice");
		assertTrue(plugin.waiting.isEmpty());
		assertTrue(plugin.friends.get("Bob").isEmpty());
		assertTrue(last(bob).endsWith("You denied the friend request from Alice."));
		assertTrue(last(alice).endsWith("Bob denied your friend request."));
	}

	@Test
	public void removeTakesBothOffEachOthersList() throws Exception {
		start();
		server.chat("Alice", "/pax remove Bob");
		assertTrue(last(alice).endsWith("Bob is not your friend."));
		friends();
		server.chat("Alice", "/pax remove Bob");
		assertTrue(plugin.friends.get("Alice").isEmpty());
		assertTrue(plugin.friends.get("Bob").isEmpty());
		assertTrue(last(alice).endsWith("You removed Bob from your friends."));
		assertTrue(last(bob).endsWith("Alice removed you from his friends."));
	}

	@Test
	public void reloadReadsTheChangedMessagesAgain() throws Exception {
		start();
		Path config = new File(dir, "plugins/Pax/config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		Files.write(config, text.replace("You have no friends yet.", "Nobody yet.").getBytes(StandardCharsets.UTF_8));
		server.chat("Alice", "/pax reload");
		assertTrue(last(alice).endsWith("Pax reloaded its config."));
		server.chat("Alice", "/pax list");
		assertTrue(last(alice).endsWith("Nobody yet."));
		// Clearing first makes the count cover only this help; seven, as before the reload, shows
		// that reloading replaces the help lines rather than adding to them.
		alice.messages.clear();
		server.chat("Alice", "/pax");
		assertEquals(7, alice.messages.size());
	}

	@Test
	public void commandsWithoutPermissionDoNotRun() throws Exception {
		start();
		Player carl = server.join("Carl");
		// Command.execute runs the executor without checking plugin.yml permissions, so each
		// single noperm reply comes from the plugin itself; the empty word gives bare /pax, the
		// help.
		for (String command : new String[] { "", " list", " reload", " add Bob", " remove Bob", " accept Bob",
				" deny Bob" }) {
			carl.messages.clear();
			server.chat("Carl", "/pax" + command);
			assertEquals(Arrays.asList(MSG.noperm), carl.messages);
		}
		assertTrue(plugin.waiting.isEmpty());
		server.chat("Alice", "/pax foo Bob");
		assertEquals(MSG.cmdne, last(alice));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		start();
		List<String> console = new ArrayList<>();
		// A lambda serves as the console, as CommandSender has only sendMessage.
		server.dispatch(console::add, "pax list");
		assertEquals(Arrays.asList(MSG.ofp), console);
	}

	@Test
	public void friendsCannotHurtEachOther() throws Exception {
		start();
		assertTrue(server.hit("Bob", "Alice"));
		friends();
		// Carl joins only to watch: each effect played to him becomes an "effect X" message, so
		// his count measures what a cancelled hit shows him.
		Player carl = server.join("Carl");
		assertFalse(server.hit("Bob", "Alice"));
		assertEquals(12, carl.messages.size());
		assertEquals("effect HEART", carl.messages.get(0));
		// A name with no Effect constant must play nothing and not throw, since PluginManager
		// would pass an exception up as IllegalStateException; Carl's count stays 12.
		MSG.particle = Arrays.asList("nothing");
		assertFalse(server.hit("Alice", "Bob"));
		assertEquals(12, carl.messages.size());
		// Alice still lists Bob, yet Bob's hit goes through once his own list is empty.
		plugin.friends.get("Bob").clear();
		assertTrue(server.hit("Bob", "Alice"));
	}

	@Test
	public void friendsAreKeptOverARestart() throws Exception {
		start();
		friends();
		// stop runs the plugin's onDisable; the restart reads friends.yml from the same temp
		// folder.
		server.stop();
		start();
		assertEquals(Arrays.asList("Bob"), plugin.friends.get("Alice"));
		assertEquals(Arrays.asList("Alice"), plugin.friends.get("Bob"));
	}

	@Test
	public void updateCheckComparesVersionsAndStops() throws Exception {
		start();
		File version = new File(dir, "version.txt");
		Files.write(version.toPath(), "1.5\n".getBytes(StandardCharsets.UTF_8));
		// A file: URL lets upCheck read the version without network access.
		String url = version.toURI().toURL().toString();
		assertFalse(checkUpdate.upCheck(plugin, 1.5f, url, "update", true, "stopped"));
		plugin.friends.get("Alice").add("Bob");
		// The newer file version makes upCheck return true, and the friends.yml check shows it
		// wrote the friend added just above to disk.
		assertTrue(checkUpdate.upCheck(plugin, 1.0f, url, "update", true, "stopped"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "plugins/Pax/friends.yml").toPath()),
				StandardCharsets.UTF_8).contains("Alice"));
	}
}
