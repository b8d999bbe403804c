package components;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/**
 * What the lists and the chat logs show, for the tests, and a wait for what they should show.
 */
public class Seen {
	/** The lines of a chat log, joined by newlines. */
	public static String lines(ChatLog log) {
		synchronized (log) {
			String s = "";
			for (int i = 0; i < log.lineCount; i++) {
				s += (i > 0 ? "\n" : "") + log.lines[i];
			}
			return s;
		}
	}

	/** The names of a list's entries in its order. */
	public static String names(ScrollList list) {
		String s = "";
		for (Object o : list.items.toArray()) {
			s += (s.isEmpty() ? "" : " ") + ((Player) o).name;
		}
		return s;
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}
}
