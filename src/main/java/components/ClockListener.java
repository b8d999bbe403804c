/*
 * Declares callbacks for a clock: range, index, start, each tick and end.
 */
package components;

public interface ClockListener {
	public void onRange(int start, int end);

	public void onIndex(int i);

	public void onStart();

	public void onTime(long tick);

	public void onEnd();

}
