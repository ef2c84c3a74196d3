/*
 * Holds one process-wide lock kind in a static field: 0 makes isTbitLock true, 1 makes isXaLock
 * true, and -1 is the value before any set and after reset. Any other value makes both checks
 * false.
 */
package app.ble;

public class LockState {
    private static int state = -1;

    public static boolean isTbitLock() {
        return state == 0;
    }

    public static boolean isXaLock() {
        return state == 1;
    }

    /**
     * 重置
     */
    public static void reset(){
        state = -1;
    }

    /**
     * 设置当前lockState
     */
    public static void setState(int state){
        LockState.state = state;
    }


    /**
     * 获取当前锁车状态
     */
    public static int getState(){
        return state;
    }


}
