/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.api;

import de.janitza.pasw.configuration.spi.IConfigurationItem;

public interface IGridVisScriptConfiguration {

    /** The item of the wizard that is an instance of the given class. */
    IConfigurationItem getConfigurationItem(Class<?> cls);
}
