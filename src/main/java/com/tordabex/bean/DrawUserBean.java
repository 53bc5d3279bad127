/*
 * Wraps the reward record list, which stays null until setList runs, so readers must handle null.
 */
package com.tordabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lottery's reward records (user/GetTurnPlateRewardRecord).
 */
public class DrawUserBean implements Serializable {

    private List<DrawMessageBean> list;

    public List<DrawMessageBean> getList() {
        return list;
    }

    public void setList(List<DrawMessageBean> list) {
        this.list = list;
    }
}
