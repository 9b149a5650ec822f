/* Stand-in for the host platform (see README): unique transaction numbers. */
package kd.ebg.egf.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {
    private static final AtomicInteger counter = new AtomicInteger(new Random().nextInt(1000000));

    /**
     * 18 digits: the time to the second, then a six-digit counter that starts at random, so two
     * runs in the same second still differ.
     */
    public static String genSequence() {
        String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        return time + String.format("%06d", counter.incrementAndGet() % 1000000);
    }
}
