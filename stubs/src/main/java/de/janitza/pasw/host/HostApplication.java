/* Stand-in for the host application (not the host's code): the start, which plays the host's part for this module and no more. */
package de.janitza.pasw.host;

import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.ConfigurationItemOutputFile;
import de.janitza.pasw.configurationitems.ConfigurationItemValueList;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IHistoricalEnergyRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueComparatorRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueNameFormatterFactoryRequestor;
import de.janitza.pasw.sharedplugins.api.nbm.INbmFileDescription;
import de.janitza.pasw.sharedplugins.api.provider.ISharedPluginSourceProvider;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.fluent.builder.TagBuilder;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;
import de.janitza.pasw.value.core.format.IValueFormatContextProvider;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.format.valuename.Style;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * Reads the host's data from an energy data file (CSV, one row per measured interval: device,
 * value name, value type, category tag, unit, interval time as 2026-01-01T00:15, energy in the
 * base unit) and runs a report script's wizard on it with the settings of a properties file.
 */
public final class HostApplication {

    public static final String SCRIPT = "FreeRangeJalreVia";

    /** Orders values by device name, value name and type. */
    private static final Comparator<IValue> COMPARATOR = Comparator.comparing(HostApplication::deviceName)
            .thenComparing(IValue::getName).thenComparing(IValue::getType);

    private final List<DeviceInformation> m_Devices = new ArrayList<>();
    private final List<Measurement> m_Measurements = new ArrayList<>();

    private record Measurement(DeviceInformation device, IValue value, long time, float energy) {
    }

    public HostApplication(Path data) throws IOException {
        Map<String, DeviceInformation> devices = new LinkedHashMap<>();
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] field = line.split(",", -1);
            DeviceInformation device = devices.computeIfAbsent(field[0].trim(), name -> new DeviceInformation(name, true));
            IValue value = new ValueBuilder(field[1].trim(), field[2].trim(), field[4].trim())
                    .tagged(TagBuilder.category(field[3].trim())).build();
            if (!device.getValues().contains(value)) {
                device.getValues().add(value);
            }
            long time = LocalDateTime.parse(field[5].trim()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() * 1_000_000;
            m_Measurements.add(new Measurement(device, value, time, Float.parseFloat(field[6].trim())));
        }
        m_Devices.addAll(devices.values());
    }

    private static String deviceName(IValue value) {
        return value.lookup(IDeviceTag.class).map(tag -> tag.getDevice().getName()).orElse("");
    }

    /** The sum of the device's rows of the value from start to end (nanoseconds), NaN without rows. */
    private float energy(IValue value, long start, long end) {
        DeviceInformation device = value.lookup(IDeviceTag.class).map(IDeviceTag::getDevice).orElse(null);
        double sum = 0;
        boolean found = false;
        for (Measurement m : m_Measurements) {
            if (m.device() == device && m.value().getName().equals(value.getName()) && m.value().getType().equals(value.getType())
                    && m.time() >= start && m.time() < end) {
                sum += m.energy();
                found = true;
            }
        }
        return found ? (float) sum : Float.NaN;
    }

    /** Hands each requestor interface that the script implements its data. */
    public IDataProvider dataProvider() {
        Lookup projectLookup = Lookups.singleton((IValueFormatContextProvider) value -> new IFormatContext.Default(value.getUnit(), 2));
        FileObject projectFolder = FileUtil.createMemoryFileSystem().getRoot();
        return script -> {
            if (script instanceof IDevicesRequestor requestor) {
                requestor.setDevices(m_Devices);
            }
            if (script instanceof IHistoricalEnergyRequestor requestor) {
                requestor.setHistoricalEnergyProvider(this::energy);
            }
            if (script instanceof IProjectRequestor requestor) {
                requestor.setProject(new Project() {
                    @Override
                    public FileObject getProjectDirectory() {
                        return projectFolder;
                    }

                    @Override
                    public Lookup getLookup() {
                        return projectLookup;
                    }
                });
            }
            if (script instanceof IValueComparatorRequestor requestor) {
                requestor.setIValueComparator(COMPARATOR);
            }
            if (script instanceof IValueNameFormatterFactoryRequestor requestor) {
                requestor.setIValueNameFormatterFactory(new IValueNameFormatterFactory() {
                    @Override
                    public IValueNameFormatter forValue(Style style) {
                        return IValue::getName;
                    }

                    @Override
                    public IValueNameFormatter forType(Style style) {
                        return IValue::getType;
                    }
                });
            }
        };
    }

    public static IGridVisScript findScript(String uniqueName) {
        return Lookup.getDefault().lookupAll(IGridVisScript.class).stream()
                .filter(script -> script.getUniqueName().equals(uniqueName)).findFirst().orElseThrow();
    }

    public static <T> T item(List<IConfigurationItem> items, Class<T> cls) {
        return items.stream().filter(cls::isInstance).map(cls::cast).findFirst().orElse(null);
    }

    /** The script's items, loaded from the settings, with all devices and all offered values selected. */
    public List<IConfigurationItem> createItems(IGridVisScript script, Properties settings) {
        List<IConfigurationItem> items = script.createConfigurationItems(dataProvider());
        items.forEach(item -> item.load(settings::getProperty));
        IDeviceListConfigSubItem devices = item(items, IDeviceListConfigSubItem.class);
        devices.getSelectedElementsList().setValue(devices.getElementsList());
        ConfigurationItemValueList values = item(items, ConfigurationItemValueList.class);
        values.setSelectedValues(values.getValues());
        return items;
    }

    /** The item's wizard component, made on the event dispatch thread, or null where it has none. */
    public static JComponent createComponent(IConfigurationItem item) throws Exception {
        JComponent[] component = new JComponent[1];
        if (item instanceof IProvidesComponentFactory provider) {
            for (IConfigSubComponentFactory factory : provider.getComponentFactoryLookup().lookupAll(IConfigSubComponentFactory.class)) {
                if (factory.getTargetClass().isInstance(item)) {
                    SwingUtilities.invokeAndWait(() -> component[0] = factory.createNew(item));
                }
            }
        }
        return component[0];
    }

    /** Shows each item's component in a dialog where a display is present; false on Cancel. */
    private static boolean showComponents(List<IConfigurationItem> items) throws Exception {
        for (IConfigurationItem item : items) {
            JComponent component = createComponent(item);
            if (component != null && !GraphicsEnvironment.isHeadless()) {
                int[] answer = new int[1];
                SwingUtilities.invokeAndWait(() -> answer[0] = JOptionPane.showConfirmDialog(null, component,
                        component.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE));
                if (answer[0] != JOptionPane.OK_OPTION) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void execute(IGridVisScript script, List<IConfigurationItem> items) throws Exception {
        for (IConfigurationItem item : items) {
            if (!item.isValid()) {
                throw new IllegalArgumentException("Invalid setting: " + item.getDisplayName());
            }
        }
        script.execute(cls -> (IConfigurationItem) item(items, cls));
    }

    /**
     * Runs the script's wizard with the settings file, executes it and saves the items back to the
     * file; returns the written file, or null where the wizard was cancelled.
     */
    public Path run(IGridVisScript script, Path settingsFile) throws Exception {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(settingsFile)) {
            settings.load(in);
        }
        List<IConfigurationItem> items = createItems(script, settings);
        if (!showComponents(items)) {
            return null;
        }
        execute(script, items);
        items.forEach(item -> item.save(settings::setProperty));
        try (Writer out = Files.newBufferedWriter(settingsFile)) {
            settings.store(out, null);
        }
        return Path.of(item(items, ConfigurationItemOutputFile.class).getComputedFilename()).toAbsolutePath();
    }

    /** Prints each shared plug-in's unique name, version and size. */
    public static void listPlugins(PrintStream out) throws Exception {
        for (ISharedPluginSourceProvider provider : Lookup.getDefault().lookupAll(ISharedPluginSourceProvider.class)) {
            INbmFileDescription nbm = provider.getPlugin();
            try (InputStream in = nbm.getPlugin()) {
                out.println(nbm.getUniqueName() + " " + nbm.getVersion() + " " + in.transferTo(OutputStream.nullOutputStream()) + " bytes");
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("plugins")) {
            listPlugins(System.out);
            return;
        }
        if (args.length != 2) {
            System.err.println("Usage: HostApplication DATA.csv SETTINGS.properties | HostApplication plugins");
            System.exit(2);
        }
        IGridVisScript script = findScript(SCRIPT);
        System.out.println(script.getDisplayName());
        System.out.println(script.getDescription());
        Path written = new HostApplication(Path.of(args[0])).run(script, Path.of(args[1]));
        System.out.println(written == null ? "Cancelled: nothing written" : "Written: " + written);
        System.exit(0);
    }
}
