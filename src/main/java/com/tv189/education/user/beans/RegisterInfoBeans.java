/*
 * Registration answer; adds nothing to the code and msg of BaseBeans.
 */
package com.tv189.education.user.beans;

public class RegisterInfoBeans extends BaseBeans {
}
