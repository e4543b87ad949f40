package com.talnodex.work.ui.adapter;

import java.util.Map;

/**
 * The projects picked in the project picker, by id with their names, handed to the screen that
 * opened the picker. That screen copies them and clears the map.
 */
public class ProjectSelectionCache {

    public static Map<Long, String> selectedProjects;
}
