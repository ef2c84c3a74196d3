/*
 * Declares one private ScheduledExecutorService field and no methods.
 */
package com.yd.base.util;

import java.util.concurrent.ScheduledExecutorService;

public class ScheduledExecutorServiceUtil {

    private ScheduledExecutorService scheduledExecutorService;
}
