package components;

import components.a0.Scheme;
import components.a0.TextLine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Keeps a player's name, values and status flags and draws its list entry.
 */
public class Player {
    Vector listeners = new Vector();
    Object listenerLock = new Object();
    Color indicatorColor;
    String[] valueTexts;
    FontMetrics[] cachedMetrics = new FontMetrics[3];
    int[] cachedWidths = new int[3];
    String[] cachedTexts = new String[3];
    int cacheCount = 3;
    int tagWidth;
    int alertWidth = 7;
    FontMetrics lastMetrics;
    int lastWidth;
    String lastText;
    public static final Color BOX_BORDER_COLOR = new Color(112, 112, 112);

    public static final int FLAG_A = 2;
    // Draw flag: show the indicator value
    public static final int SHOW_INDICATOR = 2;

    // Draw flag: show the tag
    public static final int SHOW_TAG = 1;
    public static final int FLAG_D = 3;

    public static final int FLAG_E = 3;

    public static final int FLAG_F = 1;

    public static final int FLAG_G = 2;
    // Draw flag: star the name of reversed players
    public static final int STAR_REVERSED = 4;

    // Draw flag: show the suffix
    public static final int SHOW_SUFFIX = 8;
    static int STATUS_INDEX = 1;
    public static int MARKED_BIT = 1;
    public static int LOCKED_BIT = 2;
    public static int HIDDEN_BIT = 4;
    public static int ALERT_BIT = 8;
    public static int FLAG_BIT_16 = 16;
    // The status divided by this gives the alert level
    public static int LEVEL_DIVISOR = 128;

    static int DETAIL_INDEX = 1;
    static int DETAIL_MARKED_BIT = MARKED_BIT << 0;
    static int DETAIL_FLAGGED_BIT = MARKED_BIT << 1;
    static int DETAIL_REVERSED_BIT = MARKED_BIT << 2;
    static int LABEL_DIVISOR = 16;

    public int compareTo(Player pl) {
        // Orders by name only. Other fields are ignored.
        return name.compareTo(pl.name);
    }

    /**
     *  Adds this listener to the list of Player listeners.  The
     *  Player listener should be removed when not needed anymore.
     */
    public void addListener(PlayerList pfl) {
        synchronized (listenerLock) {
            listeners.addElement(pfl);
        }
    }

    /**
     *  Notifies the listeners until all of them have unsubscribed.
     */
    public void clearListeners() {
        synchronized (listenerLock) {
            // Loops until the list is empty, so each listener's deleteItem must remove itself through
            // removeListener, which reenters this lock on the same thread. A listener that stays
            // keeps this loop running forever.
            while (listeners.size() > 0)
                ((PlayerList) listeners.elementAt(0)).deleteItem(this);
        }
    }

    /** indent the actual name with 4, draw the color indicator. */
    public void draw(Graphics g, Font tagFont,
                     Color textColor, int x, int y, int width, int markerMode, boolean marked,
                     int flags, boolean selected) {
        int left = x;
        x += 4;
        if (indicatorColor != null) {
            x--;
            FontMetrics metrics = g.getFontMetrics();
            // Only the descent is divided by 4, e.g. 14 - 4 - 4 / 4 = 9.
            int ht = Scheme.ascent(metrics) - 4 - metrics.getDescent()
                    / 4;
            if (markerMode == 0) {
                g.setColor(marked ? textColor : Color.black);
                g.drawRect(x + 1, y - ht - 1, ht, ht);
                g.setColor(marked ? textColor : indicatorColor);
                g.fillRect(x + 2, y - ht, ht - 1, ht - 1);
            } else {
                // This marker mode draws a fixed 8-pixel box with cut corners instead of a
                // font-sized square.
                ht = 8;
                x += 2;
                g.setColor(BOX_BORDER_COLOR);
                g.drawRect(x, y - ht - 1, ht, ht);
                g.setColor(indicatorColor);
                g.fillRect(x + 1, y - ht, ht - 1, ht - 1);
                g.drawLine(x + 3, y - ht - 1, x + ht - 3, y - ht - 1);
                g.drawLine(x + 3, y - 1, x + ht - 3, y - 1);
                g.drawLine(x, y - ht - 1 + 3, x, y - 1 - 3);
                g.drawLine(x + ht, y - ht - 1 + 3, x + ht, y - 1 - 3);
                g.setColor(Color.black);
                // rounded outline
                g.drawLine(x, y - ht, x + 1, y - ht - 1);
                g.drawLine(x + 2, y - ht - 2, x + ht - 2, y - ht - 2);
                g.drawLine(x + ht - 1, y - ht - 1, x + ht, y - ht);
                g.drawLine(x + ht + 1, y - ht + 1, x + ht + 1, y - 3);
                g.drawLine(x + ht, y - 2, x + ht - 1, y - 1);
                g.drawLine(x + ht - 2, y, x + 2, y);
                g.drawLine(x + 1, y - 1, x, y - 2);
                g.drawLine(x - 1, y - 3, x - 1, y - ht + 1);
                x--;
            }
            // Moves past the marker plus a 7-pixel gap before the name.
            x += ht + 3 + 4;
        }
        // Measured once, in the font the tag is drawn with. Zero means not yet measured.
        if (tag != null && tagWidth == 0) {
            Font oldFont = g.getFont();
            g.setFont(formatter.getFont(4));
            tagWidth = 1 + g.getFontMetrics().stringWidth(tag);
            g.setFont(oldFont);
        }
        boolean drawAlert = hasAlert();
        boolean drawTag = false;
        String indicator = null;
        if ((flags & SHOW_INDICATOR) != 0 && indicatorColor != null &&
                formatter.indicatorColumn != -1) {
            indicator = valueTexts[formatter.indicatorColumn];
        }
        // The tag shows when SHOW_TAG is set and it lacks hiddenTagMark, or when selected is true and it
        // lacks hiddenSelectedTagMark or hiddenSelectedTagMark is null.
        if (tag != null &&
                (((flags & SHOW_TAG) != 0 && tag.indexOf(formatter.hiddenTagMark) == -1) ||
                (selected && (formatter.hiddenSelectedTagMark == null ||
                        tag.indexOf(formatter.hiddenSelectedTagMark) == -1)))) {
            drawTag = true;
        }
        FontMetrics metrics = g.getFontMetrics();
        // A negative width asks for the starred name
        int fitWidth = (((flags & STAR_REVERSED) != 0 && isReversed()) ? -1 : 1) *
                (left + width
                        - x
                        - (drawAlert ? alertWidth : 0) -
                ((drawTag ? tagWidth : 0)) -
                (indicator != null ? 3 + metrics.stringWidth(indicator) :
                        0));
        String displayName = fitText(metrics, fitWidth);
        g.setColor(textColor);
        g.drawString(displayName, x, y);
        x += metrics.stringWidth(displayName);
        if (drawAlert) {
            Font oldFont = g.getFont();
            g.setFont(formatter.getFont(3));
            g.setColor(Color.red);
            g.drawString("!", x + 3, y);
            x += alertWidth;
            g.setFont(oldFont);
        }

        if (drawTag) {
            Font oldFont = g.getFont();
            g.setFont(formatter.getFont(4));
            g.setColor(selected
                    ? Color.white : Color.lightGray);
            g.drawString(tag, 1 + x, y);
            x += tagWidth;
            g.setFont(oldFont);
        }
        if ((flags & SHOW_SUFFIX) != 0
                && !suffix.equals("")) {
            Font oldFont = g.getFont();
            g.setFont(formatter.getFont(1));
            g.setColor(Color.lightGray);
            g.drawString("-" + suffix, 1 + x, y);
            g.setFont(oldFont);
        }
        if (indicator != null) {
            Color oldColor = g.getColor();
            g.setColor(Color.white);
            g.drawString(indicator, x + 3, y);
            g.setColor(oldColor);
        }
    }

    /** Fits the name into the width, caching the result per metrics and width. */
    String fitText(FontMetrics metrics, int fitWidth) {
        // Single-entry shortcut before the cache scan. Metrics are matched by identity, not
        // equality.
        if (lastMetrics == metrics && lastWidth == fitWidth) {
            return lastText;
        }
        lastMetrics = metrics;
        lastWidth = fitWidth;
        for (int i = 0; i < cacheCount; i++) {
            if (cachedMetrics[i] == metrics
                    && cachedWidths[i] == fitWidth) {
                lastText = cachedTexts[i];
                return lastText;
            }
        }
        // The three arrays grow together by doubling. New entries are appended at cacheCount
        // and are never removed.
        if (cacheCount >= cachedMetrics.length) {
            int newSize = cacheCount * 2;
            FontMetrics[] newCachedMetrics =
                    new FontMetrics[newSize];
            int[] newCachedWidths = new int[newSize];
            String[] newCachedTexts = new String[newSize];
            for (int i = 0; i < cacheCount; i++)
            {
                newCachedMetrics[i] = cachedMetrics[i];
                newCachedWidths[i] = cachedWidths[i];
                newCachedTexts[i] = cachedTexts[i];
            }
            cachedMetrics = newCachedMetrics;
            cachedWidths = newCachedWidths;
            cachedTexts = newCachedTexts;
        }
        // A negative width means the same space for the starred name. The cache keys on the signed
        // value, so both forms are kept apart.
        int trueWidth = fitWidth < 0 ? -fitWidth : fitWidth;
        String displayName = name;
        if (fitWidth < 0) {
            if (starredName == null) {
                starredName = name + "*";
            }
            displayName = starredName;
        }
        // The name fits only when strictly narrower than the space.
        if (metrics.stringWidth(displayName) < trueWidth) {
            lastText = displayName;
        }
        else {
            // The budget for the kept prefix is the space minus the star, ".." and 2 pixels, e.g.
            // 100 - 5 - 6 - 2 = 87. The result is used as a substring end, so it must lie between
            // 0 and the name length.
            int fitting = TextLine.
                    fittingChars(name, metrics,
                    trueWidth
                            - (fitWidth < 0 ? metrics.stringWidth("*") :
                            0) -
                            metrics.stringWidth("..") - 2);
            lastText = name.substring(0, fitting) + ".." +
                    (fitWidth < 0 ? "*" : "");
        }
        cachedMetrics[cacheCount] = metrics;
        cachedWidths[cacheCount] = fitWidth;
        cachedTexts[cacheCount] = lastText;
        cacheCount++;
        return lastText;
    }

    /**
     * Returns the indicator value; negative values wrap around as unsigned 16-bit.
     */
    public int getIndicatorValue() {
        if (formatter.indicatorColumn != -1 && 2 + formatter.indicatorColumn < detailValues.length) {
            int value = detailValues[2 + formatter.indicatorColumn];
            if (value >= 0) {
                return value;
            }
            // E.g. -1 gives 65535 and -32768 gives 32768.
            return value + 65536;
        }
        return 0;
    }

    /**
     *  Set to use default parser to get the tag.
     */
    Scheme formatter = Scheme.defaultScheme;

    int[] detailValues;
    int[] statusValues;

    public String name, suffix, tag
            , starredName;
    public Frame frame;

    /**
     * Copies the values out of the flattened arrays at the given offsets.
     */
    public Player(String pname, int[] array, int locations,
              int numdata, int[] status, int off, int stat,
              String[] labels, int label, int lab) {
        this.name = pname;
        // labels[label] is read only when lab is positive.
        this.suffix = (lab > 0 ? labels[label] : "");
        detailValues = new int[numdata];
        for (int i = 0; i < numdata; i++)
            detailValues[i] = array[locations + i];
        if (detailValues.length > DETAIL_INDEX) {
            // The tag comes from the second value divided by 16, e.g. 37 gives 2.
            tag = formatter.symbol(detailValues[DETAIL_INDEX] /
                    LABEL_DIVISOR);
        }
        if (numdata > 2) {
            // Display texts for the values after the first two
            valueTexts = new String[numdata - 2];
            for (int i = 0; i < numdata - 2; i++) {
                valueTexts[i] = formatValue(i, detailValues);
            }
        } else {
            valueTexts = new String[0];
        }
        statusValues = new int[stat];
        for (int j = 0; j < stat; j++)
            statusValues[j] = status[off + j];
        updateIndicator();
    }

    /**
     * Picks the indicator color from the thresholds.
     * Call if formatter gets changed
     */
    public void updateIndicator() {
        if (formatter.indicatorLimits == null
                || formatter.indicatorColumn == -1 ||
                2 + formatter.indicatorColumn >= detailValues.length) {
            // Leaves the previous color in place.
            return;
        }
        int index = 0;
        // Picks the first threshold the value does not exceed, and the last threshold is never
        // compared. E.g. thresholds {10, 20} give index 0 for 5 and index 1 for both 15 and 25.
        // indicatorColors needs at least as many entries as indicatorLimits.
        while (index + 1 < formatter.indicatorLimits.length) {
            if (detailValues[2 + formatter.indicatorColumn] <=
                    formatter.indicatorLimits[index]) {
                break;
            }
            index++;
        }
        indicatorColor = formatter.indicatorColors[index];
    }

    /**
     *  Replaces the values and statuses and notifies the listeners.
     */
    public void update(int[] array,
                       int[] status, String[] labels, int label, int lab, boolean all) {
        if (status != null)
            statusValues = status;
        if (array != null) {
            // The new array must not be longer than the stored values, since valueTexts[i] and
            // detailValues[2 + i] are both indexed up to its length.
            for (int i = 0; i < array.length - 2; i++) {
                boolean recalculate = false;
                // Compares against the old values before they are replaced below. Any changed
                // value forces all to true for the listeners.
                if (array[2 + i] != detailValues[2 + i]) {
                    recalculate = true;
                    all = true;
                }
                else if (valueTexts[i] == null) {
                    recalculate = true;
                }
                if (recalculate) {
                    valueTexts[i] = formatValue(i, array);
                }
            }
            detailValues = array;
        }
        if (labels != null && lab > 0) {
            suffix = labels[label];
        }
        updateIndicator();
        synchronized (listenerLock) {
            for (int i = 0; i < listeners.size(); i++)
                ((PlayerList) listeners.elementAt(i)).removeItem(this, all);
        }
    }

    /**
     * Formats the value stored at index + 2 for display.
     */
    String formatValue(int index, int[] statistics) {
        // Order matters: the empty case for blankZeroColumn wins over indicatorColumn and tenthsColumn
        // for the same index.
        if (formatter.blankZeroColumn == index &&
                statistics[2 + index] == 0) {
            return "";
        }
        else if (formatter.indicatorColumn == index) {
            // Values below valueMinimum show belowMinimumText before the zero check, so zero shows "-"
            // only when valueMinimum is at most 0.
            if (statistics[2 + index] < formatter.valueMinimum) {
                return formatter.belowMinimumText;
            }
            if (statistics[2 + index] == 0) {
                return "-";
            }
            return formatter.formatNumber(statistics[2 + index]);
        }
        else if (formatter.tenthsColumn == index) {
            if (formatter.tenthsOff == 0) {
                if (statistics[2 + index] < 0) {
                    return "";
                }
                // Tenths format, e.g. 123 gives "12.3" and 5 gives "0.5".
                return "" + (statistics[2 + index] / 10) +
                        "."
                        + (statistics[2 + index] % 10);
            }
            return "" + statistics[2 + index];
        }
        return "" + statistics[2 + index];
    }

    public boolean isDetailMarked() {
        try {
            if ((detailValues[DETAIL_INDEX] &
                    DETAIL_MARKED_BIT) == 0)
                return false;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     *  Does this player have the desired flags?
     */
    boolean isReversed() {
        try {
            if ((detailValues[DETAIL_INDEX] &
                    DETAIL_REVERSED_BIT) == 0)
                return false;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     *  Does this player have the desired flags?
     */
    public boolean isMarked() {
        try {
            if ((statusValues[STATUS_INDEX] &
                    MARKED_BIT) == 0)
                return false;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    boolean isDetailFlagged() {
        // Unlike the other checks, nothing is caught here, so a values array of length 1 or less
        // throws.
        if ((detailValues[DETAIL_INDEX] &
                DETAIL_FLAGGED_BIT) == 0)
            return false;
        return true;
    }

    public boolean isLocked() {
        try {
            if ((statusValues[STATUS_INDEX] &
                    LOCKED_BIT) == 0)
                return false;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    boolean isHidden() {
        try {
            if ((statusValues[STATUS_INDEX] &
                    HIDDEN_BIT) == 0)
                return false;
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     *  True when the alert bit is set or the alert level is positive.
     */
    public boolean hasAlert() {
        try {
            // The level is the status divided by 128, truncated. E.g. 256 gives level 2 and an
            // alert without the alert bit, while 100 gives level 0.
            if ((statusValues[STATUS_INDEX] &
                    ALERT_BIT) == 0 &&
                    statusValues[STATUS_INDEX] /
                            LEVEL_DIVISOR <= 0) {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Removes a certain listener from the Player listener list.
     */
    public void removeListener(PlayerList pfl) {
        synchronized (listenerLock) {
            listeners.removeElement(pfl);
        }
    }
}
