package ybad;

/**
 * Configuration handed to a BaseTask. The tasks in this project read nothing from it.
 */
public class TaskConfig {
}
