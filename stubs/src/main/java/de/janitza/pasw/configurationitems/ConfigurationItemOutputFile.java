/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;

import java.util.EnumSet;
import java.util.List;

/** The output file: a file name of one of the given types and what to do where it exists. */
public class ConfigurationItemOutputFile extends AbstractConfigurationItem {

    private final List<FileExtensionDescription> m_Extensions;
    private final EnumSet<FileAction> m_AllFileActions = EnumSet.allOf(FileAction.class);
    private final Element<String> m_Filename = new Element<>("OutputFile.Filename");
    private final Element<FileAction> m_FileAction = new Element<>("OutputFile.FileAction");

    public ConfigurationItemOutputFile(List<FileExtensionDescription> extensions, boolean mustExist, boolean askOverwrite) {
        m_Extensions = extensions;
        m_Filename.setDefaultValue("");
        m_FileAction.setDefaultValue(FileAction.Overwrite);
        putElementAndAddPCListener(m_Filename);
        putElementAndAddPCListener(m_FileAction);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return "OutputFile";
    }

    @Override
    public String getDisplayName() {
        return "Output file";
    }

    /** A file action that is not among the offered ones keeps the current action. */
    @Override
    public void load(IConfigLoader loader) {
        m_Filename.setValue(loader.getValue(m_Filename.getKey(), m_Filename.getValue()));
        String action = loader.getValue(m_FileAction.getKey(), m_FileAction.getValue().name());
        for (FileAction offered : m_AllFileActions) {
            if (offered.name().equals(action)) {
                m_FileAction.setValue(offered);
            }
        }
    }

    @Override
    public void save(IConfigSaver saver) {
        saver.putValue(m_Filename.getKey(), m_Filename.getValue());
        saver.putValue(m_FileAction.getKey(), m_FileAction.getValue().name());
    }

    /** Valid where the file name ends with one of the accepted extensions. */
    @Override
    public boolean isValid() {
        return m_Extensions.stream().anyMatch(ext -> m_Filename.getValue().toLowerCase().endsWith("." + ext.getExtension()));
    }

    public Element<FileAction> getFileAction() {
        return m_FileAction;
    }

    public String getComputedFilename() {
        return m_Filename.getValue();
    }
}
