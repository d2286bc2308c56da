/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configurationitems.spi.devicelist.DeviceInformationListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EValuesMode;
import de.janitza.pasw.value.core.api.IValue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Offers the values of the selected devices that the relation accepts, each once. */
public class ConfigurationItemValueList extends AbstractConfigurationItem {

    private final IDeviceListConfigSubItem m_Devices;
    private final Predicate<IValue> m_Relation;
    private EValuesMode m_ValuesMode;
    private List<IValue> m_SelectedValues = new ArrayList<>();

    public ConfigurationItemValueList(IDeviceListConfigSubItem devices, Predicate<IValue> relation) {
        m_Devices = devices;
        m_Relation = relation;
    }

    public void setValuesMode(EValuesMode mode) {
        m_ValuesMode = mode;
    }

    public List<IValue> getValues() {
        List<IValue> values = new ArrayList<>();
        for (DeviceInformationListItem device : m_Devices.getSelectedElementsList().getValue()) {
            device.getDeviceInformation().getValues().stream()
                    .filter(m_Relation.and(value -> !values.contains(value)))
                    .forEach(values::add);
        }
        return values;
    }

    public List<IValue> getSelectedValues() {
        return m_SelectedValues;
    }

    public void setSelectedValues(List<IValue> values) {
        m_SelectedValues = new ArrayList<>(values);
    }

    @Override
    public String getName() {
        return "ValueList." + m_ValuesMode;
    }

    @Override
    public String getDisplayName() {
        return "Values";
    }
}
