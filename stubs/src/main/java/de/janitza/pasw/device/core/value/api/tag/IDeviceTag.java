/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.value.core.api.tag.ITag;

/** Ties a value to one device. */
public interface IDeviceTag extends ITag {

    DeviceInformation getDevice();
}
