/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.database;

import de.janitza.pasw.value.core.api.IValue;

import java.util.ArrayList;
import java.util.List;

/** A device of the project: its name, whether it is active, and the values it provides. */
public class DeviceInformation {

    private final String m_Name;
    private final boolean m_Active;
    private final List<IValue> m_Values = new ArrayList<>();

    public DeviceInformation(String name, boolean active) {
        m_Name = name;
        m_Active = active;
    }

    /** The device behind this information; in this stand-in the information itself. */
    public DeviceInformation getDevice() {
        return this;
    }

    public String getName() {
        return m_Name;
    }

    public boolean isActive() {
        return m_Active;
    }

    /** The values this device provides, without a device tag. */
    public List<IValue> getValues() {
        return m_Values;
    }
}
