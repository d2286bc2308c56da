package de.com.jalrevia.freerange.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

/**
 * Configuration item for the energy report's table sorting; the sorting value selects one entry of
 * getSortingOptions.
 */
public interface IOptionsConfigurationFreerangeItem extends IConfigurationItem {

    /**
     * Returns the available sorting options for table data.
     *
     * @return the different sorting options.
     */
    String[] getSortingOptions();

    /**
     * Returns the selected sorting order for table data.
     *
     * @return the sorting order.
     */
    Element<Integer> getSorting();

    public void setElementFailureStatus();
}
