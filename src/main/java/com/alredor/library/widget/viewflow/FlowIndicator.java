package com.alredor.library.widget.viewflow;

/**
 * Indicator bound to a ViewFlow and notified of view switches and scrolling.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    void setViewFlow(ViewFlow viewFlow);

    void onScrolled(int h, int v, int oldh, int oldv);

}
