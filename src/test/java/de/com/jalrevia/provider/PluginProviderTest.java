/*
 * Checks the plugin providers against a temporary installation folder, which each test names to
 * the host through a system property.
 */
package de.com.jalrevia.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.janitza.pasw.host.HostApplication;
import de.janitza.pasw.host.InstallationFileLocator;
import de.janitza.pasw.sharedplugins.api.exceptions.PluginException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginProviderTest {

    @TempDir
    Path m_Installation;

    /**
     * Clears the property after each test, so no later test finds this test's folder.
     */
    @AfterEach
    void forgetInstallation() {
        System.clearProperty(InstallationFileLocator.INSTALLATION);
    }

    @Test
    void describesAndStreamsTheModulePackages() throws Exception {
        // The packages are .nbm files in the installation's de.com folder; only their sizes, 5 and
        // 7 bytes, matter here, as the listing prints them.
        Files.createDirectories(m_Installation.resolve("de.com"));
        Files.write(m_Installation.resolve("de.com/freerange-energy-report-core.nbm"), new byte[5]);
        Files.write(m_Installation.resolve("de.com/freerange-energy-report-richclient.nbm"), new byte[7]);
        System.setProperty(InstallationFileLocator.INSTALLATION, m_Installation.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        HostApplication.listPlugins(new PrintStream(out, true));
        // Each line gives the module name, built from the package file's base name, then version
        // 1.0 and the file's size.
        assertEquals("de.com.jalrevia.freerange-freerange-energy-report-core 1.0 5 bytes\n"
                + "de.com.jalrevia.freerange-freerange-energy-report-richclient 1.0 7 bytes\n", out.toString());
    }

    @Test
    void failsToLoadAPackageThatIsAFolder() throws Exception {
        // A folder in place of the core package's file makes loading the plugin fail with a
        // PluginException.
        Files.createDirectories(m_Installation.resolve("de.com/freerange-energy-report-core.nbm"));
        System.setProperty(InstallationFileLocator.INSTALLATION, m_Installation.toString());

        PluginException e = assertThrows(PluginException.class, () -> new CoreProvider().getPlugin().getPlugin());
        assertEquals("Load of nbm", e.getMessage());
    }
}
