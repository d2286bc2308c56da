/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.historical.api.provider;

import de.janitza.pasw.value.core.api.IValue;

public interface IHistoricalEnergyProvider {

    /** The energy of a device tagged value from start to end in nanoseconds, NaN without data. */
    float getEnergy(IValue value, long start, long end);
}
