/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configuration.spi;

public interface IConfigSaver {

    void putValue(String key, String value);
}
