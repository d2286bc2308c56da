/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.format.valuename;

/** How long a value's name is written. */
public enum Style {
    Long
}
