/*
 * Builds a player list and a chat log inside a frame that is disposed after each test, and checks
 * their contents through Seen. The list test sets columns, fills the list from a table and by
 * single additions, then clicks the header to change the order. The chat log test appends one long
 * line and rebuilds it from the wrapped rows.
 */
package components;

import static components.Seen.await;
import static components.Seen.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import components.a0.Scheme;

import games.ClientPanel;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

public class ListsTest {
	Frame frame = new Frame();

	@After
	public void close() {
		frame.dispose();
	}

	static Player person(String name, int rank) {
		// The rank goes in the third slot of the int array, and the order by the Rank column
		// follows it, as the first assertion shows.
		return new Player(name, new int[] { 615, 0, rank }, 0, 3, null, 0, 0, null, 0, 0);
	}

	void click(Component c, int x, int y) {
		c.postEvent(new Event(c, System.currentTimeMillis(), Event.MOUSE_DOWN, x, y, 0, 0));
		c.postEvent(new Event(c, System.currentTimeMillis(), Event.MOUSE_UP, x, y, 0, 0));
	}

	@Test
	public void peopleListOrdersByTheHeadersColumnAndAClickResortsIt() throws Exception {
		Component[] parts = PlayerList.createPanel(new ListListener() {
			public void onSelect(ScrollList list, Player player) {
			}

			public void onInfo(Player player) {
			}
		}, Scheme.defaultScheme, null, 200, 150, false, false);
		PlayerList list = (PlayerList) parts[1];
		list.setColumns(new String[] { "User", "Rank" }, new double[] { 70, 30 }, new int[] { -1, -1 },
				new boolean[] { true, true }, 1);
		Hashtable people = new Hashtable();
		people.put("bob", person("bob", 1420));
		people.put("alice", person("alice", 1650));
		list.setItems(people);
		list.addItem(person("carol", 1890));
		list.addItem(person("dave", 1200));
		// The last argument to setColumns makes column 1, Rank, the sort column. Ranks 1890, 1650,
		// 1420 and 1200 give this order for entries from both setItems and addItem.
		assertEquals("carol alice bob dave", names(list));
		// A negative rank gives 65535 as the indicator value.
		assertEquals(65535, person("erin", -1).getIndicatorValue());

		frame.add(parts[0]);
		frame.pack();
		frame.show();
		// The header widths are set only once the frame is laid out, so the test waits for them
		// before checking that they add up to the list width.
		await(() -> list.header.widths[0] > 0);
		assertEquals(list.getSize().width, list.header.widths[0] + list.header.widths[1]);

		// x = 5 falls in the first column. The first click orders the names from z to a, the
		// second click reverses that, and a click in the second column returns to rank order.
		click(list.header, 5, 5);
		assertEquals("dave carol bob alice", names(list));
		click(list.header, 5, 5);
		assertEquals("alice bob carol dave", names(list));
		click(list.header, list.header.widths[0] + 5, 5);
		assertEquals("carol alice bob dave", names(list));
	}

	@Test
	public void chatLogWrapsALongLineAtASpace() throws Exception {
		ClientPanel lounge = new ClientPanel();
		lounge.scheme = Scheme.defaultScheme;
		Component[] parts = ChatLog.create(lounge, 100, true);
		ChatLog log = (ChatLog) parts[1];
		frame.add(parts[0]);
		frame.setSize(220, 160);
		frame.show();
		await(() -> log.fonts != null);
		String line = "the quick brown fox jumps over the lazy dog and runs far away";
		log.appendText(line);
		await(() -> log.rowCount > 1);
		String joined = "";
		// The text of each row sits at every third element of segments, starting at index 2. Each
		// row must be whole words of the line, and joining the rows with single spaces must give
		// the line back, so breaks fall only at spaces.
		for (int i = 2; i < log.segments.size(); i += 3) {
			String row = ((String) log.segments.elementAt(i)).trim();
			assertTrue(row, (" " + line + " ").contains(" " + row + " "));
			joined += (i > 2 ? " " : "") + row;
		}
		assertEquals(line, joined);
	}
}
