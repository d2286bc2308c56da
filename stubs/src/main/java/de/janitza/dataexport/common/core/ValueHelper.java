/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.dataexport.common.core;

import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.value.core.api.IValue;

import org.netbeans.api.project.Project;

public class ValueHelper {

    public ValueHelper(Project project) {
    }

    /** Whether the device provides the (untagged) value. */
    public boolean checkForValidValueDescCachedTypes(DeviceInformation device, IValue value) {
        return device.getValues().contains(value);
    }
}
