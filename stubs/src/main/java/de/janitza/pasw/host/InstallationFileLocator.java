/* Stand-in for the host application's file locator (not the host's code): finds files in the installation folder. */
package de.janitza.pasw.host;

import java.io.File;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.lookup.ServiceProvider;

/**
 * Finds a relative path, such as de.com/name.nbm, in the folder that the system property
 * host.installation names; null where there is no such property or file.
 */
@ServiceProvider(service = InstalledFileLocator.class)
public class InstallationFileLocator extends InstalledFileLocator {

    public static final String INSTALLATION = "host.installation";

    @Override
    public File locate(String relativePath, String codeNameBase, boolean localized) {
        String folder = System.getProperty(INSTALLATION);
        File file = folder == null ? null : new File(folder, relativePath);
        return file != null && file.exists() ? file : null;
    }
}
