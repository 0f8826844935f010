/*
 * Holds an integer numerator and denominator and turns them into a double, an integer test, or a
 * short display string. format relies on isInteger to end its loop and on toString for fraction
 * output. equals compares double values, so 1/2 equals 2/4.
 */
package unnamed;

/**
 * Represents a ratio between two numbers.
 *
 */
public final class Ratio {
	
    private final int numerator;
    private final int denominator;
    private int precision;
    
    public Ratio(int numerator, int denominator){
        this.precision = 1000;
        this.numerator = numerator;
        this.denominator = denominator;
    }
    
    public final double doubleValue(){
        double numeratorValue = numerator;
        double denominatorValue = denominator;
        return numeratorValue / denominatorValue;
    }
    
    /**
     * Zero over zero counts as an integer; format then prints it as 0, because the NaN quotient
     * casts to 0.
     */
    public final boolean isInteger(){
        if(denominator == 1)
            return true;
        if(denominator != 0 && numerator % denominator == 0)
            return true;
        return denominator == 0 && numerator == 0;
    }
    
    public final String toString(){
        return new StringBuffer()
        .append(numerator)
        .append("/")
        .append(denominator)
        .toString();
    }
    
    /**
     * Worked example: 3/12 becomes 1/4 on the first pass. The else branch then returns "0.25" when
     * forceDecimal is set (the string is shorter than five characters) and "1/4" otherwise. With
     * forceDecimal, 1/3 still gives "1/3" because its decimal string is long.
     */
    public final String format(boolean forceDecimal){
        Ratio simplifiedRatio = this;
        for(; !simplifiedRatio.isInteger();){
            if(simplifiedRatio.denominator == 0 && simplifiedRatio.numerator != 0)
                return simplifiedRatio.toString();
            if(simplifiedRatio.numerator != 1 && simplifiedRatio.denominator % simplifiedRatio.numerator == 0)
                simplifiedRatio = new Ratio(1, simplifiedRatio.denominator / simplifiedRatio.numerator);
            else
            {
                Ratio ratio1 = simplifiedRatio;
                Ratio ratio2 = ratio1;
                // The body runs at most once. It is skipped when the smaller of denominator and
                // numerator is 4992 or more, because (4992 - 1) / 5 + 2 = 1000.2 is the first
                // value above the precision of 1000.
                for(; !(((Math.min(ratio1.denominator, ratio2.numerator) - 1) / 5D + 2D > (double)ratio2.precision));)
                {
                    // Divides once, by the first common divisor that is 2 or odd, skipping odd
                    // multiples of 5 above 5; for example, 6/8 becomes 3/4.
                    for(int i = 2; i <= Math.min(ratio1.denominator, ratio1.numerator); i++)
                        if((i % 2 != 0 || i <= 2) && (i % 5 != 0 || i <= 5) && ratio1.denominator % i == 0 && ratio1.numerator % i == 0)
                        {
                            ratio2 = new Ratio(ratio1.numerator / i, ratio1.denominator / i);
                            break;
                        }
                    break;
                }
                if(forceDecimal)
                {
                    String decimal = Double.toString(ratio2.doubleValue());
                    if(decimal.length() < 5)
                        return decimal;
                    else
                        return ratio2.toString();
                } else
                {
                    return ratio2.toString();
                }
            }
        }
        // Integer case: 8/4 prints "2".
        return Integer.toString((int)simplifiedRatio.doubleValue());
    }
    
    public final boolean equals(Object o){
        if(!(o instanceof Ratio))
        	return false;
        Ratio ratio = (Ratio)o;
        if(doubleValue() == ratio.doubleValue())
            return true;
        else
        	return false;
    }
    
}
