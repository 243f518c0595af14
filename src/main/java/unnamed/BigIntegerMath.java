/*
 * Holds shared numeric constants and a rounded division on BigInteger.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigIntegerMath {
    public static final BigInteger HEX_VALUE = new BigInteger(XorStringDecoder.decode("").intern(), 16);
    public static final double LN10 = Math.log(10.0d);
    public static final double LN2 = Math.log(2.0d);

    /**
     * Dividing at scale 0 leaves no fraction, so toBigIntegerExact cannot fail. For example, 7 / 2
     * gives 4 with HALF_UP and 3 with DOWN. A zero divisor throws ArithmeticException.
     */
    public static BigInteger divideRounded(BigInteger bigInteger, BigInteger bigInteger2, RoundingMode roundingMode) {
        return new BigDecimal(bigInteger).divide(new BigDecimal(bigInteger2), 0, roundingMode).toBigIntegerExact();
    }
}
