// Stand-in for MPAndroidChart (not served by any registry here): a chart part that can be switched off.
package com.github.mikephil.charting.components;

public class ComponentBase {
    /**
     * Never read here, unlike in MPAndroidChart, where a disabled part is not drawn.
     */
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
