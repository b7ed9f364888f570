/*
 * Holds a list of coursewares: an action type and InfoBean entries. Each entry has an id, a name,
 * a description, a cType and a content string.
 */
package com.tv189.ikenglish.beans;

import com.tv189.ikenglish.request.entity.BaseBean;

import java.util.List;

/**
 * Extends BaseBean from the request entity package, like BookUnitBeans.
 */
public class CourseWaresBeans extends BaseBean {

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
        /**
         * content is a single String, and this class does not parse any structure inside it.
         */
        private String content;
        /**
         * coursewareId is a String with no format check.
         */
        private String coursewareId;
        private String desc;
        private String name;
        private String cType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCoursewareId() {
            return coursewareId;
        }

        public void setCoursewareId(String coursewareId) {
            this.coursewareId = coursewareId;
        }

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

        /**
         * getcType and setcType keep the field's lower-case c.
         */
        public String getcType() {
            return cType;
        }

        public void setcType(String cType) {
            this.cType = cType;
        }
    }
}
