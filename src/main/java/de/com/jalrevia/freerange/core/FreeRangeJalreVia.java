/*
 * Implements a GridVis script that exports historical energy values for two user-chosen time
 * ranges to an Excel or PDF file. The host first injects its collaborators through the requestor
 * setters, which provider.provide(this) triggers. It then calls createConfigurationItems to build
 * the wizard items from those collaborators. Later, execute reads the same items back by class
 * from the configuration and pairs undevice-tagged values with each selected device that provides
 * them. It then hands everything to FreeRangeJalreViaExporter. Both methods read the injected
 * fields, so the setters must have run before either does its work.
 */
package de.com.jalrevia.freerange.core;

import de.com.jalrevia.freerange.core.conf.OptionsConfigurationItemImpl;
import de.janitza.dataexport.common.core.ConfigurationItemDeviceListHelper;
import de.janitza.dataexport.common.core.ValueHelper;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.ConfigurationItemOutputFile;
import de.janitza.pasw.configurationitems.ConfigurationItemValueList;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EValuesMode;
import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTagFactory;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScriptConfiguration;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;
import de.janitza.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IHistoricalEnergyRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueComparatorRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueNameFormatterFactoryRequestor;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.fluent.builder.TagBuilder;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;
import de.janitza.pasw.value.core.fluent.relation.RelationService;
import de.janitza.pasw.value.core.format.IValueFormatContextProvider;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.historical.api.provider.IHistoricalEnergyProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;

public class FreeRangeJalreVia implements IGridVisScript,
        IDevicesRequestor, IProjectRequestor,
        IHistoricalEnergyRequestor, IValueComparatorRequestor, IValueNameFormatterFactoryRequestor {


    /**
     * Collaborators are stored by the setters below. m_Devices is used only to build the device
     * item; the others are used in execute.
     */
    private List<DeviceInformation> m_Devices;
    private IHistoricalEnergyProvider m_EnergyProv;
    private Project m_Project;
    private Comparator<IValue> m_Comparator;
    private IValueNameFormatterFactory m_ValueNameFormatFac;

    @Override
    public List<IConfigurationItem> createConfigurationItems(IDataProvider provider) {

        // extract data from the IDataProvider to env variables
        provider.provide(this);

        // Built from the devices injected by provide(this), so that call must come first. The same
        // sub-item is read back in execute to get the devices the user selected.
        IDeviceListConfigSubItem cfgDev = ConfigurationItemDeviceListHelper.getConfigurationItemDeviceListForEnergyNoInactive(m_Devices);
        // The value list is bound to the device item. It offers only values tagged with category
        // consumption or with category devicedefined; either tag is enough.
        ConfigurationItemValueList cfgHistValues = new ConfigurationItemValueList(cfgDev,
                RelationService.hasTags(new ITag[]{TagBuilder.category("consumption")})
                .or(RelationService.hasTags(new ITag[]{TagBuilder.category("devicedefined")})));

        // Restricts the list to historical energy values, the kind the historical energy provider
        // passed to the exporter deals with.
        cfgHistValues.setValuesMode(EValuesMode.HIST_ENERGY);
        OptionsConfigurationItemImpl cfgOptions = new OptionsConfigurationItemImpl();

        // supported output file types
        FileExtensionDescription[] fileExtensions = {FileExtensionDescription.createExcel2007(),
            FileExtensionDescription.createExcel97_2003(),
            FileExtensionDescription.createPDF()};

        ConfigurationItemOutputFile cfgOutputFile = new ConfigurationItemOutputFile(Arrays.asList(fileExtensions), false, true);
        // Runs before the item is returned, so the Modify action is already removed when the
        // wizard shows the file action choices.
        patchOutputModes(cfgOutputFile);

        ConfigurationItemTimerange1 cfgTimerange1 = new ConfigurationItemTimerange1();
        ConfigurationItemTimerange2 cfgTimerange2 = new ConfigurationItemTimerange2();
        // execute fetches each item by its class, not by its position in this list.
        return Arrays.asList(cfgDev,
                cfgHistValues,
                cfgTimerange1,
                cfgTimerange2,
                cfgOptions,
                cfgOutputFile);
    }

    // removes FileAction.Modify from the private set of file actions via reflection
    public void patchOutputModes(ConfigurationItemOutputFile cfgOutputFile) {
        // Only fields declared directly on the runtime class are scanned. If none is named
        // m_AllFileActions, the loop ends with no change and nothing is logged.
        try {
            for (Field field : cfgOutputFile.getClass().getDeclaredFields()) {
                if("m_AllFileActions".equals(field.getName()))
                {
                    // Required because the field is private. Without it, field.get throws
                    // IllegalAccessException, which the catch below logs as a warning.
                    field.setAccessible(true);
                    ((EnumSet<?>) field.get(cfgOutputFile)).remove(FileAction.Modify);
                    // Logs the set as it is after the removal, at FINE level only.
                    Logger.getLogger(FreeRangeJalreVia.class.getName()).log(Level.FINE, "Field Name --> {0}\tField Type --> {1}\tField Value --> {2}", new Object[]{field.getName(), field.getType().getName(), field.get(cfgOutputFile)});
                }
            }
        } catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
            // The error is logged and not rethrown, so the wizard still opens, just with Modify
            // still offered.
            Logger.getLogger(FreeRangeJalreVia.class.getName()).log(Level.WARNING, "Error hiding FileAction MODIFY in Wizard", e);
        }    
    }
    
    @Override
    public void execute(IGridVisScriptConfiguration conf) throws Exception {
        Logger.getLogger(FreeRangeJalreVia.class.getName()).log(Level.FINE, "Running export: {0}", new Date());

        // read out contents from config items
        IDeviceListConfigSubItem cfgDevices = (IDeviceListConfigSubItem) conf.getConfigurationItem(IDeviceListConfigSubItem.class);
        // types of values selected
        ConfigurationItemValueList cfgHist = (ConfigurationItemValueList) conf.getConfigurationItem(ConfigurationItemValueList.class);
        // selected values
        List<IValue> values = cfgHist.getSelectedValues();

        ConfigurationItemOutputFile cfgOutput = (ConfigurationItemOutputFile) conf.getConfigurationItem(ConfigurationItemOutputFile.class);
        // The action the user picked. It cannot be Modify if patchOutputModes succeeded when the
        // items were created.
        FileAction fileAction = cfgOutput.getFileAction().getValue();
        ConfigurationItemTimerange1 cfgTimerange1 = (ConfigurationItemTimerange1) conf.getConfigurationItem(ConfigurationItemTimerange1.class);
        ConfigurationItemTimerange2 cfgTimerange2 = (ConfigurationItemTimerange2) conf.getConfigurationItem(ConfigurationItemTimerange2.class);
        // The bounds of both ranges are passed unchanged to the exporter. Nothing here checks that
        // a start precedes its end.
        long t1start = cfgTimerange1.getActualStartTime();
        long t1end = cfgTimerange1.getActualEndTime();
        long t2start = cfgTimerange2.getActualStartTime();
        long t2end = cfgTimerange2.getActualEndTime();

        OptionsConfigurationItemImpl cfgOptions = (OptionsConfigurationItemImpl) conf.getConfigurationItem(OptionsConfigurationItemImpl.class);

        // The formatting context comes from the project's own lookup, so m_Project must have been
        // injected.
        IValueFormatContextProvider vFormatCtxPro = m_Project.getLookup().lookup(IValueFormatContextProvider.class);
        // use the Lookup to find the factory so we have no dependency to a specific implementation
        IDeviceTagFactory devTagFac = Lookup.getDefault().lookup(IDeviceTagFactory.class);

        // Sort the values to have a well defined order.
        List<IValue> valuesSorted = new ArrayList<>(values);
        // A copy is sorted with the injected comparator, so the selected list held by the
        // configuration item keeps its order.
        Collections.sort(valuesSorted, m_Comparator);

        // The capacity is only a starting size. The list can grow larger or stay smaller, because
        // one value may become one entry per device or no entry at all.
        List<IValue> valuesPrepared = new ArrayList<>(valuesSorted.size());
            ValueHelper valueHelper = new ValueHelper(m_Project);

            valuesSorted.forEach(value -> {
                // Value definition is already tagged with a DeviceTag, so it is taken as it is.
                // Otherwise it is tagged with each selected device that provides it.
                Optional<IDeviceTag> optDev = value.lookup(IDeviceTag.class);
                // Example: with devices A and B selected, a value without a device tag that only A
                // provides adds one entry, tagged with A. A value that already carries a device
                // tag is added once, whatever the device selection.
                if (optDev.isPresent()) {
                    valuesPrepared.add(value);
                } else {
                    cfgDevices.getSelectedElementsList().getValue().stream()
                            .forEach(device -> {
                                // select only devices that provide this value
                                // Devices that do not provide the value are skipped, so a value
                                // may add no entries at all.
                                if (valueHelper.checkForValidValueDescCachedTypes(device.getDeviceInformation(), value)) {
                                    // The tag comes from the device behind the DeviceInformation.
                                    // A new value is built from the original plus this tag and
                                    // added in place of the untagged one.
                                    IDeviceTag devTag = devTagFac.getInstance(device.getDeviceInformation().getDevice());
                                    valuesPrepared.add(ValueBuilder.of(value).tagged(devTag).build());
                                }
                            });
                }
            });

        // One exporter per run, given the file name computed by the output item, the chosen
        // action, the options item, and the bounds in the order range 1 start, range 1 end, range
        // 2 start, range 2 end.
        FreeRangeJalreViaExporter report = new FreeRangeJalreViaExporter(
                m_EnergyProv,
                m_Project,
                vFormatCtxPro,
                m_ValueNameFormatFac,
                cfgOutput.getComputedFilename(),
                fileAction,
                cfgOptions,
                t1start,
                t1end,
                t2start,
                t2end);

        // Entries keep the sorted value order. Entries made from one untagged value follow the
        // order of the selected devices.
        report.execute(valuesPrepared);

    }

    @Override
    public String getDisplayName() {
        return Bundle.Title();
    }

    @Override
    public String getUniqueName() {
        // A fixed identifier that does not change with the locale, unlike the display name and
        // description taken from Bundle.
        return "FreeRangeJalreVia";
    }

    @Override
    public String getDescription() {
        return Bundle.Desc();

    }

    @Override
    public IDataExportProperties getReWiProperties() {
        // Each call creates a new properties object for this script instance.
        return new ReWiProperties(this);
    }

    @Override
    public void setDevices(List<DeviceInformation> devices) {
        // Stored as given. createConfigurationItems reads it to build the device selection.
        this.m_Devices = devices;

    }

    @Override
    public void setHistoricalEnergyProvider(IHistoricalEnergyProvider energyProv) {
        // Used only in execute, where it is passed to the exporter.
        this.m_EnergyProv = energyProv;
    }

    @Override
    public void setProject(Project prjct) {
        // Used in execute for the format context lookup, the ValueHelper and the exporter.
        this.m_Project = prjct;
    }

    @Override
    public void setIValueComparator(Comparator<IValue> cmptr) {
        // Used in execute to sort the selected values before they are paired with devices.
        this.m_Comparator = cmptr;
    }

    @Override
    public void setIValueNameFormatterFactory(IValueNameFormatterFactory valNameFormatterFactory) {
        // Used only in execute, where it is passed to the exporter.
        this.m_ValueNameFormatFac = valNameFormatterFactory;
    }

}
