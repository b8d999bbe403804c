/*
 * Holds numeric message codes shared by the client classes and small text helpers: splitting text
 * on newlines, counting lines across strings, and deriving a short code from a cookie and a room
 * name for the connection handshake.
 */
package games;

import java.util.StringTokenizer;

public class Protocol // protocol constants and helpers
{
  // constants
  
  public static final String SEPARATOR = " >> ";
  
  public static final int CODE_256 = 256;
  static final int CODE_610 = 610;
  static final int CODE_611 = 611;
  static final int CODE_613 = 613;
  static final int CODE_614 = 614;
  static final int CODE_615 = 615;
  static final int CODE_616 = 616;
  static final int CODE_617 = 617;
  static final int CODE_618 = 618;
  static final int CODE_619 = 619;
  static final int CODE_621 = 621;
  static final int CODE_622 = 622;
  public static final int CODE_625 = 625;
  public static final int CODE_626 = 626;
  public static final int CODE_410 = 410;
  public static final int CODE_1000 = 1000;
  static final int CODE_1010 = 1010;
  static final int CODE_1012 = 1012;
  static final int CODE_1013 = 1013;
  static final int CODE_1417 = 1417;
  static final int CODE_1418 = 1418;
  public static final int CODE_10000 = 10000;
  static final int CODE_10015 = 10015;
  static final int CODE_10016 = 10016;
  static final int CODE_10017 = 10017;
  static final int CODE_15015 = 15015;
  static final int CODE_15016 = 15016;
  static final int CODE_15017 = 15017;
  static final int CODE_15018 = 15018;
  static final int CODE_15019 = 15019;
  
  // helpers
  
  public static String[] split(String text)
  {
    // Empty lines vanish because consecutive newlines count as one delimiter, e.g. "a\n\nb" gives
    // {"a", "b"}.
    StringTokenizer strtok = new StringTokenizer(text, "\n");
    String[] string = new String[strtok.countTokens()];
    int pos = 0;
    
    while (strtok.hasMoreTokens() && pos < string.length)
      string[pos++] = strtok.nextToken();
    
    return string;
  }
  
  public static int countLines(String[] text)
  {
    int count = 0;
    
    // Sums non-empty lines over all entries, e.g. {"a\nb", "c"} gives 3.
    for (int i=0; i<text.length; i++)
      count += new StringTokenizer(text[i], "\n").countTokens();
    
    return count;
  }
  
  public static String makeCode(String cookie, String room)
  {
    int cc = 0;
    
    // Counts the characters '3' to '7'. The cookie needs at least three characters for the
    // substring. For example, cookie "g45" and room "r1" give a count of 2, then "45", then 2*2 =
    // 4, so the result is "2454".
    for (int i=0; i<cookie.length(); i++)
      if (cookie.charAt(i) >= '3' && cookie.charAt(i) < '8') // count digits 3 to 7
        cc++;

    return cc+cookie.substring(1, 3)+(cc*room.length());
  }
}
