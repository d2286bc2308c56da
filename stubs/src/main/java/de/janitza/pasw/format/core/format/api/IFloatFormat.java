/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.format.core.format.api;

public interface IFloatFormat {

    /** The visible parts, such as "1.23 kWh", or "kWh" with the postfix alone. */
    String format(float value);

    /** The value in the unit with the context's prefix, such as 1234 Wh as 1.234 kWh. */
    double scaleValue(float value);
}
