/* Stand-in for the host platform (see README): a service of historical balances. */
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

public interface IHisBalance {
    /** The earliest date the bank answers for; null for no limit. */
    LocalDate limitDate();
}
