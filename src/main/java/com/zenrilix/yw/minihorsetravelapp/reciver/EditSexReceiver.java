/*
 * Callback contract through which an implementer receives a sex value as a plain int.
 */
package com.zenrilix.yw.minihorsetravelapp.reciver;

/**
 * 性别接口
 */

public interface EditSexReceiver {
    public void userSexSubmit(int sex);
}
