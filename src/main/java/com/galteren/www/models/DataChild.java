/*
 * Serializable item that carries an int ID, a TEXT string, a VALUE string and an int imgIcon.
 */
package com.galteren.www.models;

import java.io.Serializable;

public class DataChild implements Serializable
{
     public int ID;
    public String TEXT;
    public String VALUE;
    public int imgIcon;
    /**
     * Assigns the four arguments in order: id to ID, s to TEXT, v to VALUE and i to imgIcon.
     */
    public DataChild(int id,String s,String v,int i)
    {
        this.ID=id;
        this.TEXT=s;
        this.VALUE=v;
        this.imgIcon=i;
    }
    /**
     * Leaves ID and imgIcon at 0 and both strings null until fields are set.
     */
    public DataChild(){}
}
