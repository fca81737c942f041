package com.galteren.www.fragments;

import com.galteren.www.models.Datas;

import java.util.ArrayList;

/**
 * A device card: the host hands it the device list and the index of the device to show.
 */
public interface reports {
    void SetData(ArrayList<Datas> data, int position);
}
