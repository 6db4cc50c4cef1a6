package cn.trinea.android.common.netstate;

/**
 * Callers receive onConnect with the network type when a connection comes up, and onDisConnect
 * when it is lost.
 */
public interface NetChangeObserver {

    /**
     * the net connect
     * 
     * @param type
     */
    public void onConnect(NetWorkUtil.netType type);

    /**
     * the net disconnect
     */
    public void onDisConnect();
}
