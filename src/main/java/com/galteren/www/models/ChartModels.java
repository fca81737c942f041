package com.galteren.www.models;

/**
 * One chart point, with the label as text and the value as a float.
 */
public class ChartModels
{
    public String x ;   // x eksenini kullaniyoruz
    public float y;  // y eksenini kullaniyoruz
}
