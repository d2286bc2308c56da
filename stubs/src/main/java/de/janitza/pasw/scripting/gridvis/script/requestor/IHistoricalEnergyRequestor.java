/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.value.core.historical.api.provider.IHistoricalEnergyProvider;

public interface IHistoricalEnergyRequestor {

    void setHistoricalEnergyProvider(IHistoricalEnergyProvider energyProv);
}
