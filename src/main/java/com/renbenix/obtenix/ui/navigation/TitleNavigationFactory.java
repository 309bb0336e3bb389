/*
 * Holds one process-wide ITitleNavigation set by init. getTitleNavigation returns null until init
 * runs, and a later init replaces it.
 */
package com.renbenix.obtenix.ui.navigation;

public class TitleNavigationFactory {

    private static ITitleNavigation titleNavigation;

    public static void init(ITitleNavigation titleNavigationImpl){
        titleNavigation = titleNavigationImpl;
    }

    public static ITitleNavigation getTitleNavigation(){
        return titleNavigation;
    }
}
