/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * A time range, start inclusive and end exclusive, kept as local date-times such as
 * 2026-01-01T00:00 under the keys name.Start and name.End.
 */
public abstract class ConfigurationItemTimerange extends AbstractConfigurationItem {

    private final String m_Name;
    private final Element<LocalDateTime> m_Start;
    private final Element<LocalDateTime> m_End;

    protected ConfigurationItemTimerange(String name) {
        m_Name = name;
        m_Start = new Element<>(name + ".Start");
        m_End = new Element<>(name + ".End");
        m_Start.setDefaultValue(LocalDateTime.now().withDayOfMonth(1).toLocalDate().atStartOfDay());
        m_End.setDefaultValue(m_Start.getDefaultValue().plusMonths(1));
        putElementAndAddPCListener(m_Start);
        putElementAndAddPCListener(m_End);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return m_Name;
    }

    @Override
    public void load(IConfigLoader loader) {
        m_Start.setValue(LocalDateTime.parse(loader.getValue(m_Start.getKey(), m_Start.getValue().toString())));
        m_End.setValue(LocalDateTime.parse(loader.getValue(m_End.getKey(), m_End.getValue().toString())));
    }

    @Override
    public void save(IConfigSaver saver) {
        saver.putValue(m_Start.getKey(), m_Start.getValue().toString());
        saver.putValue(m_End.getKey(), m_End.getValue().toString());
    }

    /** The start in milliseconds since the epoch. */
    public long getActualStartTime() {
        return m_Start.getValue().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The end in milliseconds since the epoch. */
    public long getActualEndTime() {
        return m_End.getValue().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
