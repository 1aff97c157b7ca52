package ybad;

/**
 * Configuration handed to a BaseTask. The tasks in this project read nothing from it; it is carried
 * so that a task can be built with its config.
 */
public class TaskConfig {
}
