// Stand-in for the JAnalytics SDK's counting event (cn.jiguang.analytics.android.api.CountEvent).
package cn.jiguang.analytics.android.api;

public class CountEvent {
    public final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }
}
