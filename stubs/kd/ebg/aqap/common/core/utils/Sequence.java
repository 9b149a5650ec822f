/* Stand-in for the host platform (see README): 18-character transaction numbers. */
package kd.ebg.aqap.common.core.utils;

public class Sequence {
    public static String gen18Sequence() {
        return kd.ebg.egf.common.utils.Sequence.genSequence();
    }
}
