package com.yd.base.pojo.deal;

import java.io.Serializable;
import java.util.List;

/**
 * One withdrawal category: its name and the amount options parsed under it.
 */
public class DealDrawMoneyPoJo implements Serializable {

    public String name;

    public List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos;

    public DealDrawMoneyPoJo(String name, List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos) {
        this.name = name;
        this.drawMoneyInfoPoJos = drawMoneyInfoPoJos;
    }
}
