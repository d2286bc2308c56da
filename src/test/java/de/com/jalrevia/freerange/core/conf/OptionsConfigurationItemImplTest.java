/*
 * Checks that the options item saves its sorting as text under its SORTING key and reads it back,
 * and how loading treats a value that is no number or is missing.
 */
package de.com.jalrevia.freerange.core.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class OptionsConfigurationItemImplTest {

    private final OptionsConfigurationItemImpl m_Item = new OptionsConfigurationItemImpl();
    private final Properties m_Settings = new Properties();

    @Test
    void savesAndLoadsTheSorting() {
        m_Item.getSorting().setValue(3);
        m_Item.save(m_Settings::setProperty);
        assertEquals("3", m_Settings.getProperty(OptionsConfigurationItemImpl.SORTING));

        OptionsConfigurationItemImpl loaded = new OptionsConfigurationItemImpl();
        loaded.load(m_Settings::getProperty);
        assertEquals(3, loaded.getSorting().getValue());
    }

    @Test
    void keepsTheSortingForANonNumericValueAndFallsBackToDeviceOrderWithoutOne() {
        // A value that is no number leaves the sorting as it was, 2 here, while settings without
        // the key reset it to 0, device order.
        m_Item.getSorting().setValue(2);
        m_Settings.setProperty(OptionsConfigurationItemImpl.SORTING, "abc");
        m_Item.load(m_Settings::getProperty);
        assertEquals(2, m_Item.getSorting().getValue());

        m_Item.load(new Properties()::getProperty);
        assertEquals(0, m_Item.getSorting().getValue());
    }
}
