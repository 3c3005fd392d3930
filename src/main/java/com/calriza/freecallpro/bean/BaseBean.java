package com.calriza.freecallpro.bean;

import java.io.Serializable;

/**
 * Base of the beans that go over the wire or into an Intent extra.
 */
public class BaseBean implements Serializable {
}
