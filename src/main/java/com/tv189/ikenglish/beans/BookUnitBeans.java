/*
 * Holds the units of a book: an action type and a list of InfoBean entries. Each entry has a name,
 * a description and a unitId string.
 */
package com.tv189.ikenglish.beans;

import com.tv189.ikenglish.request.entity.BaseBean;

import java.util.List;

/**
 * Unlike BookBeans and BookTypeBeans, this class extends BaseBean from the request entity package
 * rather than BaseBeans.
 */
public class BookUnitBeans extends BaseBean {

    private String actionType;

    private List<InfoBean> info;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String desc;
        private String name;
        /**
         * unitId is stored as a String with no format check.
         */
        private String unitId;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }
    }
}
