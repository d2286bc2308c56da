/*
 * Describes one bundled nbm file to the shared-plugin source mechanism, with subclasses supplying
 * only a name. That name chooses the file under the install's de.com directory and ends the unique
 * name. Identity and version come from the module that owns this class.
 */
package de.com.jalrevia.provider;

import de.janitza.pasw.sharedplugins.api.exceptions.PluginException;
import de.janitza.pasw.sharedplugins.api.nbm.INbmFileDescription;
import de.janitza.pasw.sharedplugins.api.provider.ISharedPluginSourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;

public abstract class AbstractPluginProvider implements ISharedPluginSourceProvider {

    protected abstract String getUniqueProviderName();

    @Override
    public INbmFileDescription getPlugin() {
        InstalledFileLocator locator = InstalledFileLocator.getDefault();
        // Resolved once per getPlugin call; every stream later opened on the returned description
        // reads this same File.
        final File result = locator.locate("de.com/" + getUniqueProviderName() + ".nbm", "", false);

        final ModuleInfo ownerOf = Modules.getDefault().ownerOf(AbstractPluginProvider.class);
        return new INbmFileDescription() {

            @Override
            public String getUniqueName() {
                // Module code name, a dash, then the provider name, so two providers in one module
                // stay distinct.
                return ownerOf.getCodeName() + "-" + AbstractPluginProvider.this.getUniqueProviderName();
            }

            @Override
            public String getVersion() {
                String specVer = ownerOf.getSpecificationVersion().toString();
                // If both versions are 1.2, this returns 1.2; otherwise the build version is
                // appended, as in 1.2-b42.
                if (ownerOf.getImplementationVersion().equals(specVer)) {
                    return specVer;
                } else {
                    return String.format("%s-%s", specVer, ownerOf.getBuildVersion());
                }
                
            }

            @Override
            public InputStream getPlugin() throws PluginException {
                try {
                    // Each call opens a fresh stream that the caller must close.
                    return new FileInputStream(result);
                } catch (FileNotFoundException ex) {
                    throw new PluginException("Load of nbm", ex);
                }
            }

            @Override
            public byte[] getMd5() throws PluginException {
                return null;
            }
        };
    }
}
