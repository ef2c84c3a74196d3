/*
 * Shared switch that passes a show/hide flag for park points from the map drawing code to a single
 * registered listener. MapDrawUtils.drawAll calls notifyParkPointSwitch, and when no callback is
 * set the flag is dropped.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

public class ParkPointSwitch {
    private ParkPointShowCallBack parkPointShowCallBack;
    private static ParkPointSwitch parkPointSwitch;

    public static ParkPointSwitch getSwitch(){
        if(parkPointSwitch == null){
            synchronized (ParkPointSwitch.class){
                if(parkPointSwitch == null){
                    parkPointSwitch = new ParkPointSwitch();
                }
            }
        }
        return parkPointSwitch;
    }
    public void notifyParkPointSwitch(boolean is_show){
        if(parkPointShowCallBack != null){
            parkPointShowCallBack.isParkPointShow(is_show);
        }
    }

    /**
     * Replaces any earlier callback, since only one listener is held.
     */
    public void setParkPointShowCallBack(ParkPointShowCallBack callBack){
        this.parkPointShowCallBack = callBack;
    }

    public interface ParkPointShowCallBack{
        void isParkPointShow(boolean is_show);
    }
}
