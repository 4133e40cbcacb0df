/*
 * Encodes bitmaps into an animated GIF file one at a time as they arrive. The first addFrame opens
 * the stream and writes the header with that frame's size. Each frame then has its pixels read, a
 * palette built, the pixels mapped to palette indices, and a graphic control block, an image
 * descriptor with a local colour table and LZW data written. finish writes the trailer and closes
 * the stream. The stream, size and failed flag are shared between these calls, so setOutputPath
 * and setRepeat only matter before the first frame, while the delay is read again for every frame.
 */
package com.sysalor.drawshow.glide.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF (GIF89a) frame by frame to a file. Every frame gets its own 256-colour
 * table, built from the frame's most frequent colours (counted at 5 bits per channel), and is
 * LZW-compressed. Frames show for the frame delay; a repeat count of 0 or more adds the NETSCAPE2.0
 * loop block (0 = loop forever), a negative count plays the animation once. Frames of another size
 * than the first are scaled to it.
 */
public class GifEncoder {

    /**
     * Read only when the first frame opens the file.
     */
    private String outputPath;
    private int delayMs = 100;
    /**
     * Read only when the header is written, so changing it after the first frame has no effect.
     */
    private int repeat = -1;

    /**
     * Null until the first frame. finish sets it back to null, so a later addFrame opens the file
     * again and starts a new GIF.
     */
    private OutputStream out;
    private int width;
    private int height;
    /**
     * Set after any write error and never cleared, so every later frame is refused and finish
     * reports false.
     */
    private boolean failed;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setFrameDelay(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Appends one frame; the first frame opens the file and fixes the picture size. Returns false
     * when the frame is null or writing failed.
     */
    public boolean addFrame(Bitmap bitmap) {
        if (bitmap == null || failed) {
            return false;
        }
        try {
            if (out == null) {
                // The size is fixed before writeHeader runs, because the logical screen size
                // written there comes from width and height.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                out = new BufferedOutputStream(new FileOutputStream(outputPath));
                writeHeader();
            }
            Bitmap frame = bitmap;
            // Only frames whose size differs from the first frame's are rescaled, with filtering.
            // The caller's bitmap is not changed.
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            int[] argb = new int[width * height];
            // Stride is width, so argb holds rows top to bottom with pixel (x, y) at index y *
            // width + x.
            frame.getPixels(argb, 0, width, 0, 0, width, height);
            writeFrame(argb);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            return false;
        }
    }

    /**
     * Ends the GIF and closes the file. Returns false when nothing was written or writing failed.
     */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            // 0x3B is the GIF trailer byte that ends the file.
            out.write(0x3B);
            out.close();
            // The file is still closed after an earlier write error, but it is reported as failed.
            return !failed;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Cleared in every path, so a second finish returns false instead of writing another
            // trailer.
            out = null;
        }
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        // Logical screen: no global colour table (each frame brings its own), 8-bit colour
        // resolution.
        writeShort(width);
        writeShort(height);
        out.write(0x70);
        // Background colour index and pixel aspect ratio, both 0.
        out.write(0);
        out.write(0);
        // Application extension: block size 11 for the identifier, a 3-byte sub-block with id 1
        // and the little-endian repeat count, then the block terminator.
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeFrame(int[] argb) throws IOException {
        // Each frame gets its own palette, so the colours of one frame never limit another.
        int[] palette = buildPalette(argb);
        byte[] indices = mapToPalette(argb, palette);

        // Graphic control extension: leave the frame in place, delay in hundredths of a second.
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        // Bits 2 to 4 of the packed field hold the disposal method, here 1. The transparency flag
        // stays off, so the transparent index written two bytes later is ignored.
        out.write(1 << 2);
        // Rounded to the nearest 10 ms: 100 ms writes 10, 45 ms writes 5 (4.5 rounds up), and 4 ms
        // writes 0.
        writeShort(Math.round(delayMs / 10f));
        out.write(0);
        out.write(0);

        // Image descriptor with a local table of 256 colours.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // Local colour table flag plus size field 7, meaning 2^(7+1) = 256 entries, which is why
        // exactly 256 RGB triples follow.
        out.write(0x80 | 7);
        for (int i = 0; i < 256; i++) {
            out.write((palette[i] >> 16) & 0xFF);
            out.write((palette[i] >> 8) & 0xFF);
            out.write(palette[i] & 0xFF);
        }

        // LZW minimum code size 8, matching the 8-bit indices. LzwWriter starts its codes at 9
        // bits from this.
        out.write(8);
        new LzwWriter(out).write(indices);
        // A zero-length sub-block ends the image data.
        out.write(0);
    }

    /**
     * The 256 most frequent colours at 5 bits per channel, as 0xRRGGBB; unused slots are black.
     */
    private static int[] buildPalette(int[] argb) {
        // One counter per 15-bit colour key, 32768 in all.
        int[] counts = new int[1 << 15];
        for (int c : argb) {
            counts[key15(c)]++;
        }
        int distinct = 0;
        for (int n : counts) {
            if (n > 0) distinct++;
        }
        long[] byCount = new long[distinct];
        int k = 0;
        for (int key = 0; key < counts.length; key++) {
            if (counts[key] > 0) {
                // The count sits in the high bits and the key in the low 16 bits, so a plain
                // ascending sort orders by frequency and, on equal counts, by key.
                byCount[k++] = ((long) counts[key] << 16) | key;
            }
        }
        Arrays.sort(byCount);
        int[] palette = new int[256];
        // Reads from the end of the sorted array, so slot 0 gets the most frequent colour. The
        // loop stops early when there are fewer than 256 distinct colours.
        for (int i = 0; i < 256 && i < distinct; i++) {
            int key = (int) (byCount[distinct - 1 - i] & 0xFFFF);
            palette[i] = expand15(key);
        }
        return palette;
    }

    private static byte[] mapToPalette(int[] argb, int[] palette) {
        // Stores the nearest palette index for each 15-bit key, so the 256-entry scan in closest
        // runs at most once per distinct colour. -1 marks keys not looked up yet.
        short[] cache = new short[1 << 15];
        Arrays.fill(cache, (short) -1);
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int key = key15(argb[i]);
            if (cache[key] < 0) {
                // Matching uses the same expanded colour that buildPalette stored, so any colour
                // that made it into the palette maps to its own slot at distance 0.
                cache[key] = (short) closest(palette, expand15(key));
            }
            // Indices 128 to 255 become negative bytes. LzwWriter masks them back with & 0xFF.
            indices[i] = (byte) cache[key];
        }
        return indices;
    }

    /**
     * Finds the nearest entry by squared RGB distance. The strict < keeps the lowest index on
     * ties, which is the more frequent colour because the palette is ordered by count.
     */
    private static int closest(int[] palette, int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = r - ((palette[i] >> 16) & 0xFF);
            int dg = g - ((palette[i] >> 8) & 0xFF);
            int db = b - (palette[i] & 0xFF);
            // The largest possible d is 3 * 255 * 255 = 195075, well within int.
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * Colour reduced to 5 bits per channel. Transparent pixels count as white, the canvas colour.
     */
    private static int key15(int argb) {
        // Alpha below 0x80, meaning less than half opaque, is replaced by opaque white before the
        // reduction.
        if ((argb >>> 24) < 0x80) {
            argb = 0xFFFFFFFF;
        }
        // Keeps the top 5 bits of each channel. For example, 0xFF336699 gives red 6, green 12 and
        // blue 19, so the key is 6 << 10 | 12 << 5 | 19 = 6547.
        return ((argb >> 9) & 0x7C00) | ((argb >> 6) & 0x03E0) | ((argb >> 3) & 0x001F);
    }

    private static int expand15(int key) {
        int r = (key >> 10) & 0x1F, g = (key >> 5) & 0x1F, b = key & 0x1F;
        // Copies the top bits of each 5-bit value into the low 3 bits, so 0 maps to 0 and 31 to
        // 255. Key 6547 expands to 0x31639C.
        return ((r << 3 | r >> 2) << 16) | ((g << 3 | g >> 2) << 8) | (b << 3 | b >> 2);
    }

    /**
     * Writes a 16-bit value little-endian, low byte first. Values above 65535 lose their high
     * bits.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * GIF LZW for 8-bit pixels: variable code width from 9 to 12 bits, a clear code when the
     * table is full, output in sub-blocks of at most 255 bytes.
     */
    private static final class LzwWriter {
        /**
         * Codes 256 and 257 come right after the 256 pixel values, so the first free code is 258.
         */
        private static final int CLEAR = 256;
        private static final int END = 257;
        private static final int MAX_CODES = 4096;
        /**
         * The open-addressing table is larger than the 4096 codes, so a probe always ends at
         * either a free slot or the key.
         */
        private static final int TABLE_SIZE = 5003;

        private final OutputStream out;
        /**
         * keys holds prefix << 8 | pixel for each entry, or -1 for an empty slot. codes holds the
         * code assigned to that string.
         */
        private final int[] keys = new int[TABLE_SIZE];
        private final int[] codes = new int[TABLE_SIZE];
        private final byte[] block = new byte[255];
        private int blockLength;
        /**
         * Bits not yet written, least significant first. bitCount says how many of them are valid.
         */
        private int bitBuffer;
        private int bitCount;
        private int codeSize;
        private int nextCode;

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        void write(byte[] pixels) throws IOException {
            resetTable();
            emit(CLEAR);
            // Reads pixels[0] unconditionally, so pixels must not be empty.
            int prefix = pixels[0] & 0xFF;
            for (int i = 1; i < pixels.length; i++) {
                int c = pixels[i] & 0xFF;
                // A string is identified by its prefix code and the next pixel. The prefix is at
                // most 4095, so the key fits in 20 bits.
                int key = (prefix << 8) | c;
                int slot = find(key);
                if (keys[slot] == key) {
                    // The longer string is already in the table, so it becomes the new prefix and
                    // nothing is emitted yet.
                    prefix = codes[slot];
                    continue;
                }
                // Emits the longest known string, then records prefix + c under the next free
                // code.
                emit(prefix);
                if (nextCode < MAX_CODES) {
                    keys[slot] = key;
                    codes[slot] = nextCode++;
                    // Starting from codeSize 9, the width grows to 10 once nextCode reaches 513.
                    // It never goes past 12.
                    if (nextCode > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                }
                // Once code 4095 is assigned, nextCode is 4096. A clear code is sent at the
                // current 12-bit width, and the table restarts at 9 bits and code 258.
                if (nextCode >= MAX_CODES) {
                    emit(CLEAR);
                    resetTable();
                }
                // The unmatched pixel starts the next string.
                prefix = c;
            }
            // Emits the last pending string, then the end code.
            emit(prefix);
            emit(END);
            // Writes out the remaining bits of a final partial byte.
            if (bitCount > 0) {
                addByte(bitBuffer & 0xFF);
            }
            // Writes the last sub-block. The zero terminator is written afterwards by writeFrame.
            flushBlock();
        }

        private void resetTable() {
            // Only keys is cleared. codes is read only where keys matches, so stale codes do no
            // harm.
            Arrays.fill(keys, -1);
            codeSize = 9;
            nextCode = 258;
        }

        private int find(int key) {
            // Linear probing starts from a hash of the key. The loop ends at an empty slot or at
            // the key itself.
            int slot = (key * 31 + (key >>> 12)) % TABLE_SIZE;
            if (slot < 0) slot += TABLE_SIZE;
            while (keys[slot] != -1 && keys[slot] != key) {
                slot = (slot + 1) % TABLE_SIZE;
            }
            return slot;
        }

        private void emit(int code) throws IOException {
            // At most 7 leftover bits plus a 12-bit code, so the buffer never needs more than 19
            // bits.
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            // Data sub-blocks hold at most 255 bytes, each preceded by its length.
            if (blockLength == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            // Skipped when empty, so no zero-length block appears before writeFrame's terminator
            // and ends the data early.
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
