package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.CityForestListBean;

import java.util.List;

/**
 * Reply of /v1/home/list: one page of user cards.
 */
public class CityForestObjectBean {
    private List<CityForestListBean> list;

    public List<CityForestListBean> getList() {
        return list;
    }
}
