package de.com.jalrevia.freerange.core;

import de.janitza.pasw.configurationitems.ConfigurationItemTimerange;

/**
 * Time range 1 of the comparison; the host's time range item keeps its start and end.
 */
public class ConfigurationItemTimerange1 extends ConfigurationItemTimerange {

    public ConfigurationItemTimerange1() {
        super("Timerange1");
    }

    @Override
    public String getDisplayName() {
        return Bundle.ConfigurationItemTimerange1_DisplayName();
    }
}
