/*
 * One method gets the status and the project, and callers check the status before using the
 * project.
 */
package unnamed;

import com.daldato.common.toolbox.v2.ToolProject;

/**
 * Hears the answer to a toolbox project request on the main thread: status 200 with the project,
 * -3 when the project has no tabs, any other status when it could not be fetched.
 */
public interface ProjectCallback {
    void onProjectResult(int status, ToolProject project);
}
