/*
 * Holds one numeric field of a desk command with a fixed byte width, and renders it as hex
 * left-padded with zeros to two characters per byte.
 */
package com.obrevel.smartsuite.desk;

import com.obrevel.smartsuite.utils.DataTypeConverter;

public class CommandPart {

    private int partByteCount = 0;
    private long part;

    public CommandPart(int byteCount) {
        partByteCount = byteCount;
    }

    public CommandPart part(long part) {
        this.part = part;
        return this;
    }

    public String toHex() {
        StringBuilder sb = new StringBuilder();
        String hex = DataTypeConverter.integerToHex(part);

        // Fill the part length with zeros if we need to.
        int fillCount = (2 * partByteCount) - hex.length();
        // Example: width 4 and hex "1f" give 8 - 2 = 6 zeros; a value wider than the field gives a
        // negative count and is appended without truncation.
        if (fillCount > 0) {
            for (int i = 0; i < fillCount; i++) {
                sb.append("0");
            }
        }

        sb.append(hex);

        return sb.toString();
    }

    @Override
    public String toString() {
        return Long.toString(part);
    }
}
