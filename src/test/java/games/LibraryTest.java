/*
 * Unit tests for three standalone pieces: a Clock counting down through a ClockListener that
 * records what it hears, Protocol's line splitting and counting, and a CopyWindow built over a
 * lounge panel. Each test builds its object, lets it act, then checks the recorded or visible
 * result.
 */
package games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import components.a0.Scheme;
import components.Clock;
import components.ClockListener;
import components.CopyWindow;

import java.awt.TextArea;
import java.util.Vector;

import org.junit.Test;

public class LibraryTest {
	@Test
	public void clockCountsDownEndsOnceAndReportsTheMovingValue() throws Exception {
		// Vector is synchronized, so entries added by the clock's callbacks while the test thread
		// sleeps can be read afterwards.
		Vector<String> heard = new Vector<String>();
		Clock clock = new Clock(new ClockListener() {
			public void onRange(int start, int end) {
				heard.add("range " + start + " " + end);
			}

			public void onIndex(int i) {
				heard.add("second " + i);
			}

			public void onStart() {
			}

			public void onTime(long tick) {
			}

			public void onEnd() {
				heard.add("end");
			}
		});
		clock.begin(5, 1);
		clock.setCountdown(300);
		clock.setTarget(2, 3, 1);
		// After 2.3 s the assertions need ticks 5, 4 and 3 to have been heard; clearing running
		// afterwards stops the clock.
		Thread.sleep(2300);
		clock.running = false;
		assertTrue(heard.toString(), heard.contains("second 5") && heard.contains("second 4") && heard.contains("second 3"));
		// The end callback must be heard exactly once during the run.
		assertEquals(1, heard.stream().filter(s -> s.equals("end")).count());
		// "range 2 0" must be heard before "range 2 1", and "range 2 2" must also appear.
		assertTrue(heard.toString(), heard.indexOf("range 2 0") < heard.indexOf("range 2 1") && heard.contains("range 2 2"));
	}

	@Test
	public void linesAreSplitAndCountedWithoutEmptyOnes() {
		// Empty lines in the middle and at the end are dropped, so "a\n\nb\n" yields two entries.
		assertArrayEquals(new String[] { "a", "b" }, Protocol.split("a\n\nb\n"));
		// The count spans all strings: "a\n\nb" gives 2 non-empty lines and "c" gives 1, so 3.
		assertEquals(3, Protocol.countLines(new String[] { "a\n\nb", "c" }));
	}

	@Test
	public void copyWindowShowsTheFirstLinesOfALog() {
		ClientPanel lounge = new ClientPanel();
		lounge.scheme = Scheme.defaultScheme;
		// With 2 as the count, only the first two of the three lines are shown, each followed by a
		// newline.
		CopyWindow copy = new CopyWindow(lounge, 2, new String[] { "one", "two", "three" }, false, null);
		try {
			TextArea text = Host.find(copy, TextArea.class, t -> true);
			assertEquals("one\ntwo\n", text.getText());
		} finally {
			// Disposed in finally so the window is released even when the assertion fails.
			copy.dispose();
		}
	}
}
