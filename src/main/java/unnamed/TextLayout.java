/*
 * Text drawing and wrapping helpers built on FontMetrics, plus a Lifecycle that shows the start
 * screen once. drawString, truncate and wrapInto measure text as each character's width plus
 * font.getHeight() as spacing, and drawLines and wrapInto use getDescent() as the line pitch.
 * wrapInto breaks text into lines across one or more areas; wrapText and drawWrapped use it for a
 * single area, and drawLines draws the resulting lines through drawString.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class TextLayout implements Lifecycle {
    /**
     * True until resume first runs on an instance built with a Midlet.
     */
    private boolean pending;
    private Midlet midlet;

    public TextLayout(Midlet midlet) {
        this.midlet = midlet;
        this.pending = true;
    }

    public final void pause() {
    }

    /**
     * Shows the start screen on the first resume only; the no-argument constructor leaves pending
     * false, so that instance never shows it.
     */
    public final void resume() {
        if (this.pending) {
            this.pending = false;
            Midlet.showStartScreenFor(this.midlet);
        }

    }

    public TextLayout() {
    }

    /**
     * Returns the x just past the last drawn glyph, and zero-width characters neither advance nor
     * add spacing. Example: widths 5 and 6, spacing 1, from x 10: x becomes 16 then 23, and 22 is
     * returned, dropping the trailing spacing.
     */
    public static int drawString(Graphics gc, String text, int x, int y, FontMetrics font) {
        char[] chars = text.toCharArray();
        if (chars.length == 0) {
            return x;
        } else {
            int spacing = font.getHeight();

            for (int i = 0; i < chars.length; ++i) {
                int charWidth = font.drawChar(gc, chars[i], x, y);
                if (charWidth > 0) {
                    x += charWidth + spacing;
                }
            }

            return x - spacing;
        }
    }

    /**
     * Each line steps lineY by descent plus lineGap, and the returned y is one step below the last
     * line. The first matching bit of align picks the mode: 4 left, then 2 centred, then 1
     * right-aligned to x plus width; with none of them set nothing is drawn. Bit 16 moves the
     * first line before any drawing.
     */
    public static int drawLines(Graphics gc, String[] lines, int x, int y, int width, short align, FontMetrics font, int lineGap) {
        int lineHeight = font.getDescent() + lineGap;
        int lineY = y;
        if ((align & 16) == 16) {
            lineY = y + (lineHeight - (lines.length * lineHeight - font.getDescent() - lineGap) >> 1);
        }

        if ((align & 4) == 4) {
            for (int i = 0; i < lines.length; ++i) {
                drawString(gc, lines[i].trim(), x, lineY, font);
                lineY += lineHeight;
            }
        } else if ((align & 2) == 2) {
            // The shift applies to the whole sum, as + binds tighter than >>, giving (2x + width)
            // / 2, the middle of the span; x 10 and width 100 give 60.
            int centerX = x + (x + width) >> 1;

            for (int i = 0; i < lines.length; ++i) {
                String line = lines[i].trim();
                drawString(gc, line, centerX - (font.stringWidth(line) >> 1), lineY, font);
                lineY += lineHeight;
            }
        } else if ((align & 1) == 1) {
            int right = x + width;

            for (int i = 0; i < lines.length; ++i) {
                int lineX = right - font.stringWidth(lines[i]);
                drawString(gc, lines[i].trim(), lineX, lineY, font);
                lineY += lineHeight;
            }
        }

        return lineY;
    }

    /**
     * Wraps into one width-by-height area with an ellipsis on cut text and draws it left-aligned
     * with no extra gap; returns the y below the last line.
     */
    public static int drawWrapped(Graphics gc, String text, int x, int y, int width, int height, FontMetrics font) {
        return drawLines(gc, wrapText(text, width, height, true, font), x, y, width, (short) 4, font, 0);
    }

    public static int measureString(String text, FontMetrics font) {
        return font.stringWidth(text);
    }

    /**
     * Returns the longest prefix whose width, each character plus spacing, stays within maxWidth;
     * null comes back as null and text that fits is returned whole. Example: widths 4, spacing 1,
     * maxWidth 12: totals 5, 10, then 15 at the third character, so two characters are kept.
     */
    public static String truncate(String text, FontMetrics font, int maxWidth) {
        if (text != null) {
            int width = 0;
            int spacing = font.getHeight();
            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; ++i) {
                int charWidth;
                if ((charWidth = font.charWidth(chars[i])) > 0) {
                    width += charWidth + spacing;
                }

                if (width > maxWidth) {
                    return text.substring(0, i);
                }
            }
        }

        return text;
    }

    public static String[] wrapText(String text, int width, int height, boolean ellipsis, FontMetrics font) {
        // Single area at origin 0,0; only its lines are returned.
        return wrapInto(text, new Rect[]{new Rect(0, 0, width, height)}, ellipsis, font)[0];
    }

    // Flows the text through the given areas in order; text that does not fit
    // continues in the next area, and "..." marks text cut off at the end.
    public static String[][] wrapInto(String text, Rect[] areas, boolean ellipsis, FontMetrics font) {
        int spacing = font.getHeight();
        // A space costs its own width plus the inter-character spacing.
        int spaceWidth = font.charWidth(' ') + spacing;
        String[][] result = new String[areas.length][];
        String[] paragraphs = StringSplitter.splitByAny(text, NewlineNormalizer.lineSeparators());
        // These three indexes live outside the area loop, so an area that fills up leaves them on
        // the next text to place and the following area resumes there, mid-word when a long word
        // was being split.
        int charIndex = 0;
        int wordIndex = 0;
        int paragraphIndex = 0;
        // Index of the paragraph whose words are loaded; a paragraph resumed in a new area keeps
        // its words and wordIndex instead of being split again.
        int splitParagraph = -1;
        String[] words = null;
        StringBuffer line = new StringBuffer();
        boolean truncated = false;

        for (int area = 0; area < areas.length; ++area) {
            int areaHeight = areas[area].height;
            int areaWidth = areas[area].width;
            // The first line needs the ascent and each further one a descent. Example: height 50,
            // ascent 10, descent 12 gives 1 + 40 / 12 = 4 lines.
            int maxLines = 1 + (areaHeight - font.getAscent()) / font.getDescent();
            int lineWidth = 0;
            StringList lines = new StringList();
            // Reset per area, so after the loop it reflects only the last area.
            truncated = false;

            fill:
            for (; paragraphIndex < paragraphs.length; ++paragraphIndex) {
                if (splitParagraph < paragraphIndex) {
                    splitParagraph = paragraphIndex;
                    // The newline is appended before splitting on spaces, so the paragraph's last
                    // word carries it and is measured with it.
                    words = StringSplitter.splitByChar((new StringBuffer()).append(paragraphs[paragraphIndex]).append('\n').toString(), ' ');
                    wordIndex = 0;
                }

                for (; wordIndex < words.length; ++wordIndex) {
                    // Every word but the first is preceded by a space; if the space does not fit,
                    // the current line is emitted and the space starts the next line instead.
                    if (wordIndex > 0) {
                        if (lineWidth + spaceWidth > areaWidth) {
                            if (line.length() > 0) {
                                lines.add(new String(line));
                                line.setLength(0);
                            }

                            // Area full: stop, leaving wordIndex on this word for the next area.
                            if (lines.size >= maxLines) {
                                truncated = true;
                                break fill;
                            }

                            line.append(' ');
                            lineWidth = spaceWidth;
                        } else {
                            lineWidth += spaceWidth;
                            line.append(' ');
                        }
                    }

                    String word = words[wordIndex].substring(charIndex);
                    int wordWidth;
                    // Three cases: the word is wider than the whole area, it fits the area but not
                    // the rest of the line, or it fits the line.
                    if ((wordWidth = font.stringWidth(word)) > areaWidth) {
                        // the word is wider than the area: break it between characters
                        charIndex = 0;

                        split:
                        while (true) {
                            // Characters are added while the running width stays within the area;
                            // one that overflows ends the line and starts the next one. If the
                            // area fills mid-word, charIndex stays on the overflowing character
                            // and the next area takes the word from that index.
                            lineWidth += font.charWidth(word.charAt(charIndex)) + spacing;

                            for (; lineWidth <= areaWidth; lineWidth += spacing + font.charWidth(word.charAt(charIndex))) {
                                line.append(word.charAt(charIndex));
                                charIndex++;
                                if (charIndex >= word.length()) {
                                    charIndex = 0;
                                    break split;
                                }
                            }

                            lines.add(new String(line));
                            line.setLength(0);
                            if (lines.size >= maxLines) {
                                truncated = true;
                                break fill;
                            }

                            lineWidth = font.charWidth(word.charAt(charIndex)) + spacing;
                        }
                    } else if (lineWidth + wordWidth > areaWidth) {
                        // The word moves whole to a new line; if the area is full, it is left for
                        // the next area from its first character.
                        lines.add(new String(line));
                        line.setLength(0);
                        charIndex = 0;
                        if (lines.size >= maxLines) {
                            truncated = true;
                            break fill;
                        }

                        lineWidth = wordWidth + spacing;
                        line.append(word);
                    } else {
                        line.append(word);
                        charIndex = 0;
                        lineWidth += wordWidth + spacing;
                    }
                }

                // Each paragraph ends its line, so an empty paragraph yields an empty line.
                lines.add(new String(line));
                line.setLength(0);
                lineWidth = 0;
                // Only counts as a cut when paragraphs remain; filling the area with the last
                // paragraph is not one.
                if (lines.size >= maxLines && paragraphIndex < paragraphs.length - 1) {
                    truncated = true;
                    break;
                }

                // A paragraph that fitted clears the flag.
                truncated = false;
            }

            result[area] = lines.toArray();
        }

        // The ellipsis goes on the last non-empty line across all areas, searched backwards;
        // characters are dropped from its end until it plus "..." fits the last area's width.
        if (ellipsis && truncated) {
            int ellipsisWidth = font.stringWidth("...");
            if (result.length > 0) {
                String last = "";
                int lastArea = -1;
                int lastLine = -1;

                for (int areaIndex = result.length - 1; last.length() == 0 && areaIndex >= 0; areaIndex--) {
                    if (result[areaIndex].length > 0) {
                        for (int lineIndex = result[areaIndex].length - 1; last.length() == 0 && lineIndex >= 0; lineIndex--) {
                            if (result[areaIndex][lineIndex].length() > 0) {
                                last = result[areaIndex][lineIndex];
                                lastArea = areaIndex;
                                lastLine = lineIndex;
                            }
                        }
                    }
                }

                if (lastArea >= 0 && lastLine >= 0) {
                    while (font.stringWidth(last) + ellipsisWidth > areas[areas.length - 1].width) {
                        last = last.substring(0, last.length() - 1);
                    }

                    result[lastArea][lastLine] = (new StringBuffer()).append(last).append("...").toString();
                }
            }
        }

        return result;
    }
}
