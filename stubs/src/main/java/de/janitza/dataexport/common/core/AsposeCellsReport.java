/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.dataexport.common.core;

import com.aspose.cells.Workbook;

import de.janitza.pasw.configurationitems.spi.FileAction;

import java.io.File;
import java.io.InputStream;

import org.netbeans.api.project.Project;

/** Base of a report that fills a workbook made from a template and saves it to the output file. */
public abstract class AsposeCellsReport {

    protected Workbook m_Workbook;
    protected Workbook m_Template;
    protected String m_OutputFilename;
    protected FileAction m_FileAction;

    protected AsposeCellsReport(Project project, String outputFilename, FileAction fileAction) {
        m_OutputFilename = outputFilename;
        m_FileAction = fileAction;
    }

    /**
     * Loads the template resource and opens the workbook from it, or from the output file where it
     * exists and is to be modified (unless ignoreExisting).
     */
    protected void openWorkbook(String template, boolean ignoreExisting, boolean loadTemplate) throws Exception {
        if (loadTemplate) {
            try (InputStream in = getClass().getResourceAsStream(template)) {
                m_Template = new Workbook(in);
            }
        }
        File existing = new File(m_OutputFilename);
        boolean modify = !ignoreExisting && m_FileAction == FileAction.Modify && existing.isFile();
        m_Workbook = modify ? new Workbook(existing.getPath()) : m_Template;
    }

    protected void closeWorkbook(boolean save) throws Exception {
        if (save) {
            m_Workbook.save(m_OutputFilename);
        }
    }
}
