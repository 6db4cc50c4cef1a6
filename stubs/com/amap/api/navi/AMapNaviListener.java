package com.amap.api.navi;

/**
 * Stand-in for the AMap navi SDK's AMapNaviListener, which is not served: the navigation
 * engine's callbacks, reduced to those a voice (TTS) controller handles. The stand-in engine
 * never calls them.
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    /** A text to speak; {@code type} tells what kind of prompt it is. */
    void onGetNavigationText(int type, String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onReCalculateRouteForYaw();

    void onArrivedWayPoint(int wayPointIndex);
}
