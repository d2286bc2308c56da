/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.api;

import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.util.List;

/** A report script; the host finds it as a service. */
public interface IGridVisScript {

    List<IConfigurationItem> createConfigurationItems(IDataProvider provider);

    void execute(IGridVisScriptConfiguration conf) throws Exception;

    String getDisplayName();

    String getUniqueName();

    String getDescription();

    IDataExportProperties getReWiProperties();
}
