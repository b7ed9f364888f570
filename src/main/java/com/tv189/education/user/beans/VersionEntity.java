/*
 * Version answer carrying a list of VerInfoEntity entries.
 */
package com.tv189.education.user.beans;

import java.util.List;

public class VersionEntity extends BaseBeans {
    List<VerInfoEntity> info;

    public List<VerInfoEntity> getInfo() {
        return info;
    }
}
