/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

/** How the host's data export lists a script. */
public interface IDataExportProperties {

    String getUniqueName();

    String getDisplayName();
}
