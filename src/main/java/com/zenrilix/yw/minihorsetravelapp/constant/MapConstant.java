/*
 * Holds one integer route type code, for riding.
 */
package com.zenrilix.yw.minihorsetravelapp.constant;

public class MapConstant {

//    骑行
    public static final int ROUTE_TYPE_RIDE = 1;
}
