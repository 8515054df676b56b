/*
 * Splits a string on a whole delimiter string rather than on single characters, and keeps empty
 * tokens. "a\n\nb" with "\n" gives "a", "", "b".
 */
package sk.minotra.jewelexplosion.text;

public class StringTokenizer {

    private String string = null;
    private String delim = "";

    public StringTokenizer(String string, String delim) {
        this.string = string;
        this.delim = delim;
    }

    public boolean hasMoreTokens() {
		// string becomes null after the last piece, and a null input gives no tokens.
		return string != null;
    }

    public String nextToken() {
        int index = string.indexOf(delim);
		String result;
        if (index != -1) {
            result = string.substring(0, index);
            string = string.substring(index + delim.length());
        } else {
            result = string;
            string = null;
        }
        return result;
    }
}
