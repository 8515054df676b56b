/*
 * Word-wraps text to a width in pixels and draws the resulting lines into a rectangle. It measures
 * with a GFont when one was given, otherwise with an MIDP Font. prepareText splits the text at
 * newlines and greedily fills each line word by word, breaking a word that is too wide into
 * pieces. drawText and getTextHeight read the lines it stores, so it must run before either of
 * them. Line spacing is the font height plus a correction.
 */
package sk.minotra.jewelexplosion.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.jewelexplosion.graphics.GFont;
import sk.minotra.jewelexplosion.util.Rectangle;

public class PreparedText {

    private Vector textLines = null;
    private Font font = null;
    private GFont gFont = null;
    /**
     * Used only on the Font path; GFont lines are drawn without setting a colour here.
     */
    private int fontColor = 0x00ff00;
    /**
     * Added to the font height for each line in both drawing and height; a negative value packs
     * lines closer.
     */
    private int lineHeightCorrection = 0;

    public PreparedText(Font font) {
        this.font = font;
    }

    public PreparedText(GFont gFont) {
        this.gFont = gFont;
    }
    
    public void setLineHeightCorrection(int value) {
    	lineHeightCorrection = value;
    }

    /**
     * Tokens are appended to tmpStr while the whole string fits, and acceptableStr keeps the last
     * version that fit. On overflow that version becomes a line and the overflowing word starts
     * the next one. wrapWord starts true, so a first word too wide for a line is split instead of
     * producing an empty line.
     */
    private void separateTextToLines(Vector lines, String text, int maxLineWidth) {
        String acceptableStr = "";
        String tmpStr = "";
        int tmpStrWidth = 0;
        boolean wrapWord = true;
        StringTokenizer st = new StringTokenizer(text, " ");
        while (st.hasMoreTokens()) {
            String tokenStr = st.nextToken();
            // Empty tokens from repeated spaces still add a space, so "a  b" is rebuilt with both
            // spaces.
            tmpStr += ((tmpStr == "") ? "" : " ") + tokenStr;
            if (gFont != null) {
                tmpStrWidth = gFont.stringWidth(tmpStr.toCharArray());
            } else if (font != null) {
                tmpStrWidth = font.stringWidth(tmpStr);
            }
            if (tmpStrWidth <= maxLineWidth) {
                acceptableStr = new String(tmpStr);
                wrapWord = false;
            } else {
                if (wrapWord) {
                    // a single word wider than the line is split character by character
                    do {
                        String s = "";
                        String s1 = "";
						int sWidth = 0, s1Width = 0;

						// Grows s one character at a time and stops when s plus the next character
						// would reach the width. With 10-pixel characters and width 50, s stops at
						// 4 characters, because 40 + 10 is not below 50.
						do {
                            s += tmpStr.substring(0, 1);
                            s1 = tmpStr.substring(1, 2);
                            tmpStr = tmpStr.substring(1);
                            if (gFont != null) {
                                sWidth = gFont.stringWidth(s.toCharArray());
                                s1Width = gFont.stringWidth(s1.toCharArray());
                            } else if (font != null) {
                                sWidth = font.stringWidth(s);
                                s1Width = font.stringWidth(s1);
                            }
                        } while (sWidth + s1Width < maxLineWidth);
                        // The remaining width is estimated by subtracting the piece, and pieces
                        // are cut until the rest fits.
                        tmpStrWidth -= sWidth;
                        lines.addElement(new String(s));
                    } while (tmpStrWidth > maxLineWidth);

                    // The rest becomes the current line and wrapWord stays true, so a later
                    // overflow keeps splitting.
                    acceptableStr = tmpStr;
                } else {
                    lines.addElement(new String(acceptableStr));
                    tmpStr = tokenStr;
                    acceptableStr = tokenStr;
                    // The carried word is split later only if it does not fit a line by itself.
                    if (gFont != null) {
                        wrapWord = gFont.stringWidth(tokenStr.toCharArray()) > maxLineWidth;
                    } else if (font != null) {
                        wrapWord = font.stringWidth(tokenStr) > maxLineWidth;
                    }
                }
            }
        }
        // The last line is added in every case, so an empty hard line gives one empty line.
        lines.addElement(new String(acceptableStr));
    }

    /**
     * Hard lines are wrapped one at a time, and a trailing newline adds an empty last line: "a\n"
     * gives "a" and "". Each call replaces the earlier lines.
     */
    public void prepareText(String text, int maxLineWidth) {
        Vector hardLines = new Vector();
        StringTokenizer st = new StringTokenizer(text, "\n");
        while (st.hasMoreTokens()) {
            hardLines.addElement(st.nextToken());
        }
        textLines = new Vector();
        int hardLinesCount = hardLines.size();
        for (int i = 0; i < hardLinesCount; i++) {
            separateTextToLines(textLines, (String) hardLines.elementAt(i), maxLineWidth);
        }
    }

    /**
     * Draws inside bounds with the clip limited to them, and puts back the caller's clip at the
     * end. Bit 2 or 0x20 puts the lines' block at the bottom or the vertical centre; 8 or 0x40
     * moves it to the right or the centre. offsetY scrolls all lines up.
     */
    public void drawText(Graphics g, Rectangle bounds, int offsetY, int anchor) {
        int fontHeight = 0;
        // The caller's clip is saved here and restored at the end.
        Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        if (gFont != null) {
            fontHeight = gFont.getHeight() + lineHeightCorrection;
        } else if (font != null) {
            fontHeight = font.getHeight() + lineHeightCorrection;
        }
        int linesCount = textLines.size();
        int x = bounds.x;
        int y = bounds.y;
        if ((anchor & 2) == 2) {
            // Example: three lines with fontHeight 12 start 24 above the bottom, so the last line
            // sits on it.
            y = bounds.getBottom() - (linesCount - 1) * fontHeight;
        } else if ((anchor & 0x20) == 32) {
            y = bounds.getCenterY() - (linesCount - 1) * fontHeight / 2;
        }
        if ((anchor & 8) == 8) {
            x = bounds.getRight();
        } else if ((anchor & 0x40) == 64) {
            x = bounds.getCenterX();
        }
        for (int i = 0; i < linesCount; i++) {
            if (gFont != null) {
                // Each line is placed fontHeight below the previous one, and the whole block moves
                // up by offsetY. The same anchor is also passed to each line's drawString.
                gFont.drawString(g, ((String) textLines.elementAt(i)).toCharArray(), x, i * fontHeight + y - offsetY, anchor);
            } else if (font != null) {
                g.setColor(fontColor);
                g.drawString((String) textLines.elementAt(i), x, i * fontHeight + y - offsetY, anchor);
            }
        }
        g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    public void setFontColor(int color) {
        fontColor = color;
    }

    public int getTextHeight() {
        int fontHeight = 0;
        if (gFont != null) {
            fontHeight = gFont.getHeight() + lineHeightCorrection;
        } else if (font != null) {
            fontHeight = font.getHeight()  + lineHeightCorrection;
        }
        // Example: 3 lines with height 14 and correction -2 give 36.
        return textLines.size() * fontHeight;
    }
}
