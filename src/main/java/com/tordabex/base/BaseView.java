package com.tordabex.base;

/**
 * Parent of the screens' view callbacks; T is a marker type that names the screen.
 */
public interface BaseView<T> {
}
