/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractConfigurationItem implements IConfigurationItem {

    private final List<Element<?>> m_Elements = new ArrayList<>();

    protected void putElementAndAddPCListener(Element<?> element) {
        m_Elements.add(element);
    }

    /** Sets every element put so far to its default value. */
    @SuppressWarnings("unchecked")
    protected void initWithDefaults() {
        for (Element<?> element : m_Elements) {
            ((Element<Object>) element).setValue(element.getDefaultValue());
        }
    }

    /** Builds the text that sums up the item's settings; this stand-in shows none. */
    protected void buildSummary() {
    }

    /** Loads the settings that the item keeps; an item that keeps none loads nothing. */
    @Override
    public void load(IConfigLoader loader) {
    }

    @Override
    public void save(IConfigSaver saver) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    @Deprecated
    public boolean validate() {
        return isValid();
    }
}
