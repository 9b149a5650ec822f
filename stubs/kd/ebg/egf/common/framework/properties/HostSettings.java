/*
 * Stand-in for the host platform (see README): its saved settings, name to value. Names used:
 * item.KEY and item.KEY.ACCNO (channel items, global and per account), login.cid, login.user,
 * login.password, frontend.host, frontend.port, charset, bank.name, account.ACCNO.currency.
 * The start loads them from a settings file; tests set them in code.
 */
package kd.ebg.egf.common.framework.properties;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class HostSettings {
    private static final Properties values = new Properties();

    public static String get(String name) {
        return values.getProperty(name);
    }

    public static void set(String name, String value) {
        values.setProperty(name, value);
    }

    public static void load(Reader reader) throws IOException {
        values.load(reader);
    }

    public static void clear() {
        values.clear();
    }
}
