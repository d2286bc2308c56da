/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.database.DeviceInformation;

import org.openide.util.lookup.ServiceProvider;

public interface IDeviceTagFactory {

    IDeviceTag getInstance(DeviceInformation device);

    /** The host's factory, found in the default lookup. */
    @ServiceProvider(service = IDeviceTagFactory.class)
    class Default implements IDeviceTagFactory {

        @Override
        public IDeviceTag getInstance(DeviceInformation device) {
            return new DeviceTag(device);
        }
    }

    record DeviceTag(DeviceInformation getDevice) implements IDeviceTag {
    }
}
