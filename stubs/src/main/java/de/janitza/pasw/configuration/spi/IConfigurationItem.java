/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configuration.spi;

public interface IConfigurationItem {

    String getName();

    String getDisplayName();

    void load(IConfigLoader loader);

    void save(IConfigSaver saver);

    boolean isValid();

    @Deprecated
    boolean validate();
}
