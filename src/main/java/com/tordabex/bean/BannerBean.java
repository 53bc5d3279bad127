package com.tordabex.bean;

import java.io.Serializable;

/**
 * An ad banner (config/AdBanners).
 */
public class BannerBean implements Serializable {
}
