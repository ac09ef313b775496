/*
 * A class-level annotation that marks an Activity as a destination, with a page URL, a login
 * requirement and a starter flag.
 */
package com.solmevik.libnavannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 用于修饰Activity页面
 */
// 当前注解可以用在那些地方，只能用在类之上。
@Target(ElementType.TYPE)
public @interface ActivityDestination {
    String pageUrl();

    boolean needLogin() default false;

    boolean asStarter() default false;
}
