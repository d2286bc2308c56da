/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems.spi.devicelist;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.util.List;

public interface IDeviceListConfigSubItem extends IConfigurationItem {

    /** The devices offered for selection. */
    List<DeviceInformationListItem> getElementsList();

    Element<List<DeviceInformationListItem>> getSelectedElementsList();
}
