/*
 * Empty interface used only as the type argument that HomeDataCallback passes to BaseView.
 */
package com.tordabex.home;

interface HomeDataKey {}
