package com.tv189.ikenglish.request.entity;

import com.tv189.education.user.beans.BaseBeans;

/**
 * The code/msg answer of the resource requests, the account module's BaseBeans.
 */
public class BaseBean extends BaseBeans {
}
