package com.sysalor.drawshow.interfaces;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer listener with empty callbacks, for callers that only want one of them.
 */
public class DrawerListenerAdapter extends DrawerLayout.SimpleDrawerListener {
}
