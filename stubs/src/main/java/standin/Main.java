// Stands in for a Minecraft server (Bukkit 1.12.2) at a console: java -jar standin-server.jar PLUGIN.jar ...
// It loads each plugin jar, runs 20 ticks a second and handles each console line between ticks, on the
// tasks' thread; `stop` or the end of the input disables the plugins and ends it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		for (String jar : args)
			server.load(new File(jar));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
				System.err.println(e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// Lines that come from a pipe, not typed, are echoed so that the output reads as a session.
		boolean echo = System.console() == null;
		while (true) {
			long next = System.currentTimeMillis() + 50;
			for (String line; (line = lines.poll()) != null;) {
				if (echo)
					System.out.println("> " + line);
				if (line.trim().equals("stop")) {
					server.stop();
					return;
				}
				server.handle(line);
			}
			server.runTicks(1);
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
