/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.dataexport.common.core;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.configurationitems.spi.devicelist.DeviceInformationListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.database.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationItemDeviceListHelper {

    /** A device list of the active devices that provide (energy) values, none selected. */
    public static IDeviceListConfigSubItem getConfigurationItemDeviceListForEnergyNoInactive(List<DeviceInformation> devices) {
        List<DeviceInformationListItem> offered = devices.stream()
                .filter(device -> device.isActive() && !device.getValues().isEmpty())
                .map(DeviceInformationListItem::new)
                .toList();
        return new DeviceList(offered);
    }

    private static final class DeviceList extends AbstractConfigurationItem implements IDeviceListConfigSubItem {

        private final List<DeviceInformationListItem> m_Offered;
        private final Element<List<DeviceInformationListItem>> m_Selected = new Element<>("DeviceList.Selected");

        DeviceList(List<DeviceInformationListItem> offered) {
            m_Offered = offered;
            m_Selected.setDefaultValue(new ArrayList<>());
            putElementAndAddPCListener(m_Selected);
            initWithDefaults();
        }

        @Override
        public List<DeviceInformationListItem> getElementsList() {
            return m_Offered;
        }

        @Override
        public Element<List<DeviceInformationListItem>> getSelectedElementsList() {
            return m_Selected;
        }

        @Override
        public String getName() {
            return "DeviceList";
        }

        @Override
        public String getDisplayName() {
            return "Devices";
        }
    }

    private ConfigurationItemDeviceListHelper() {
    }
}
