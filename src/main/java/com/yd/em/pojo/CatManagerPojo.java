package com.yd.em.pojo;

import java.util.List;

//频道管理
public class CatManagerPojo {

    //频道数据集合
    public List<CatPojo> catPojos;

    //当前专题、频道选中下标
    public int index;

}
