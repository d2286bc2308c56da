/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.sharedplugins.access;

import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public final class SharedPluginLookup {

    /** The services registered by the module (class loader) of the given class. */
    public static Lookup getContext(Class<?> cls) {
        return Lookups.metaInfServices(cls.getClassLoader());
    }

    private SharedPluginLookup() {
    }
}
