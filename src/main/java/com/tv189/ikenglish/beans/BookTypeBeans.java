/*
 * Holds a list of book types: an action type string plus BookTypeInfo entries. Each entry pairs a
 * codeName with a codeDesc, both plain strings with no validation.
 */
package com.tv189.ikenglish.beans;

import com.tv189.education.user.beans.BaseBeans;

import java.util.List;

public class BookTypeBeans extends BaseBeans {
    private String actionType;

    /**
     * info is null unless set, and getInfo hands back the stored reference itself.
     */
    private List<BookTypeInfo> info;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<BookTypeInfo> getInfo() {
        return info;
    }

    public void setInfo(List<BookTypeInfo> info) {
        this.info = info;
    }

    public static class BookTypeInfo {
        private String codeDesc;
        private String codeName;

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }
    }
}
