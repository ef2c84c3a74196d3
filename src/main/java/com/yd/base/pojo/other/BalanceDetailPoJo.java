/*
 * Holds one page of balance records together with the overall total, today's amount, a tip and a
 * flag for more pages.
 */
package com.yd.base.pojo.other;

import java.util.List;

public class BalanceDetailPoJo {
    /**
     * 是否还有更多
     */
    public boolean isMore;

    /**
     * 总共的金额
     */
    public String goldAll;
    /**
     * 今天的金额
     */
    public String goldToday;
    /**
     * 提示信息
     */
    public String tips;
    /**
     * 记录列表
     */
    public List<RecordPoJo> records;

    public BalanceDetailPoJo(boolean isMore, String goldAll, String goldToday, String tips, List<RecordPoJo> records) {
        this.isMore = isMore;
        this.goldAll = goldAll;
        this.goldToday = goldToday;
        this.tips = tips;
        // records is stored by reference, so later changes to the caller's list show here.
        this.records = records;
    }
}
