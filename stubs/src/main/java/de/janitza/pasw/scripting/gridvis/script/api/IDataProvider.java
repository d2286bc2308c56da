/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.api;

/** Hands the host's data to a script through the requestor interfaces that it implements. */
public interface IDataProvider {

    void provide(IGridVisScript script);
}
