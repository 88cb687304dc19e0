// Stand-in for the kankan wheel picker's change listener (a library not served here).
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
