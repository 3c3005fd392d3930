package com.calriza.easeandroid;

/**
 * Implemented by every screen: getLayout gives the content layout, initialize finds and binds its
 * views once the layout is set.
 */
public interface DesktopInterface {

    int getLayout();

    void initialize();
}
