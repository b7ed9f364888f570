/*
 * Holds a book listing: an action type, a total count and a list of BookInfo entries. Each entry
 * is a set of plain string properties with getters and setters and no checks.
 */
package com.tv189.ikenglish.beans;

import com.tv189.education.user.beans.BaseBeans;

import java.util.List;

/**
 * Extends BaseBeans, so any shared fields come from that class.
 */
public class BookBeans extends BaseBeans {
    private String actionType;
    /**
     * total is its own int and is not derived from the size of info.
     */
    private int total;

    /**
     * info is null unless set, and the getter returns the stored list itself rather than a copy.
     */
    private List<BookInfo> info;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BookInfo> getInfo() {
        return info;
    }

    public void setInfo(List<BookInfo> info) {
        this.info = info;
    }

    /**
     * Every field is a String, including version and type, so any conversion into other types
     * happens outside this class.
     */
    public static class BookInfo {
        private String codeName;
        private String coverPath;
        private String desc;
        private String name;
        private String resourceId;
        private String type;
        private String version;
        private String cType;

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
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

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * getcType and setcType keep the lower-case c after get and set, matching the field name
         * cType.
         */
        public String getcType() {
            return cType;
        }

        public void setcType(String cType) {
            this.cType = cType;
        }
    }
}
