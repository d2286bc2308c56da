/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist;

/** Which kind of values a value list offers. */
public enum EValuesMode {
    HIST_ENERGY
}
