/*
 * Keeps one integer setting that chooses how table data is sorted. The constructor builds and
 * registers its element with default 0, load reads the stored text and parses it, and save writes
 * it back as text under the same key. getSortingOptions supplies four translated labels in a fixed
 * order, the first of which matches the default 0.
 */
package de.com.jalrevia.freerange.core.conf;

import de.com.jalrevia.freerange.core.api.IOptionsConfigurationFreerangeItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

public class OptionsConfigurationItemImpl extends AbstractConfigurationItem implements IOptionsConfigurationFreerangeItem, IProvidesComponentFactory {

    /**
     * Both load and save use this key, so changing it leaves previously saved values unread.
     */
    public static final String SORTING = "Energyreprot.Options.Sorting";
    private final Element<Integer> m_Sorting;

    public OptionsConfigurationItemImpl() {
        // Build elements.
        m_Sorting = new Element<Integer>(SORTING);
        // Default sorting by device.
        m_Sorting.setDefaultValue(0);
        // Setting the initial value to the default means the element holds 0 before any load.
        m_Sorting.setInitialValue(m_Sorting.getDefaultValue());

        // Add elements to listeners.
        putElementAndAddPCListener(m_Sorting);

        // Init tree
        initWithDefaults();
    }

    @Override
    public String getDisplayName() {
        return Bundle.Jalrevia_Options_DisplayName();
    }

    @Override
    public void load(final IConfigLoader icl) {
        // The default is passed as text, so a missing entry yields "0" and parses to 0.
        final String sortingValue = icl.getValue(SORTING, String.valueOf(m_Sorting.getDefaultValue()));

        try {
            m_Sorting.setValue(Integer.parseInt(sortingValue));
        } catch (final NumberFormatException e) {
            Logger.getLogger(OptionsConfigurationItemImpl.class.getName()).log(Level.WARNING, "Could not parse values", e);
        }
    }

    @Override
    public void save(final IConfigSaver ics) {
        // The value is stored as decimal text, for example 2 becomes "2", which load parses back.
        ics.putValue(SORTING, m_Sorting.getValue().toString());
    }

    @Override
    public String[] getSortingOptions() {
        // Label order is by device, by time range 1, by time range 2, by difference.
        return new String[]{Bundle.Jalrevia_Options_Sorting_ByDevice(), Bundle.Jalrevia_Options_Sorting_ByTimerange1(),
            Bundle.Jalrevia_Options_Sorting_ByTimerange2(), Bundle.Jalrevia_Options_Sorting_ByDifference()};
    }

    @Override
    @Deprecated
    public boolean validate() {
        return true;
    }

    @Override
    public String getName() {
        return "jalreviaOptionsConfigurationItem";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void buildSummary() {
    }

    @Override
    public Element<Integer> getSorting() {
        return m_Sorting;
    }

    @Override
    public void setElementFailureStatus() {
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }
}
