/*
 * Holds both lists of a single answer: pays holds the payment channels and list holds the items on
 * sale. Either list is null until its setter runs.
 */
package com.tordabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * User/GetPayment's answer: the payment channels and the items on sale.
 */
public class RechargeListBean implements Serializable {

    private List<PayWayBean> pays;
    private List<RechargeBean> list;

    public List<PayWayBean> getPays() {
        return pays;
    }

    public void setPays(List<PayWayBean> pays) {
        this.pays = pays;
    }

    public List<RechargeBean> getList() {
        return list;
    }

    public void setList(List<RechargeBean> list) {
        this.list = list;
    }
}
