/* Stand-in for the host application's module system (not the host's code): the module that this jar (or classes folder) holds. */
package de.janitza.pasw.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.openide.modules.Dependency;
import org.openide.modules.ModuleInfo;
import org.openide.modules.SpecificationVersion;
import org.openide.util.lookup.ServiceProvider;

/**
 * The module whose classes share this class's code source, described by its manifest
 * (OpenIDE-Module and its versions); Modules.getDefault().ownerOf finds it.
 */
@ServiceProvider(service = ModuleInfo.class)
public class ManifestModuleInfo extends ModuleInfo {

    private final URL m_Location = location(ManifestModuleInfo.class);
    private final Attributes m_Attributes;

    public ManifestModuleInfo() throws IOException, URISyntaxException {
        Path path = Path.of(m_Location.toURI());
        if (Files.isDirectory(path)) {
            try (InputStream in = Files.newInputStream(path.resolve(JarFile.MANIFEST_NAME))) {
                m_Attributes = new Manifest(in).getMainAttributes();
            }
        } else {
            try (JarFile jar = new JarFile(path.toFile())) {
                m_Attributes = jar.getManifest().getMainAttributes();
            }
        }
    }

    private static URL location(Class<?> cls) {
        return cls.getProtectionDomain().getCodeSource().getLocation();
    }

    @Override
    public String getCodeName() {
        return m_Attributes.getValue("OpenIDE-Module");
    }

    @Override
    public String getCodeNameBase() {
        return getCodeName().split("/")[0];
    }

    @Override
    public int getCodeNameRelease() {
        String[] parts = getCodeName().split("/");
        return parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
    }

    @Override
    public SpecificationVersion getSpecificationVersion() {
        return new SpecificationVersion(m_Attributes.getValue("OpenIDE-Module-Specification-Version"));
    }

    @Override
    public boolean isEnabled() {
        // Always true, while NetBeans reports whether the module is actually enabled.
        return true;
    }

    @Override
    public Object getAttribute(String name) {
        return m_Attributes.getValue(name);
    }

    @Override
    public Object getLocalizedAttribute(String name) {
        // Ignores localization, while NetBeans first searches the module's localizing bundle for
        // the key.
        return getAttribute(name);
    }

    @Override
    public Set<Dependency> getDependencies() {
        // Always empty, while NetBeans gives the dependencies declared in the module's manifest.
        return Collections.emptySet();
    }

    @Override
    public boolean owns(Class<?> cls) {
        return cls.getProtectionDomain().getCodeSource() != null && m_Location.equals(location(cls));
    }
}
