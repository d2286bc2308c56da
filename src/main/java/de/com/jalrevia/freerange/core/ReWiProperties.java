package de.com.jalrevia.freerange.core;

import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

/**
 * Lists the script in the host's data export under its own names.
 */
public class ReWiProperties implements IDataExportProperties {

    private final FreeRangeJalreVia m_Script;

    public ReWiProperties(FreeRangeJalreVia script) {
        m_Script = script;
    }

    @Override
    public String getUniqueName() {
        return m_Script.getUniqueName();
    }

    @Override
    public String getDisplayName() {
        return m_Script.getDisplayName();
    }
}
