/*
 * A class-level annotation that marks a Fragment as a destination, with the same three properties
 * as ActivityDestination.
 */
package com.solmevik.libnavannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 用于修饰Fragment页面
 */
@Target(ElementType.TYPE)
public @interface FragmentDestination {

    String pageUrl();

    boolean needLogin() default false;

    boolean asStarter() default false;
}
