package com.galteren.www.fragments;

import com.galteren.www.models.Projects;

import java.util.ArrayList;

/**
 * A period section: the host hands it the coop's periods, the current one first.
 */
public interface projects {
    void SetProjects(ArrayList<Projects> list);
}
