/*
 * Turns image-metadata tag numbers into readable labels, reading each value through super.context.
 * labelFor handles a fixed set of tags in one of several ways: adding a unit, mapping an enum
 * value to text, converting an APEX aperture to an f-number, decoding UTF-16LE text or counting
 * thumbnail bytes. Every other tag falls back to the context's own formatted value. Each handled
 * tag returns null when the context lacks it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ExifTagDescriptor extends LabelProvider {
    /**
     * Always true in this class; it is passed to Ratio.format for the bits-per-pixel label.
     */
    private boolean decimal = true;

    public ExifTagDescriptor(Descriptor descriptor) {
        super(descriptor);
    }

    /**
     * Example: a tag 256 value formatted as 640 gives "640 pixels", and tag 263 with enum value 5
     * gives "Unknown (5)".
     */
    public final String labelFor(int tagType)
    throws AppException3 {
        switch (tagType) {
            case 256:
                if (!super.context.containsTag(256))
                    return null;
                return new StringBuffer().append(super.context.getFormattedValue(256)).append(" pixels").toString();
            case 257:
                if (!super.context.containsTag(257))
                    return null;
                return new StringBuffer().append(super.context.getFormattedValue(257)).append(" pixels").toString();
            case 263:
                if (!super.context.containsTag(263))
                    return null;
                // Values 1 to 3 have fixed texts, and every branch returns, so no case falls
                // through to the next tag.
                switch(super.context.getEnumValue(263)) {
                    case 1:
                        return "No dithering or halftoning";
                    case 2:
                        return "Ordered dither or halftone";
                    case 3:
                        return "Randomized dither";
                    default:
                        return new StringBuffer().append("Unknown (").append(super.context.getEnumValue(263)).append(")").toString();
                }
            case 37122:
                return getCompressionBitsPerPixel();
            case 40962:
                if (!super.context.containsTag(40962))
                    return null;
                // These two tags use the enum value rather than the formatted value in front of
                // the pixel unit.
                return new StringBuffer().append(super.context.getEnumValue(40962)).append(" pixels").toString();
            case 40963:
                if (!super.context.containsTag(40963))
                    return null;
                return new StringBuffer().append(super.context.getEnumValue(40963)).append(" pixels").toString();
            case 37378:
                if (!super.context.containsTag(37378))
                    return null;
                // The APEX value held in the tag is given as an f-number.
                return new StringBuffer().append("F").append(apexToFNumber(((Ratio) super.context.getTag(37378)).doubleValue())).toString();
            case 513:
                if (!super.context.containsTag(513))
                    return null;
                return new StringBuffer().append(super.context.getFormattedValue(513)).append(" bytes").toString();
            case 514:
                if (!super.context.containsTag(514))
                    return null;
                return new StringBuffer().append(super.context.getFormattedValue(514)).append(" bytes").toString();
            case 40093:
                return getUtf16Text();
            case 37381:
                if (!super.context.containsTag(37381))
                    return null;
                return new StringBuffer().append("F").append(apexToFNumber(((Ratio) super.context.getTag(37381)).doubleValue())).toString();
            case 61441:
                if (!super.context.containsTag(61441))
                    return null;
                // The thumbnail is reported by size only; a 4096-entry array gives "[4096 bytes of
                // thumbnail data]".
                int[] thumbnailBytes = super.context.getThumbnailData();
                return new StringBuffer().append("[").append(thumbnailBytes.length).append(" bytes of thumbnail data]").toString();
        }
        // Tags not handled in the switch use the context's own formatting.
        return super.context.getFormattedValue(tagType);
    }

    /**
     * The f-number 2^(apex/2) of an APEX aperture value, rounded to one decimal (3 gives 2.8),
     * from Math.sqrt alone, as CLDC 1.1 has no Math.pow.
     */
    private static double apexToFNumber(double apex) {
        double exponent = Math.abs(apex) / 2.0D;
        double result = 1.0D;
        double root = 2.0D;
        // The whole part comes first: apex 3 gives exponent 1.5, so result becomes 2 and 0.5 is
        // left.
        for (; exponent >= 1.0D; exponent -= 1.0D)
            result *= 2.0D;
        // Each binary digit of the exponent's fraction multiplies by the next square root of 2.
        for (int i = 0; i < 20; i++) {
            // With 0.5 left, the first pass doubles it to 1, multiplies result by the square root
            // of 2 (1.414) to get 2.828, and leaves 0. Twenty passes resolve the fraction to
            // 2^-20.
            root = Math.sqrt(root);
            exponent *= 2.0D;
            if (exponent >= 1.0D) {
                result *= root;
                exponent -= 1.0D;
            }
        }
        // The absolute value was used above, so a negative APEX value gives the reciprocal; for
        // example, -2 gives 0.5.
        if (apex < 0.0D)
            result = 1.0D / result;
        // Rounds half up to one decimal: 2.828 becomes floor(28.78) / 10 = 2.8.
        return Math.floor(result * 10.0D + 0.5D) / 10.0D;
    }

    private String getCompressionBitsPerPixel()
    throws AppException3 {
        if (!super.context.containsTag(37122))
            return null;
        Object value;
        // A tag that is present but holds null is an error, not a null label.
        if ((value = super.context.getTag(37122)) == null)
            throw new AppException3(new StringBuffer().append("Tag ").append(super.context.tagName(37122)).append(" has not been set -- check using containsTag() first").toString());
        if (value instanceof Ratio) {
            Ratio rational;
            String str;
            str = (rational = (Ratio) value).format(decimal);
            // The singular unit is used only for an exact integer equal to 1; a value of 5/2 gets
            // "bits/pixel".
            if (rational.isInteger() && (int) rational.doubleValue() == 1)
                return new StringBuffer().append(str).append(" bit/pixel").toString();
            return new StringBuffer().append(str).append(" bits/pixel").toString();
        } else
            throw new AppException3(new StringBuffer().append("Tag '").append(37122).append("' cannot be cast to a Rational.  It is of type '").append(value.getClass()).append("'.").toString());
    }

    private String getUtf16Text()
    throws AppException3 {
        if (!super.context.containsTag(40093))
            return null;
        byte[] bytes;
        bytes = super.context.getBytes(40093);
        try {
            // trim strips every char up to U+0020, so trailing NUL terminators go as well.
            return (new String(bytes, "UTF-16LE")).trim();
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset gives a null label, the same as a missing tag.
            return null;
        }
    }
}
