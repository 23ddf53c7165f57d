/*
 * Encodes a lock pattern as a string with one character per cell, where each cell becomes the id
 * row * 3 + column, decodes that string back to cells, and hashes it with SHA-1 into lowercase
 * hex. hashPattern builds on patternToString, and patternFromString is its inverse, so stored
 * strings and hashes stay valid only while all three keep that encoding. generatePattern builds a
 * random path on the 3x3 grid by searching outward from the last chosen cell for the nearest cell
 * not yet used, then turns the ids into cells.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

import com.melvevan.spe.applock.haibison.android.lockpattern.collect.Lists;
import com.melvevan.spe.applock.haibison.android.lockpattern.util.Randoms;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LockPatternUtils {
    private final static String className = LockPatternUtils.class.getName();

    /**
     * Get hashed pattern (SHA-1 of {@link #patternToString(List)}).
     *
     * @param pattern The pattern.
     * @return The hashed pattern, or an empty string on failure.
     */
    public static String hashPattern(final List<LockPatternView.Cell> pattern) {
        // Stays empty if SHA-1 or UTF-8 is not available, so callers get "" instead of an
        // exception.
        String result = "";

        final MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            // Ids 0 to 8 are below 0x80, so UTF-8 gives back exactly the one byte per cell that
            // patternToString stored.
            final byte[] strBytes = patternToString(pattern).getBytes("UTF-8");
            md.update(strBytes);
            final byte[] digest = md.digest();
            // Signum 1 reads the digest as a positive number, so a first byte of 0x80 or more does
            // not produce a minus sign.
            final BigInteger bi = new BigInteger(1,
                                                 digest);
            // The width is two hex digits per byte, which is 40 for SHA-1's 20 bytes. The zero
            // padding keeps that length when the digest starts with zero bytes; for example, a
            // leading 0x00 would otherwise leave only 38 digits.
            result = String.format((Locale) null,
                                   "%0" + (digest.length << 1) + "x",
                                   bi).toLowerCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException err) {
        }

        return result;
    }

    /**
     * @param size pattern size.
     * @return random pattern with a specific size.
     */
    public static ArrayList<LockPatternView.Cell> generatePattern(int size) {
        // Limits the length to 1..9 because a pattern uses each of the nine cells at most once.
        if (size <= 0 || size > 9)
            throw new IndexOutOfBoundsException("`size` must be in range [1, `LockPatternView.MATRIX_SIZE`]");

        final List<Integer> l = Lists.newArrayList();
        int nextInt = Randoms.randomInt(9);
        l.add(nextInt);

        while (l.size() < size) {
            // Splits the id back into row and column; for example, id 5 gives x = 1, y = 2.
            final int x = nextInt / 3;
            final int y = nextInt % 3;

            // This is the largest ring radius to try; for x = 1, y = 2 it is max(max(1, 2), max(2,
            // 1)) = 2.
            final int maxStep = Math.max(Math.max(x,
                                                  3 - x),
                                         Math.max(y,
                                                  3 - y));
            // Nothing found yet: a side that is off the grid leaves this as it is.
            nextInt = -1;
            int i = 1;
            // Ring i holds the cells whose row or column is exactly i away, so smaller rings are
            // searched first and the nearest free cell wins.
            for (; i <= maxStep; ++i) {
                final int startX = x - i;
                final int startY = y - i;
                final int endX = x + i;
                final int endY = y + i;

                // Shuffles which of the four sides of the ring is tried first, so the direction of
                // the next step is random.
                final int[] moves = Randoms.shuffledIndices(4);

                for (int move : moves) {
                    switch (move) {
                        // This side is column y + i, tried only when that column is on the grid;
                        // for centre 4 (row 1, column 1) and i = 1 the candidates are ids 2, 5 and
                        // 8.
                        case 1:
                            if (endY < 3) {
                                for (int x2 : Randoms.shuffledRange(Math.max(0,
                                                                             startX + 1),
                                                                    Math.min(3,
                                                                             endX + 1))) {
                                    // Within a side the positions are visited in shuffled order
                                    // and the first id not already in l is kept. A used id is
                                    // reset to -1, so a side with no free cell leaves nothing
                                    // found.
                                    nextInt = x2 * 3 + endY;
                                    if (!l.contains(nextInt))
                                        break;
                                    nextInt = -1;
                                }
                            }
                            break;

                        // This side is row x + i, walking its columns.
                        case 2:
                            if (endX < 3) {
                                for (int y2 : Randoms.shuffledRange(Math.max(0,
                                                                             startY),
                                                                    Math.min(3,
                                                                             endY))) {
                                    nextInt = endX * 3 + y2;
                                    if (!l.contains(nextInt))
                                        break;
                                    nextInt = -1;
                                }
                            }
                            break;

                        // This side is column y - i, walking its rows.
                        case 3:
                            if (startY >= 0) {
                                for (int x2 : Randoms.shuffledRange(Math.max(0,
                                                                             startX + 1),
                                                                    Math.min(3,
                                                                             endX))) {
                                    nextInt = x2 * 3 + startY;
                                    if (!l.contains(nextInt))
                                        break;
                                    nextInt = -1;
                                }
                            }
                            break;

                        // This side is row x - i, walking its columns.
                        default:
                            if (startX >= 0) {
                                for (int y2 : Randoms.shuffledRange(Math.max(0,
                                                                             startY),
                                                                    Math.min(3,
                                                                             endY + 1))) {
                                    nextInt = startX * 3 + y2;
                                    if (!l.contains(nextInt))
                                        break;
                                    nextInt = -1;
                                }
                            }
                            break;
                    }

                    // A side found a cell, so the remaining sides and the larger rings are
                    // skipped.
                    if (nextInt >= 0)
                        break;
                }

                if (nextInt >= 0)
                    break;
            }

            // The cell found becomes the newest end of the path and the centre of the next search.
            l.add(nextInt);
        }

        final ArrayList<LockPatternView.Cell> pattern = Lists.newArrayList();
        // Turns each id back into a Cell through Cell.fromId.
        for (Integer id : l)
            pattern.add(LockPatternView.Cell.fromId(id));

        return pattern;
    }

    /**
     * Get pattern from string, which is returned by {@link #patternToString(List)}.
     *
     * @param pattern    The pattern.
     * @return View's pattern.
     */
    public static List<LockPatternView.Cell> patternFromString(final String pattern) {
        final List<LockPatternView.Cell> result = Lists.newArrayList();

        final byte[] bytes;
        try {
            // A null string throws NullPointerException here, unlike patternToString, which maps
            // null to "".
            bytes = pattern.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; ++i)
                result.add(LockPatternView.Cell.of(bytes[i] / 3,
                                                   bytes[i] % 3));
        } catch (UnsupportedEncodingException err) {
        }

        return result;
    }

    /**
     * Get a pattern as a string.
     *
     * @param pattern    The view's pattern.
     * @return encoded pattern.
     */
    public static String patternToString(final List<LockPatternView.Cell> pattern) {
        // A null pattern encodes as "", so hashPattern(null) hashes empty input.
        if (pattern == null)
            return "";

        final int patternSize = pattern.size();

        final byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; ++i) {
            LockPatternView.Cell cell = pattern.get(i);
            // Expects row and column in 0..2. Row 2, column 1 is stored as byte 7, which
            // patternFromString reads back as the same cell.
            res[i] = (byte) (cell.row * 3
                    + cell.column);
        }

        String result = "";

        try {
            result = new String(res,
                                "UTF-8");
        } catch (UnsupportedEncodingException err) {
        }

        return result;
    }

}
