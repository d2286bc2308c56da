package de.com.jalrevia.freerange.core;

import de.janitza.pasw.configurationitems.ConfigurationItemTimerange;

/**
 * Time range 2 of the comparison; the host's time range item keeps its start and end.
 */
public class ConfigurationItemTimerange2 extends ConfigurationItemTimerange {

    public ConfigurationItemTimerange2() {
        super("Timerange2");
    }

    @Override
    public String getDisplayName() {
        return Bundle.ConfigurationItemTimerange2_DisplayName();
    }
}
