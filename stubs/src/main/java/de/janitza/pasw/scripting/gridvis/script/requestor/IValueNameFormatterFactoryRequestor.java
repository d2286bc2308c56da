/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;

public interface IValueNameFormatterFactoryRequestor {

    void setIValueNameFormatterFactory(IValueNameFormatterFactory factory);
}
