/*
 * Builds tick sources that fire at a fraction of the tick rate: each tick adds step =
 * 1/stepDivisor to a running position and fires once that position exceeds limit = 1/limitDivisor,
 * logging every tick.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class TimerFactory {
    public static final TickSource create(final int stepDivisor, final int limitDivisor) {
        return new TickSource() {
            public double position;
            public int count;
            public final double step;
            public final double limit;

            public final DebugLog logger = new DebugLog(XorStringDecoder._se_v1("").intern());

            {
                // Double division makes a zero divisor give infinity instead of throwing; with
                // limitDivisor 0 only the first tick fires.
                step   = 1d / (double) stepDivisor;
                limit  = 1d / (double) limitDivisor;
            }

            // Fires on the first tick and whenever the accumulated position passes the limit.
            @Override
            public boolean tick(long time) {
                double pos = position + step;
                position = pos;
                int index = count++;
                String d1 = XorStringDecoder._se_v1("").intern();
                String d2 = XorStringDecoder._se_v1("").intern();
                if (index == 0) {
                    logger.log(XorStringDecoder._se_v1("").intern() + position + d2 + step + d1 + limit);
                    return true;
                } else {
                    if (pos > limit) {
                        // Subtracting limit keeps the overshoot. Example: stepDivisor 2 and
                        // limitDivisor 1 give step 0.5 and limit 1; ticks go fire (0.5), no (1.0,
                        // not above 1), fire (1.5, back to 0.5), so every second tick fires.
                        position = pos - limit;
                        logger.log(XorStringDecoder._se_v1("").intern() + position + d2 + step + d1 + limit);
                        return true;
                    } else {
                        logger.log(XorStringDecoder._se_v1("").intern() + position + d2 + step + d1 + limit);
                        return false;
                    }
                }
            }
        };
    }

}
