/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems.spi;

/** What is done with an output file that exists already. */
public enum FileAction {
    Overwrite,
    Modify
}
