package components;

/**
 * What a chat log shows: its lines, joined by newlines.
 */
public class Seen {
	public static String lines(rh log) {
		synchronized (log) {
			String s = "";
			for (int i = 0; i < log.lineCount; i++) {
				s += (i > 0 ? "\n" : "") + log.lines[i];
			}
			return s;
		}
	}
}
