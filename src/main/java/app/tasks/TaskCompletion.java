/*
 * A TaskSource under the name TelemetryClient returns, adding nothing.
 */
package app.tasks;

import task.TaskSource;

public class TaskCompletion<T> extends TaskSource<T> {
}
