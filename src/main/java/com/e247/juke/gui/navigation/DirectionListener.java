/*
 * Callback interface through which a chosen Direction is delivered.
 */
package com.e247.juke.gui.navigation;

public interface DirectionListener
{
    public void onDirectionChosen(Direction direction);
}
