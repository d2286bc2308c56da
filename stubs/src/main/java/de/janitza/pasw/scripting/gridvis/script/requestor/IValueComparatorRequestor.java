/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.value.core.api.IValue;

import java.util.Comparator;

public interface IValueComparatorRequestor {

    void setIValueComparator(Comparator<IValue> comparator);
}
