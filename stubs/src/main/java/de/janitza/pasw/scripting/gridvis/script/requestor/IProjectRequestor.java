/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.scripting.gridvis.script.requestor;

import org.netbeans.api.project.Project;

public interface IProjectRequestor {

    void setProject(Project project);
}
