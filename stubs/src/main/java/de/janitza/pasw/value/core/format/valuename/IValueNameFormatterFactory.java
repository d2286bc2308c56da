/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.format.valuename;

import de.janitza.pasw.value.core.api.IValue;

public interface IValueNameFormatterFactory {

    /** Writes the value's name, such as "Active energy". */
    IValueNameFormatter forValue(Style style);

    /** Writes the value's type, such as "L1". */
    IValueNameFormatter forType(Style style);

    interface IValueNameFormatter {

        String format(IValue value);
    }
}
