/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configuration.spi;

import org.openide.util.Lookup;

/** An item whose wizard component comes from an IConfigSubComponentFactory in this lookup. */
public interface IProvidesComponentFactory {

    Lookup getComponentFactoryLookup();
}
